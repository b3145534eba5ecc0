/*
 * Searchable region list, used both during onboarding and to change the region later, as chosen by
 * the IS_ONBOARDING argument. On first visibility the presenter loads the sorted regions, and
 * showRegions builds a RegionListAdapter that hides currentRegion's row. A side letter index
 * scrolls to the first region for a letter, and the search box filters by pinyin characters or the
 * Chinese name. In onboarding a tap posts a SelectRegionEvent and closes. Otherwise the region
 * goes to the presenter, after a confirmation dialog when its serverKey differs, and showRegion
 * then closes the screen or logs out.
 */
package com.mibetro.sport.start.region;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.logger.AppLogger;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpTitleBarFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.event.SelectRegionEvent;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.common.widget.dialog.DialogConfirmListener;
import com.mibetro.sport.common.widget.recyleview.CommonItemDecoration;
import com.mibetro.sport.core.config.model.AppConfig;
import com.mibetro.sport.start.login.LoginManager2;
import com.mibetro.sport.start.region.widget.QuickIndexView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RegionSelectListFragment extends BaseMvpTitleBarFragment implements RegionView {

    @BindView(R.id.country_key_edt)
    EditText keyEdtView;

    @BindView(R.id.country_indexView)
    QuickIndexView quickIndexView;

    @BindView(R.id.country_recycleView)
    RecyclerView countryRecyCleView;

    private RegionListAdapter regionAdapter;
    /**
     * Argument keys read in onAttach; RegionSelectFragment sets both.
     */
    public static final String IS_ONBOARDING = "key_param1";
    public static final String SELECT_REGION = "key_param2";

    /**
     * Full sorted list from the presenter; search results are shown through the adapter and never
     * replace this list.
     */
    private List<AppConfig.Region> regions;

    private boolean isOnboarding;
    private AppConfig.Region currentRegion;

    private CommonDialog changeDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.region_fragment_select_list;
    }

    @Override
    protected void initView(View view) {
        getTitleBarView().setBackVisible(false);
        if (isOnboarding) {
            setTitleRes(R.string.region_country_select);
        } else {
            setTitleRes(R.string.common_region);
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        ((RegionPresenter) presenter).loadRegions();
    }

    @Override
    protected MvpView createView() {
        return asRegionView();
    }

    @Override
    protected RegionPresenter createPresenter() {
        return new RegionPresenter(getContext());
    }

    protected RegionView asRegionView() {
        return (RegionView) this;
    }

    @Override
    public void showData(Object data) {
        MvpUtils.update(this, data);
    }

    @Override
    public void showRegions(List<AppConfig.Region> regions) {
        this.regions = regions;
        setupRegionList();
    }

    @Override
    public void showRegion(AppConfig.Region region) {
        // With no previous region or the same server, the change is complete and the screen
        // closes; a switch to another server logs the user out instead.
        if (currentRegion == null || currentRegion.serverKey.equals(region.serverKey)) {
            finishView();
        } else {
            LoginManager2.getInstance().logout();
        }
    }

    @Override
    public void finishView() {
        super.finishView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With no arguments, or no IS_ONBOARDING key, the screen behaves as onboarding;
        // currentRegion is null unless SELECT_REGION was passed.
        isOnboarding = getArguments() == null || getArguments().getBoolean(IS_ONBOARDING, true);
        currentRegion = getArguments() == null ? null : (AppConfig.Region) getArguments().getSerializable(SELECT_REGION);
    }

    @Override
    protected void initData() {
        super.initData();

        quickIndexView.setOnLetterSelectListener(new QuickIndexView.OnLetterSelectListener() {

            @Override
            public void onTouchEnded() {

            }

            @Override
            public void onLetterChanged(String letter) {
                //根据当前的字母,获取第一次出现的首字母的位置
                if (regionAdapter == null) {
                    return;
                }
                int position = regionAdapter.getPositionForLetter(letter);
                //滚动列表，使该位置显示在顶部
                countryRecyCleView.scrollToPosition(position);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) countryRecyCleView.getLayoutManager();
                // scrollToPosition only brings the row into view, so the offset call then puts it
                // at the top. getPositionForLetter returns -1 for a letter with no region.
                linearLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        });

        keyEdtView.addTextChangedListener(new TextWatcher() {

            private String text;
            private String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                text = s.toString();
                // Before the list is loaded the text is only recorded, so the next change compares
                // against it.
                if (regionAdapter == null || regions == null
                        || regions.size() <= 0) {
                    previousText = text;
                    return;
                }

                // Clearing the box restores the full list.
                if (text.length() == 0) {
                    regionAdapter.resetRegions(regions);
                    previousText = text;
                    return;
                }

                // When the text grew, it is treated as an extension of the previous text and only
                // the rows already shown are filtered again; otherwise the search starts over from
                // the full list. For example, typing C then CH filters the C results, while
                // deleting back to C filters all regions.
                if (text.length() > previousText.length()) {
                    regionAdapter.showRegions(filterRegions(regionAdapter.getRegions(), text));
                } else {
                    regionAdapter.showRegions(filterRegions(regions, text));
                }
                previousText = text;

            }

        });
    }

    private void setupRegionList() {
        // A new adapter is built each time the regions are delivered, with currentRegion so its
        // row is hidden.
        regionAdapter = new RegionListAdapter(activity, regions, currentRegion);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        countryRecyCleView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        countryRecyCleView.setAdapter(regionAdapter);
        CommonItemDecoration decoration = new CommonItemDecoration(0, false);
        countryRecyCleView.addItemDecoration(decoration);
        regionAdapter.setItemClickListener((v, param) -> onRegionItemClick(v, param));
    }

    /**
     * 地区列表项点击
     */
    private void onRegionItemClick(View v, Object param) {
        AppConfig.Region region = (AppConfig.Region) param;

        // Onboarding only returns the choice to RegionSelectFragment through EventBus and closes;
        // the region is saved there, on Next.
        if (isOnboarding) {
            //用户初次选择
            EventBus.getDefault().post(new SelectRegionEvent(region));
            finishView();
        } else {
            //用户改变
            if (currentRegion != null && currentRegion.serverKey.equals(region.serverKey)) {
                applyRegionChange(region);
            } else {
                showChangeRegionDialog(region);
            }
        }
    }

    private void showChangeRegionDialog(final AppConfig.Region region) {
        DialogConfirmListener confirmDialogHelper = DialogConfirmListener.create((dialog, which) -> onChangeConfirmed(region, dialog, which));

        // An open dialog is dismissed first, so at most one confirmation is on screen.
        if (changeDialog != null && changeDialog.isShowing()) {
            changeDialog.dismiss();
            changeDialog = null;
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle(R.string.region_change_service_title);
        builder.setMessage(R.string.region_change_service_des);
        builder.setNegativeButton(R.string.common_cancel, null);
        builder.setPositiveButton(R.string.region_change_ok, confirmDialogHelper);
        changeDialog = builder.create();
        changeDialog.show();
        // The listener gets the dialog only after create, because the dialog is built with the
        // listener.
        confirmDialogHelper.setDialog(changeDialog);
    }

    private void onChangeConfirmed(AppConfig.Region region, DialogInterface dialog, int which) {
        applyRegionChange(region);
    }

    private void applyRegionChange(AppConfig.Region region) {
        AppLogger.log("region onChangeOkClick:" + region.en_name + " " + region.cn_name);
        ((RegionPresenter) presenter).setRegion(region);
    }

    /**
     * 过滤regions列表：根据用户输入
     *
     * 支持拼音和中文名称匹配
     *
     * @param regions 待过滤的列表
     * @param text 过滤条件
     * @return 过滤后的列表
     */
    private List<AppConfig.Region> filterRegions(final List<AppConfig.Region> regions, String text) {
        // Matching is case-insensitive against the upper-cased pinyin key.
        text = text.toUpperCase();
        ArrayList<AppConfig.Region> filteredNations = new ArrayList<>();
        for (AppConfig.Region region : regions) {
            final String pinyin = region.pinyin;
            int pos = 0;
            // Each typed character must occur somewhere in the pinyin, in any order. For CH, CHINA
            // and CZECH (C at 0, H at 4) pass, while CANADA fails at H. pos ends as the last
            // character's index, or -1.
            for (int i = 0, textLength = text.length(); i < textLength; i++) {
                pos = pinyin.indexOf(text.charAt(i));
                if (pos == -1) {
                    break;
                }
            }

            if (pos > -1) { // this filters the string
                filteredNations.add(region);
            } else if (region.cn_name != null && region.cn_name.contains(text)) { // this filters the CN name
                filteredNations.add(region);
            }

        }
        return filteredNations;
    }
}
