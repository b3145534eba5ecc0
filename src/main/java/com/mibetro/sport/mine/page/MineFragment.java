/*
 * Shows the signed-in user's profile screen and routes taps on its rows to other pages. The name,
 * id and avatar come from the locally stored account, and the fitness figures are fetched from the
 * server. initView fills the views from the cached account at once. onFirstVisible, when a
 * presenter exists and the network is up, asks the presenter to reload the user and fires the
 * overview request, whose result goes to showOverview. The last overview is kept in a field so the
 * fitness overview page can be opened with it and can hand back an updated copy through
 * onActivityResult. Request subscriptions are collected in one CompositeDisposable that is
 * disposed with the view.
 */
package com.mibetro.sport.mine.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.fitness.api.MaiApiRequests;
import app.secure.prefs.UserInfoStore;
import app.tracking.DisplayMode;
import app.tracking.TrackerHelper;
import app.util.AppInfo;
import app.util.AppUtils;
import app.util.GlideHelper;
import app.util.NetworkUtils;
import app.util.PrefHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.event.MessageEvent;
import com.mibetro.sport.common.test.DebugActivity;
import com.mibetro.sport.common.widget.CustomScrollView;
import com.mibetro.sport.common.widget.button.ISwitchButton;
import com.mibetro.sport.common.widget.button.TitleDescAndSwitcher;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.core.api.model.fitness.OverViewModel;
import com.mibetro.sport.core.api.model.fitness.UploadModel;
import com.mibetro.sport.home.widget.CardStyleSetView;
import com.mibetro.sport.mine.set.SettingFragment;
import com.mibetro.sport.mine.set.UserFeedbackFragment;
import com.mibetro.sport.mine.target.TargetSettingsFragment;
import com.mibetro.sport.mine.thirdpart.ThirdpartyDataFragment;
import com.mibetro.sport.mine.unit.UnitFragment;
import com.mibetro.sport.mine.userinfo.ManageThirdAccountFragment;
import com.mibetro.sport.mine.userinfo.UserInfoFragment;
import com.mibetro.sport.mine.userinfo.UserInfoPresenter;
import com.xiaomi.common.util.SpanUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.Locale;

/**
 * The fragment is its own MvpView, so an account loaded by the presenter arrives in showData, the
 * same method used for the cached account.
 */
public class MineFragment extends BaseMvpFragment<MvpView, UserInfoPresenter> implements MvpView<MaiUserModel.MaiUserAccount> {

    @BindView(R.id.mine_scrollview)
    CustomScrollView mScrollView;

    @BindView(R.id.mine_header_img)
    ImageView headerImagView;

    @BindView(R.id.mine_mid_tv)
    TextView miIdTV;
    @BindView(R.id.mine_name_tv)
    TextView nameTV;

    @BindView(R.id.mine_monthly_report)
    CardStyleSetView mineMonthReportView;
    @BindView(R.id.mine_target_item)
    CardStyleSetView mineTargetView;
    @BindView(R.id.mine_info_item)
    CardStyleSetView mineInfoView;
    @BindView(R.id.mine_set_item)
    CardStyleSetView mineAppSettingsView;
    @BindView(R.id.mine_feedback_item)
    View feedBackView;

    @BindView(R.id.rl_map)
    RelativeLayout rlMapSetting;
    @BindView(R.id.map_switch_btn)
    TitleDescAndSwitcher mapSwitch;
    @BindView(R.id.location_selector)
    View locationSelectorView;
    @BindView(R.id.location_select_btn)
    TitleDescAndSwitcher locationSelectBtn;

    @BindView(R.id.mine_fitness_age_value_tv)
    TextView fitnessAgeValue;
    @BindView(R.id.mine_vo2_max_value_tv)
    TextView vo2MaxValue;
    @BindView(R.id.mine_rhr_value_tv)
    TextView rhrValue;
    @BindView(R.id.mine_health_status_des_tv)
    TextView healthDes;

    @BindView(R.id.mine_debug_item)

    CardStyleSetView debugView;

    /**
     * Last overview shown. It is null until a successful response or a returned result arrives,
     * and it is passed to the overview page as is, even when null.
     */
    private OverViewModel.OverViewResponse overViewResponse;

    /**
     * Collects the overview request subscription so onDestroyView can cancel it together with any
     * others added here.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected MvpView<MaiUserModel.MaiUserAccount> createView() {
        return this;
    }

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    protected void initView(View view) {
        // Top padding equal to the status bar height keeps the scroll content from sitting under
        // the status bar.
        mScrollView.setPadding(0, AppUtils.getStatusBarHeight(getHostContext()), 0, 0);
        TrackerHelper.setDisplayMode(DisplayMode.MINE);
        // Shows the stored account straight away, so the header is filled before any network
        // reload finishes.
        showData(UserInfoStore.getInstance().getAccount());
        // The debug entry is shown only in debug builds; elsewhere GONE also removes it from
        // layout.
        debugView.setVisibility(AppInfo.isDebugBuild() ? View.VISIBLE : View.GONE);
        initMapSwitch();
        initLocationSwitch();
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Without a connection both the user reload and the overview request are skipped, and the
        // screen keeps the cached account and empty figures.
        if(presenter != null && NetworkUtils.isNetworkConnected(activity)){
            presenter.loadUserInfo();
            requestOverview();
        }
    }

    private void loadHeaderImage(String icon){
        GlideHelper.loadCenterCrop(headerImagView, icon, R.drawable.header_default_icon);
    }

    /**
     * Failed results and results with no body are ignored, leaving the figures already on screen.
     * The body is cast on the assumption that it is an OverViewResponse.
     */
    private void handleOverviewResult(MaiCommonResult result) throws Exception {
        // Returns before touching any view when isInvalid() is true.
        if (isInvalid()) return;
        if (result != null && result.isSuccess() && result.resultBodyObject != null) {
            showOverview((OverViewModel.OverViewResponse) result.resultBodyObject);
        }
    }

    /**
     * Invoked from the Runnable posted in loadFaceImage, after the view has been laid out.
     */
    private void postLoadHeaderImage(String icon){
        loadHeaderImage(icon);
    }

    private void requestOverview() {
        Calendar instance = Calendar.getInstance();
        // Both offsets are counted in quarter hours: ZONE_OFFSET for UTC+8 is 28,800,000 ms, which
        // is 28,800 s, then 480 min, then 32. For UTC+5:30, 19,800,000 ms gives 22. Integer
        // division truncates toward zero, so UTC-3:30 gives -14.
        UploadModel.WatchDataTimeOffset watchDataTimeOffset = new UploadModel.WatchDataTimeOffset(instance.get(Calendar.DST_OFFSET) / 1000 / 60 / 15, instance.get(Calendar.ZONE_OFFSET) / 1000 / 60 / 15);
        // request errors are ignored
        Disposable fri = MaiApiRequests.queryOverView(watchDataTimeOffset).subscribe(result -> handleOverviewResult(result), throwable -> {});
        // Tracked so the request is disposed in onDestroyView and cannot deliver into released
        // views.
        compositeDisposable.add(fri);
    }

    private void initLocationSwitch(){
        // 是否开启定位服务模块，默认true
        if (AppInfo.isDebugBuild()) {
            locationSelectorView.setVisibility(View.GONE);
            // The preference defaults to true when it has never been written.
            boolean enabled = PrefHelper.getInstance().getBoolean("amap_gps_location_setting", true);
            // The stored value is applied before the listener is attached, so loading it does not
            // write it back.
            locationSelectBtn.getSlidingButton().setChecked(enabled, false, false);
            locationSelectBtn.getSlidingButton().setOnCheckedChangeCallback(new ISwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(boolean on, ISwitchButton slidingButton) {
                    // Each toggle is persisted at once under the same key read above.
                    PrefHelper.getInstance().putBoolean("amap_gps_location_setting", on);
                }
            });
        } else {
            locationSelectorView.setVisibility(View.GONE);
        }

    }


    private void initMapSwitch(){
        // 是否开启Mapbox地图支持，默认true
        if (AppInfo.isDebugBuild()) {
            rlMapSetting.setVisibility(View.GONE);
            // The preference defaults to true when unset, and it is set on the switch before the
            // listener exists, so loading it does not store it again.
            boolean enabled = PrefHelper.getInstance().getBoolean("amap_mapbox_setting", true);
            mapSwitch.getSlidingButton().setChecked(enabled, false, false);
            mapSwitch.getSlidingButton().setOnCheckedChangeCallback(new ISwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(boolean on, ISwitchButton slidingButton) {
                    // Every change of the switch is written straight to preferences.
                    PrefHelper.getInstance().putBoolean("amap_mapbox_setting", on);
                }
            });
        } else {
            rlMapSetting.setVisibility(View.GONE);
        }

    }

    private void loadFaceImage(String faceUrl){
        // The field is null once the binding has been cleared, so a late call does nothing.
        if(headerImagView == null){
            return;
        }
        // A width of 0 means the view is not laid out yet, so the load is posted to the view's
        // queue to run after layout.
        if(headerImagView.getWidth() == 0){
            headerImagView.post(()->{
                postLoadHeaderImage(faceUrl);
            });
        } else {
            loadHeaderImage(faceUrl);
        }
    }

    /**
     * Each figure is updated only when present, so a null field keeps whatever the view already
     * shows.
     */
    private void showOverview(OverViewModel.OverViewResponse overViewResponse) {
        if (overViewResponse == null) {
            return;
        }
        this.overViewResponse = overViewResponse;
        if (overViewResponse.fitnessAge != null) {
            fitnessAgeValue.setText(String.valueOf(overViewResponse.fitnessAge));
        }
        if (overViewResponse.lastVo2max != null) {
            vo2MaxValue.setText(String.valueOf(overViewResponse.lastVo2max));
        }

        if (overViewResponse.last7DayRhrAvg != null) {
            rhrValue.setText(String.valueOf(overViewResponse.last7DayRhrAvg));
        }

        if(overViewResponse.fitnessBetter != null){
            // "%%" is a literal percent sign, so a value whose intValue is 85 becomes "85%".
            String fitnessBetterStr = String.format(Locale.getDefault(), "%d%%", overViewResponse.fitnessBetter.intValue());
            String format = getString(R.string.mine_health_status_description, fitnessBetterStr);

            // Passes the whole sentence and the percentage part with a colour resource to build
            // the styled text.
            CharSequence coloredText = SpanUtils.colorSpans(getContext() , R.color.disabledColor, format, fitnessBetterStr);

            healthDes.setText(coloredText);
        } else {
            // Without a percentage, a fixed sentence replaces any earlier description.
            healthDes.setText(getString(R.string.mine_health_none_status_description));
        }
    }



    @OnClick({R.id.mine_header_img, R.id.mine_target_item, R.id.mine_info_item,
    R.id.mine_monthly_report, R.id.health_overview, R.id.mine_set_item, R.id.mine_feedback_item, R.id.mine_debug_item, R.id.mine_thirdparty_data_item, R.id.mine_manage_third_party_account, R.id.mine_unit})
    void itemClick(View view) {
        switch (view.getId()) {
            case R.id.mine_info_item:
            case R.id.mine_header_img:
                openPageForResult(UserInfoFragment.class, null, 1);
                break;
            case R.id.mine_target_item:
                openPage(TargetSettingsFragment.class, null);
                break;
            case R.id.mine_feedback_item:
                openPage(UserFeedbackFragment.class, null);
                break;
            case R.id.mine_set_item:
                openPage(SettingFragment.class, null);
                break;
            case R.id.health_overview:
                {
                    Bundle b = new Bundle();
                    // Hands over the cached overview, which is null if no response has arrived
                    // yet.
                    b.putParcelable("key_param1", overViewResponse);
                    openPageForResult(FitnessOverviewFragment.class, b, 0);
                }
                break;
            case R.id.mine_thirdparty_data_item:
                openPage(ThirdpartyDataFragment.class, null);
                break;
            case R.id.mine_manage_third_party_account:
                openPage(ManageThirdAccountFragment.class, null);
                break;
            case R.id.mine_debug_item:
                // The debug screen is started as a separate activity rather than through openPage.
                startActivity(new Intent(getHostContext(), DebugActivity.class));
                break;
            case R.id.mine_unit:
                openPage(UnitFragment.class, null);
                break;
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Code 0 redraws the figures from the overview the page returned. Code 1 re-reads the
        // account from UserInfoStore instead of from the intent.
        super.onActivityResult(requestCode, resultCode, data);
        // The overview comes back under "key_param2", not the "key_param1" key it was sent with.
        if(requestCode == 0 && resultCode == Activity.RESULT_OK && data != null){
            showOverview((OverViewModel.OverViewResponse)data.getParcelableExtra("key_param2"));
        } else if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
            showData(UserInfoStore.getInstance().getAccount());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached so a late user load cannot reach showData after the views are
        // released.
        if(presenter != null) {
            presenter.detachView();
        }
        if(!compositeDisposable.isDisposed()){
            compositeDisposable.dispose();
        }
    }

    @Override
    protected void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);

    }

    @Override
    public void showData(MaiUserModel.MaiUserAccount data) {
        // A negative userId leaves the name and id texts unchanged, and an empty nickname clears
        // the name. The avatar is loaded only for a non-empty URL, so otherwise the current image
        // stays.
        if (data != null) {
            if (data.userinfo != null) {
                long userId = data.userinfo.userId;
                if(userId >= 0){
                    String nickName = data.userinfo.nickName;
                    nameTV.setText(TextUtils.isEmpty(nickName) ? "" : nickName.trim());
                    miIdTV.setText(getString(R.string.mine_user_id, userId));
                }
            }
            if (data.accountUserInfo != null && !TextUtils.isEmpty(data.accountUserInfo.faceImageUrl)) {
                loadFaceImage(data.accountUserInfo.faceImageUrl);
            }
        }
    }
}
