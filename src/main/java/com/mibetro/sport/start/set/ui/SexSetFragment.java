/*
 * Shows the gender step of profile setup with a male and a female checkbox that work as a pair,
 * with at most one checked. initView checks one box based on the stored gender, then attaches
 * listeners that uncheck the other box and enable Next only while a box is checked. Next sends 1
 * for male and 2 otherwise, then asks the presenter to advance.
 */
package com.mibetro.sport.start.set.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.start.setup.ProfileSetupPresenter;
import app.start.setup.SetupFlowManager;
import app.start.setup.StepButtonHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;

public class SexSetFragment extends BaseMvpFragment<MvpView, ProfileSetupPresenter> implements MvpView {

    @BindView(R.id.title_bar)
    FrameLayout mTitleBar;
    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.check_male)
    CheckBox checkBoxMale;
    @BindView(R.id.check_female)
    CheckBox checkBoxFemale;

    @BindView(R.id.next)
    TextView nextView;

    private int step;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sex_setting;
    }

    @Override
    protected View getTitleBarView() {
        return mTitleBar;
    }

    @Override
    protected void initView(View view) {
        int gender = SetupFlowManager.getInstance().getUserProfile().gender;
        // Any positive gender other than 1 checks female; 0 or a negative value falls back to
        // male, so Next starts enabled in both branches.
        if (gender > 0) {
            checkBoxMale.setChecked(1 == gender);
            checkBoxFemale.setChecked(1 != gender);
            nextView.setEnabled(true);
        } else {
            checkBoxMale.setChecked(true);
            checkBoxFemale.setChecked(false);
            nextView.setEnabled(true);
        }
        // The listeners are attached after the initial setChecked calls so that setting the
        // starting state does not run them.
        checkBoxMale.setOnCheckedChangeListener(this::onMaleCheckedChanged);
        checkBoxFemale.setOnCheckedChangeListener(this::onFemaleCheckedChanged);
        new StepButtonHelper().bindButtons(step, back, this::onBackClicked, nextView, this::onNextClicked);
    }

    /**
     * Checking male unchecks female, which runs onFemaleCheckedChanged with false; that call sees
     * male checked and enables Next, and so does this one. Unchecking the only checked box leaves
     * both unchecked and disables Next.
     */
    private void onMaleCheckedChanged(CompoundButton view, boolean isChecked) {
        if (isChecked) {
            checkBoxFemale.setChecked(false);
        }
        if (checkBoxMale.isChecked() || checkBoxFemale.isChecked()) {
            nextView.setEnabled(true);
        } else {
            nextView.setEnabled(false);
        }
    }

    /**
     * Mirror of onMaleCheckedChanged with the two boxes swapped.
     */
    private void onFemaleCheckedChanged(CompoundButton view, boolean isChecked) {
        if (isChecked) {
            checkBoxMale.setChecked(false);
        }
        if (checkBoxMale.isChecked() || checkBoxFemale.isChecked()) {
            nextView.setEnabled(true);
        } else {
            nextView.setEnabled(false);
        }
    }

    private void onBackClicked(View view) {
        presenter.onBackClick(getHostActivity());
    }

    private void onNextClicked(View view) {
        // Next is enabled only while one box is checked, so the 2 branch means female is checked.
        presenter.setGender(checkBoxMale.isChecked() ? 1 : 2);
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
        // Read at attach time, before the view is created, so that initView can pass it to
        // bindButtons.
        step = presenter.getStepIndex();
    }
}
