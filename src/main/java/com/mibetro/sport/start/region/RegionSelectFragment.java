/*
 * Onboarding screen where the user picks a region before going on. The select button opens
 * RegionSelectListFragment in onboarding mode with the current pick, and the list sends the choice
 * back as a SelectRegionEvent, which updates the button text and enables Next. Next hands the pick
 * to RegionPresenter.setRegion, and its showRegion callback opens SplashActivity and finishes the
 * activity.
 */
package com.mibetro.sport.start.region;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ClickBinder;
import app.util.NavigationHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.event.BusEventType;
import com.mibetro.sport.common.event.MessageEvent;
import com.mibetro.sport.common.event.SelectRegionEvent;
import com.mibetro.sport.core.config.model.AppConfig;
import com.mibetro.sport.start.splash.SplashActivity;

import java.util.List;

@BusEventType
public class RegionSelectFragment extends BaseMvpFragment implements RegionView {

    @BindView(R.id.select_country_btn)
    TextView selectCountryBtn;

    @BindView(R.id.country_select_next_btn)
    TextView nextBtn;

    private AppConfig.Region selectedRegion;

    @Override
    protected int getLayoutId() {
        return R.layout.region_fragment_select;
    }

    @Override
    protected void initView(View view) {
        ClickBinder.bindClick(selectCountryBtn, this::onSelectCountryClick);
        ClickBinder.bindClick(nextBtn, this::onNextClick);
    }

    private void onSelectCountryClick(Object param) {
        Bundle bundles = new Bundle();
        bundles.putBoolean(RegionSelectListFragment.IS_ONBOARDING, true);
        // Passing the current pick lets the list hide that region's row.
        bundles.putSerializable(RegionSelectListFragment.SELECT_REGION, selectedRegion);
        openPageAnimated(RegionSelectListFragment.class, bundles, false);
    }

    /**
     * showSelectedRegion enables Next only for a non-null region, so the presenter receives the
     * pick from the last SelectRegionEvent.
     */
    private void onNextClick(Object param) {
        ((RegionPresenter) presenter).setRegion(selectedRegion);
    }

    @Override
    public void showData(Object object) {
        MvpUtils.update(this, object);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event instanceof SelectRegionEvent) {
            SelectRegionEvent selectRegionEvent = (SelectRegionEvent) event;
            // The event is how a pick reaches this screen; a null region resets the button to its
            // prompt and disables Next.
            selectedRegion = selectRegionEvent.getRegionItem();
            showSelectedRegion(selectedRegion);
        }
    }

    private void showSelectedRegion(AppConfig.Region region) {
        this.selectedRegion = region;
        if (region != null) {
            selectCountryBtn.setTypeface(null, Typeface.BOLD);
            selectCountryBtn.setText(selectedRegion.getDisplayName(getContext()));
            nextBtn.setEnabled(true);
        } else {
            selectCountryBtn.setTypeface(null, Typeface.NORMAL);
            selectCountryBtn.setText(R.string.region_country_select);
            nextBtn.setEnabled(false);
        }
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

    /**
     * This screen shows no list, so the delivered regions are ignored.
     */
    @Override
    public void showRegions(List<AppConfig.Region> regions) {

    }

    @Override
    public void showRegion(AppConfig.Region region) {
        // Called once the presenter has stored the region; opens splash and finishes the hosting
        // activity.
        NavigationHelper.getInstance().startActivityAndFinish(activity, SplashActivity.class);
    }

}
