/*
 * Shows the height step of profile setup with two pickers, a single centimetre picker and a
 * two-column feet and inches picker, only one of which is visible at a time. initView reads the
 * stored height, using 170 when it is zero, fills both pickers from it, and shows the one that
 * matches the metric or imperial length setting. Picker callbacks keep heightCm current, and
 * tapping a unit row switches the visible picker, the stored length setting and the unit strings.
 * Next sends heightCm, unitName and unitSystem to the presenter, then asks it to advance.
 */
package com.mibetro.sport.start.set.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.start.setup.ProfileSetupPresenter;
import app.start.setup.SetupFlowManager;
import app.start.setup.StepButtonHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.CommonTwoSetPicker;
import com.mibetro.sport.common.widget.NumberPicker;
import com.mibetro.sport.mine.unit.UnitConverter;
import com.xiaomi.common.util.DensityUtil;

public class HeightSetFragment extends BaseMvpFragment<MvpView, ProfileSetupPresenter> implements MvpView {

    @BindView(R.id.title_bar)
    FrameLayout mTitleBar;
    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.height_setting_picker)
    NumberPicker settingPicker;
    @BindView(R.id.height_setting_two_picker)
    CommonTwoSetPicker commonTwoSetPicker;

    @BindView(R.id.mine_unit_height_metric_system_iv)
    ImageView heightMetricIv;
    @BindView(R.id.mine_unit_height_british_system_iv)
    ImageView heightBritishIv;

    @BindView(R.id.next)
    TextView nextView;

    /**
     * unitName and unitSystem are set in initView from isMetricLength and change when a unit row
     * is tapped.
     */
    private String unitName = "cm";
    private String unitSystem = "metric";

    /**
     * Right-column labels for the inches within a foot; each entry equals its index, so
     * onFeetChanged parsing index n yields n inches.
     */
    public static String[] feetOptions =  {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};

    /**
     * This is the value Next sends, in the shown picker's unit: cm, or whole inches for the feet
     * picker. initView seeds it from the shown picker; picker callbacks then change it.
     */
    private int heightCm = 170;

    /**
     * Stored profile height cast to int, or 170 when the profile holds zero; both pickers are
     * filled from it.
     */
    private int height;
    private int step;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_height_setting;
    }

    @Override
    protected View getTitleBarView() {
        return mTitleBar;
    }

    @Override
    protected void initView(View view) {
        height = (int)SetupFlowManager.getInstance().getUserProfile().height;
        if(height == 0) {
            height = 170;
        }
        // Seeding heightCm here means Next in the metric case sends the stored height even if the
        // picker is never moved.
        heightCm = height;
        // Both pickers are set up whichever one is visible, so a later tap on a unit row can show
        // either one without rebuilding it.
        setupCmPicker(view);
        setupFeetPicker(view);
        if (UnitConverter.getInstance().isMetricLength()) {
            settingPicker.setVisibility(View.VISIBLE);
            commonTwoSetPicker.setVisibility(View.GONE);
            heightMetricIv.setBackgroundResource(R.drawable.ic_checked);
            heightBritishIv.setBackgroundResource(R.drawable.ic_unchecked);
        } else {
            heightMetricIv.setBackgroundResource(R.drawable.ic_unchecked);
            heightBritishIv.setBackgroundResource(R.drawable.ic_checked);
            settingPicker.setVisibility(View.GONE);
            commonTwoSetPicker.setVisibility(View.VISIBLE);
            // The feet picker is shown, so Next sends the inches it shows, not the cm height.
            onFeetChanged(commonTwoSetPicker, commonTwoSetPicker.getCurrentLeftValue(), commonTwoSetPicker.getCurrentRightValue());
            // The unit strings change only in this branch, because the fields' initial values
            // already match the metric case.
            unitName = "inch";
            unitSystem = "imperial";
        }

        new StepButtonHelper().bindButtons(step, back, this::onBackClicked, nextView, this::onNextClicked);
    }

    private void setupFeetPicker(View view) {
        // The cm height is converted to inches once; for an inch value of 66.9, (int) 66.9 / 12
        // gives 5 feet (the cast applies before the division), and (int)(66.9 % 12) gives index 6
        // in feetOptions.
        double mFeet = UnitConverter.convertCmToInch(height);
        int feet = (int) mFeet/12;
        commonTwoSetPicker.setPickersVisible(true, true);
        commonTwoSetPicker.setPickerValue(3, 10, feet, true);
        commonTwoSetPicker.setPickerValues(feetOptions, (int)(mFeet%12), false);
        // The singular forms (quantity 1) of the plural resources serve as the column labels.
        commonTwoSetPicker.setLabels(getResources().getQuantityString(R.plurals.common_unit_feet, 1), getResources().getQuantityString(R.plurals.common_unit_inch, 1));
        commonTwoSetPicker.setOnValueChangedListener(this::onFeetChanged);
    }

    /**
     * initView calls this with the left column's value as oldVal and the right column's index as
     * newVal; if convertFeetToInch(5) returned 60, index 6 would give heightCm = 66.
     */
    private void onFeetChanged(CommonTwoSetPicker sp, int oldVal, int newVal) {
        int value = Integer.parseInt(feetOptions[newVal]);
        double feet = UnitConverter.convertFeetToInch(oldVal);
        heightCm = (int) (feet + value);
    }

    private void setupCmPicker(View view) {
        settingPicker.setTextSizes(DensityUtil.dpToPx(view.getContext(), 40f), DensityUtil.dpToPx(view.getContext(), 30f), DensityUtil.dpToPx(view.getContext(), 12f));
        // The range of 30 to 250 is set before setValue, so the stored height is applied within
        // that range.
        settingPicker.setMaxValue(250);
        settingPicker.setMinValue(30);
        settingPicker.setValue(height);
        settingPicker.setLabel(getResources().getQuantityString(R.plurals.common_unit_cm, 1));
        settingPicker.setOnValueChangedListener(this::onCmChanged);
    }

    /**
     * Replaces heightCm with the picked centimetres, whatever value the feet picker last produced.
     */
    private void onCmChanged(NumberPicker picker, int oldVal, int newVal) {
        heightCm = newVal;
    }

    private void onBackClicked(View view) {
        presenter.onBackClick(getHostActivity());
    }

    private void onNextClicked(View view) {
        // The unit fields sent here reflect the initial length unit or the last tapped unit row.
        presenter.setHeight(heightCm, unitName, unitSystem);
        presenter.onNextClick(view, getHostActivity());
    }

    @Override
    protected MvpView createView() {
        return this;
    }

    @Override
    protected ProfileSetupPresenter createPresenter() {
        return new ProfileSetupPresenter(getArguments());
    }

    @Override
    public void showData(Object o) {
        MvpUtils.update(this, o);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read at attach time, as in the other steps, so that initView can pass it to bindButtons.
        step = presenter.getStepIndex();
    }

    /**
     * A tap switches the visible picker and the unit strings that Next sends, and writes the
     * choice to the length setting that initView reads through isMetricLength; heightCm keeps
     * whatever value the last picker callback or initView set.
     */
    @OnClick({R.id.mine_unit_height_metric_system_ll, R.id.mine_unit_height_british_system_ll})
    public void onclick(View v) {
        switch (v.getId()){
            case R.id.mine_unit_height_metric_system_ll:
                heightMetricIv.setBackgroundResource(R.drawable.ic_checked);
                heightBritishIv.setBackgroundResource(R.drawable.ic_unchecked);
                UnitConverter.getInstance().setMetricLength(true);
                settingPicker.setVisibility(View.VISIBLE);
                commonTwoSetPicker.setVisibility(View.GONE);
                unitName = "cm";
                unitSystem = "metric";
                break;
            case R.id.mine_unit_height_british_system_ll:
                heightMetricIv.setBackgroundResource(R.drawable.ic_unchecked);
                heightBritishIv.setBackgroundResource(R.drawable.ic_checked);
                UnitConverter.getInstance().setMetricLength(false);
                settingPicker.setVisibility(View.GONE);
                commonTwoSetPicker.setVisibility(View.VISIBLE);
                unitName = "inch";
                unitSystem = "imperial";
                break;
        }
    }
}
