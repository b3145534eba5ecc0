/*
 * Runs the setup step where the user picks a body weight on a two-column picker and can switch
 * between metric and imperial. initView splits the stored profile weight into a whole part and a
 * tenths digit. It then selects the picker range and labels for the unit mode held by the shared
 * UnitConverter. The unit-row handler (onclick) converts the current pick when the system changes,
 * and keeps unitSymbol and unitSystem in step with the chosen unit. onNextClick packs both columns
 * back into one long and sends it to ProfileSetupPresenter with those two strings, then advances
 * the flow.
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
import com.mibetro.sport.mine.unit.UnitConverter;

/**
 * Setup step for body weight. The two-column picker shows whole units on the left and tenths on
 * the right, and the user can switch between kilograms and pounds, which converts the picked weight.
 */
public class WeightSetFragment extends BaseMvpFragment<MvpView, ProfileSetupPresenter> implements MvpView {

    /**
     * The position of each entry equals its tenths digit, so the right column's selected index is
     * used directly as the tenths value, both when reading the picker and when restoring it.
     */
    public static String[] decimalDigits = new String[]{
            "0.0", "0.1", "0.2", "0.3", "0.4", "0.5", "0.6", "0.7", "0.8", "0.9"
    };

    /**
     * These defaults describe metric mode. initView and onclick overwrite both fields together, so
     * the pair always names the same system.
     */
    private String unitSystem = "metric";
    private String unitSymbol = "g";

    private String unitLabel; // kilogram or pound label shown on the picker
    /**
     * Step index from the presenter, captured in onAttach and passed to StepButtonHelper when the
     * buttons are bound.
     */
    private int startUnitMode;

    @BindView(R.id.title_bar)
    FrameLayout mTitleBar;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.weight_setting_picker)
    CommonTwoSetPicker settingPicker;
    @BindView(R.id.mine_unit_weight_metric_system_iv)
    ImageView weightMetricIv;
    @BindView(R.id.mine_unit_weight_british_system_iv)
    ImageView weightBritishIv;
    @BindView(R.id.next)
    TextView nextView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weight_setting;
    }

    @Override
    protected View getTitleBarView() {
        return mTitleBar;
    }

    @Override
    protected void initView(View root) {
        // Split the stored weight into whole units and tenths; defaults to 60.0
        float weight = SetupFlowManager.getInstance().getUserProfile().weight;
        int kg = 60;
        int g100 = 0;
        if (weight != 0) {
            // Example: a stored 72500 gives 72 whole units and (500 / 100) = 5 tenths. No unit
            // conversion happens here, so the same two numbers are shown whichever unit is active.
            kg = (int) (weight / 1000);
            g100 = (int) (weight % 1000) / 100;
        }
        settingPicker.setPickersVisible(true, true);
        // Each unit has its own left-column range (30 to 300 in metric, 66 to 661 otherwise), and
        // onclick reapplies the matching range on every switch.
        if (UnitConverter.getInstance().isMetricWeight()) {
            settingPicker.setPickerValue(30, 300, kg, true);
        } else {
            settingPicker.setPickerValue(66, 661, kg, true);
        }
        settingPicker.setPickerValues(decimalDigits, g100, false);
        // The kilogram label is applied first; the imperial branch below replaces it with the
        // pound label.
        unitLabel = getResources().getQuantityString(R.plurals.common_unit_kg, 1);
        settingPicker.setLabels(unitLabel, unitLabel);
        if (UnitConverter.getInstance().isMetricWeight()) {
            weightMetricIv.setBackgroundResource(R.drawable.ic_checked);
            weightBritishIv.setBackgroundResource(R.drawable.ic_unchecked);
            settingPicker.setLabels(unitLabel, unitLabel);
        } else {
            unitLabel = getResources().getQuantityString(R.plurals.common_unit_pound, 1);
            weightMetricIv.setBackgroundResource(R.drawable.ic_unchecked);
            weightBritishIv.setBackgroundResource(R.drawable.ic_checked);
            settingPicker.setLabels(unitLabel, unitLabel);
            // Initialising these for imperial lets onNextClick tag the value correctly, and makes
            // a later metric tap in onclick take the conversion path.
            unitSymbol = "pound";
            unitSystem = "imperial";
        }
        settingPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {

        });

        // startUnitMode is already set here, because onAttach runs before the fragment builds its
        // view.
        new StepButtonHelper().bindButtons(startUnitMode, back,
                this::onBackClick,
                nextView,
                this::onNextClick);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is read here, so it must already exist when the fragment attaches.
        startUnitMode = presenter.getStepIndex();
    }

    private void onBackClick(View view) {
        presenter.onBackClick(getAttachedActivity());
    }

    /**
     * Packs the pick as whole units times 1000 plus tenths times 100, in whichever unit is
     * selected. Example: 72 and 5 give 72000 + 500 = 72500, the same layout initView splits. The
     * presenter receives the value before onNextClick, so the value is stored before the flow
     * moves on.
     */
    private void onNextClick(View view) {
        long weight;
        long kg = settingPicker.getCurrentLeftValue();
        int g100 = settingPicker.getCurrentRightValue();
        weight = kg * 1000;
        g100 *= 100;
        weight += g100;

        presenter.setWeight(weight, unitSymbol, unitSystem);
        presenter.onNextClick(view, getAttachedActivity());
    }

    @Override
    protected ProfileSetupPresenter createPresenter() {
        return new ProfileSetupPresenter(getArguments());
    }

    @Override
    protected MvpView createView() {
        return this;
    }

    @Override
    public void showData(Object event) {
        MvpUtils.update(this, event);
    }

    /**
     * Handles taps on the metric and imperial rows. Each branch updates the check icons, the
     * labels and the stored preference before it converts.
     */
    @OnClick({R.id.mine_unit_weight_metric_system_ll, R.id.mine_unit_weight_british_system_ll})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.mine_unit_weight_metric_system_ll:
                unitLabel = getResources().getQuantityString(R.plurals.common_unit_kg, 1);
                weightMetricIv.setBackgroundResource(R.drawable.ic_checked);
                weightBritishIv.setBackgroundResource(R.drawable.ic_unchecked);
                // Stores the choice in the shared UnitConverter, which initView reads the next
                // time this step is built.
                UnitConverter.getInstance().setMetricWeight(true);
                settingPicker.setLabels(unitLabel, unitLabel);
                // unitSystem still holds the previous system here, because it is overwritten only
                // after the conversion. Tapping the row that is already selected therefore does
                // not convert again, and repeated taps do not add rounding drift.
                if (!"metric".equals(unitSystem)) {
                    // The picked pounds turn into kilograms, rounded to the tenths column.
                    long tenths = Math.round(UnitConverter.convertPoundToKg(settingPicker.getCurrentLeftValue() + settingPicker.getCurrentRightValue() / 10.0) * 10);
                    // The rounded total is in tenths. If the conversion yields 31.96, then ×10
                    // gives 319.6, which rounds to 320, giving a left value of 32 and a tenths
                    // digit of 0.
                    settingPicker.setPickerValue(30, 300, (int) (tenths / 10), true);
                    settingPicker.setPickerValues(decimalDigits, (int) (tenths % 10), false);
                }
                // Updated after the conversion check, so a second tap on this row takes the
                // no-conversion path.
                unitSymbol = "g";
                unitSystem = "metric";
                break;
            case R.id.mine_unit_weight_british_system_ll:
                unitLabel = getResources().getQuantityString(R.plurals.common_unit_pound, 1);
                weightMetricIv.setBackgroundResource(R.drawable.ic_unchecked);
                weightBritishIv.setBackgroundResource(R.drawable.ic_checked);
                UnitConverter.getInstance().setMetricWeight(false);
                settingPicker.setLabels(unitLabel, unitLabel);
                if (!"imperial".equals(unitSystem)) {
                    // Mirrors the metric branch: the current pick is converted to pounds, rounded
                    // to tenths, and split into the imperial range and the tenths column.
                    long tenths = Math.round(UnitConverter.convertKgToPound(settingPicker.getCurrentLeftValue() + settingPicker.getCurrentRightValue() / 10.0) * 10);
                    settingPicker.setPickerValue(66, 661, (int) (tenths / 10), true);
                    settingPicker.setPickerValues(decimalDigits, (int) (tenths % 10), false);
                }
                unitSymbol = "pound";
                unitSystem = "imperial";
                break;
            default:
                break;
        }
    }
}
