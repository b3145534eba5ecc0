/*
 * Shows the birthday step of profile setup: a date picker filled from the stored user profile,
 * plus back and next buttons. initView builds a BirthdayPickerHelper around the picker, fills it
 * from the profile's birthday string, and passes both buttons and the step index to
 * StepButtonHelper. Next first hands the picker's formatted date to the presenter, then asks it to
 * advance; Back asks it to go back.
 */
package com.mibetro.sport.start.set.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.start.setup.BirthdayPickerHelper;
import app.start.setup.ProfileSetupPresenter;
import app.start.setup.SetupFlowManager;
import app.start.setup.StepButtonHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.CommonThirdSetPicker;

public class BirthdaySetFragment extends BaseMvpFragment<MvpView, ProfileSetupPresenter> implements MvpView {

    @BindView(R.id.title_bar)
    FrameLayout mTitleBar;
    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.birthday_setting_picker)
    CommonThirdSetPicker settingPicker;

    @BindView(R.id.next)
    TextView nextView;

    private BirthdayPickerHelper pickerHelper;

    private int step;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_birthday_setting;
    }

    @Override
    protected View getTitleBarView() {
        return mTitleBar;
    }

    @Override
    protected void initView(View view) {
        back.setVisibility((SetupFlowManager.getInstance().isFirstStep(0)) ? View.VISIBLE : View.GONE);
        // The helper must exist before initBirthday runs, since initBirthday fills the picker
        // through it.
        pickerHelper = new BirthdayPickerHelper(activity, settingPicker);
        initBirthday();
        new StepButtonHelper().bindButtons(step, back, this::onBackClicked, nextView, this::onNextClicked);
    }

    private void onBackClicked(View view) {
        presenter.onBackClick(getHostActivity());
    }

    private void onNextClicked(View view) {
        // The date is stored before onNextClick so that the presenter advances with the picked
        // value.
        presenter.setBirthday(pickerHelper.formatDate());
        presenter.onNextClick(view, getHostActivity());
    }

    private void initBirthday() {
        String birthday = SetupFlowManager.getInstance().getUserProfile().birthday;
        pickerHelper.initPicker(birthday);
    }

    @Override
    protected MvpView createView() {
        return this;
    }

    @Override
    protected ProfileSetupPresenter createPresenter() {
        // Each step fragment shown here builds its own presenter from the fragment's arguments.
        return new ProfileSetupPresenter(getArguments());
    }

    @Override
    public void showData(Object o) {
        MvpUtils.update(this, o);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Android calls onAttach before the fragment's view is created, so step is read here ahead
        // of initView, which passes it to bindButtons; this relies on the presenter already
        // existing at attach time.
        step = presenter.getStepIndex();
    }
}
