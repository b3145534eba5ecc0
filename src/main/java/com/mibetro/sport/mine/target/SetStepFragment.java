/*
 * Lets the user choose a daily step target in thousands and previews the walking distance it
 * implies, then submits the new target through the presenter. onAttach decodes the account from a
 * JSON argument and records its current steps. initView sets up the picker and shows the distance
 * for that starting value, and onValueChange keeps targetSteps and the preview in step with the
 * picker. Saving closes the screen when nothing new was picked; otherwise it submits, and showData
 * returns the stored step count to the caller as a result.
 */
package com.mibetro.sport.mine.target;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.NumberPicker;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.mine.userinfo.UserInfoPresenter;
import com.google.gson.Gson;
import com.xiaomi.common.util.DensityUtil;

public class SetStepFragment extends BaseMvpFragment<MvpView, UserInfoPresenter> implements MvpView<MaiUserModel.MaiUserAccount>,
        NumberPicker.OnValueChangeListener {
    @BindView(R.id.settings_bar)
    TitleBar titleBar;
    @BindView(R.id.pick)
    NumberPicker picker;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.save)
    TextView saveView;
private MaiUserModel.MaiUserAccount account;
private long initialSteps;
private int targetSteps;

/**
 * @param height 用户身高 单位米
 * @param steps 步数
 * @param gender 1-男士，其他-女士
 * @return 估算的距离 单位 公里(km)
 */
public double estimateDistance(double height,long steps,int gender){
        if (gender == 1) {
        // Stride is height times 0.43, giving metres; dividing by 100, rounding, then dividing by
        // 10 yields kilometres to one decimal, e.g. 1.75 m and 10000 steps give 7525, 75.25, 75,
        // then 7.5 km.
        return Math.round(height * steps * 0.43 / 100) / 10.0;
        }
        // Same rounding with stride factor 0.34, e.g. 1.60 m and 8000 steps give 4352, 43.52, 44,
        // then 4.4 km.
        return Math.round(height * steps * 0.34 / 100) / 10.0;
        }
private void showDistance(double distance){
        text1.setText(String.valueOf(distance));
        }
        @Override
        protected UserInfoPresenter createPresenter(){
        return new UserInfoPresenter();
        }

        @Override
        protected int getLayoutId(){
        return R.layout.fragment_target_set_step;
        }

        @Override
        public TitleBar getTitleBarView(){
        return titleBar;
        }

@Override
public void onValueChange(NumberPicker picker,int oldVal,int newVal){
        // A picker value of 8 becomes 8000 steps; this field is what the save click compares and
        // submits.
        targetSteps=newVal*1000;
        MaiUserModel.UserProfile userinfo=account.userinfo;
        // Height is divided by 100 to the metres estimateDistance takes, e.g. 175 becomes 1.75.
        showDistance(estimateDistance(userinfo.height/100.0,targetSteps,userinfo.gender));
        }

@Override
@SuppressLint("DefaultLocale")
protected void initView(View view){
        // The range 1 to 60 covers targets from 1000 to 60000 steps.
        picker.setMaxValue(60);
        picker.setMinValue(1);
        // Integer division drops the remainder, so a stored 7500 starts the picker at 7.
        picker.setValue((int)(initialSteps/1000));
        picker.setLabel(getString(R.string.target_step_label));
        // picker values are in thousands of steps
        picker.setFormatter(value->String.valueOf(value*1000));
        picker.setTextSizes(DensityUtil.dp2px(40),DensityUtil.dp2px(30),DensityUtil.dp2px(15));
        MaiUserModel.UserProfile userinfo=account.userinfo;
        // The first preview uses the exact stored steps, not the truncated picker value, so 7500
        // previews 7500 steps while the picker shows 7000.
        showDistance(estimateDistance(userinfo.height/100.0,initialSteps,userinfo.gender));
        }

        @Override
        protected MvpView createView(){
        return this;
        }

@Override
public void onAttach(Context context){
        super.onAttach(context);
        // Android calls onAttach before the fragment's view exists, so account and initialSteps
        // are ready for the view setup that reads them.
        final String gsonStr=getArguments().getString("key_param1");
        account=new Gson().fromJson(gsonStr,MaiUserModel.MaiUserAccount.class);
        initialSteps=account.userinfo.steps;
        }

        @OnClick({R.id.save})
        public void onItemClick(View view){
        if(view.getId()==R.id.save){
        // targetSteps stays 0 until the picker moves, so saving untouched, or after returning to
        // the starting value, just closes without a request.
        if(targetSteps==0||initialSteps==targetSteps){
        activity.finish();
        }else{
        // The loading indicator shown here is dismissed in showData when the presenter replies.
        showDefaultLoading();
        presenter.submitMeasure(4,targetSteps,account.userinfo.id);
        }
        }
        }
        @Override
        protected void initData(){
        super.initData();
        picker.setOnValueChangedListener(this);
        picker.setOnTouchListener(new View.OnTouchListener(){
@SuppressLint("ClickableViewAccessibility")
@Override
        public boolean onTouch(View v,MotionEvent event){
        // keep the parent from stealing the picker's scroll gestures
        if(picker.getParent()!=null){
        picker.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning false leaves the event unconsumed, so the picker still scrolls.
        return false;
        }
        });
        }

@Override
@SuppressLint("DefaultLocale")
public void showData(MaiUserModel.MaiUserAccount account){
        dismissLoading();
        // A reply without an account or profile, or with a negative userId, only hides the loading
        // indicator and keeps the screen open.
        if(account==null||account.userinfo==null||account.userinfo.userId<0){
        return;
        }
        initialSteps=account.userinfo.steps;
        Intent intent=new Intent();
        // Steps go back as a long under key_param3, which the caller reads with getLongExtra.
        intent.putExtra("key_param3",initialSteps);
        activity.setResult(Activity.RESULT_OK,intent);
        activity.finish();
        }

        }
