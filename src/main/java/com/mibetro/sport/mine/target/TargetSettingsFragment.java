/*
 * Shows five goals of the signed-in user (active calories, steps, valid stand count, sleep and
 * high-intensity minutes) and opens a setter page for each. onAttach loads the account from
 * UserInfoStore, and initView fills every row from account.userinfo. A row click starts its setter
 * page with request code 1 to 5, passing the current value and user id, or the whole account as
 * JSON for steps. onActivityResult reads the new value from key_param3 and, when it is positive,
 * writes it into the account and refreshes that row.
 */
package com.mibetro.sport.mine.target;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.secure.prefs.UserInfoStore;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.mine.userinfo.UserInfoPresenter;
import com.google.gson.Gson;
import com.xiaomi.common.util.DateUtil;

public class TargetSettingsFragment extends BaseMvpFragment<MvpView, UserInfoPresenter> implements MvpView {
    @BindView(R.id.target_settings_bar)
    TitleBar titleBar;
    @BindView(R.id.active_calories_view)
    SetRightArrowView caloriesView;
    @BindView(R.id.steps_view)
    SetRightArrowView stepView;
    @BindView(R.id.valid_stand_view)
    SetRightArrowView validStandView;
    @BindView(R.id.sleep_view)
    SetRightArrowView sleepView;
    @BindView(R.id.high_intensity_view)
    SetRightArrowView highIntensityView;
    private MaiUserModel.MaiUserAccount account;

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_target_settings;
    }

    @Override
    public TitleBar getTitleBarView() {
        return titleBar;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void initView(View view) {
        // The count both selects the plural form and fills the number into it.
        caloriesView.setRightValue(getResources().getQuantityString(R.plurals.common_unit_calorie_desc, account.userinfo.activeCalories, account.userinfo.activeCalories));
        // Steps are a long, so the value is cast to int only to choose the plural form; the long
        // itself is formatted.
        stepView.setRightValue(getResources().getQuantityString(R.plurals.common_unit_step_desc, (int) account.userinfo.steps, account.userinfo.steps));
        validStandView.setRightValue(getResources().getQuantityString(R.plurals.common_unit_times_desc, account.userinfo.validStand, account.userinfo.validStand));
        sleepView.setRightValue(DateUtil.formatHoursMinutes(account.userinfo.sleep, false));
        // The minute label is appended as-is, with no plural handling.
        highIntensityView.setRightValue(account.userinfo.highIntensity + getResources().getString(R.string.common_minute));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The store must hold an account with a profile here, because initView and every click
        // read account.userinfo without checks.
        account = UserInfoStore.getInstance().getAccount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled page, or one returning no intent, leaves every row as it was.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Each case matches the request code that onItemClick passed to openPageForResult for that
        // row.
        switch (requestCode) {
            case 1:
                int cal = data.getIntExtra("key_param3", 0);
                // A missing extra reads as 0, so only positive values replace the current goal.
                if (cal > 0) {
                    account.userinfo.activeCalories = cal;
                    caloriesView.setRightValue(getResources().getQuantityString(R.plurals.common_unit_calorie_desc, cal, cal));
                }
                break;
            case 2:
                // SetStepFragment sends steps as a long, so they are read with getLongExtra;
                // reading them as an int would give the default 0 and be ignored.
                long steps = data.getLongExtra("key_param3", 0);
                if (steps > 0) {
                    account.userinfo.steps = steps;
                    // Both the plural selector and the formatted number are cast to int here,
                    // unlike in initView.
                    stepView.setRightValue(getResources().getQuantityString(R.plurals.common_unit_step_desc, (int) steps, (int) steps));
                }
                break;
            case 3:
                int stand = data.getIntExtra("key_param3", 0);
                if (stand > 0) {
                    account.userinfo.validStand = stand;
                    validStandView.setRightValue(getResources().getQuantityString(R.plurals.common_unit_times_desc, stand, stand));
                }
                break;
            case 4:
                int sleep = data.getIntExtra("key_param3", 0);
                if (sleep > 0) {
                    account.userinfo.sleep = sleep;
                    sleepView.setRightValue(DateUtil.formatHoursMinutes(sleep, false));
                }
                break;
            case 5:
                // Read as a long; an extra stored under another type would give the default 0 and
                // be ignored.
                long highIntensity = data.getLongExtra("key_param3", 0);
                if (highIntensity > 0) {
                    account.userinfo.highIntensity = highIntensity;
                    highIntensityView.setRightValue(highIntensity + getResources().getString(R.string.common_minute));
                }
                break;
        }
    }

    @OnClick({R.id.active_calories_view, R.id.steps_view, R.id.valid_stand_view, R.id.sleep_view, R.id.high_intensity_view})
    public void onItemClick(View view) {
        // A fresh bundle per click carries only the arguments of the page being opened.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.active_calories_view:
                bundle.putInt("key_param1", account.userinfo.activeCalories);
                bundle.putLong("key_param2", account.userinfo.id);
                openPageForResult(SetCaloriesFragment.class, bundle, 1);
                break;
            case R.id.steps_view:
                // The step page gets the whole account because its distance preview needs height
                // and gender, and it takes the user id from the same object, so no key_param2 is
                // added.
                bundle.putString("key_param1", new Gson().toJson(account));
                openPageForResult(SetStepFragment.class, bundle, 2);
                break;
            case R.id.valid_stand_view:
                bundle.putInt("key_param1", account.userinfo.validStand);
                bundle.putLong("key_param2", account.userinfo.id);
                openPageForResult(SetStandFragment.class, bundle, 3);
                break;
            case R.id.sleep_view:
                bundle.putInt("key_param1", account.userinfo.sleep);
                bundle.putLong("key_param2", account.userinfo.id);
                openPageForResult(SetSleepFragment.class, bundle, 4);
                break;
            case R.id.high_intensity_view:
                bundle.putLong("key_param1", account.userinfo.highIntensity);
                bundle.putLong("key_param2", account.userinfo.id);
                openPageForResult(SetHighIntensityFragment.class, bundle, 5);
                break;
        }
    }

    @Override
    protected MvpView createView() {
        return this;
    }

    @Override
    public void showData(Object data) {
        MvpUtils.update(this, data);
    }
}
