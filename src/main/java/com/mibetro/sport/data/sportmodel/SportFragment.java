/*
 * Shows one recorded workout: a collapsing header with a route map, a summary, a pager of detail
 * pages, optional triathlon tabs and a group list, plus share and delete actions. The arguments,
 * or saved state, identify the workout by device, sport type and start time. onFirstVisible, and
 * each pull-to-refresh, fetches a list of mixed report and record objects that onSportDataLoaded
 * routes by type to the summary, the detail fragments and the GPS loaders. GPS points become
 * GpsValues, are registered in GpsValuesCache and are handed to a map child fragment, which
 * reports projected path points back for square sharing. Long sharing saves view captures as PNG
 * files on a worker thread, optionally adds a map snapshot, then opens the long-picture page.
 */
package com.mibetro.sport.data.sportmodel;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import app.secure.prefs.UserInfoStore;
import common.base.app.core.capture.ViewCapture;
import app.config.server.ServerConfig;
import app.util.BitmapUtils;
import app.util.GlideHelper;
import app.util.NetworkUtils;
import app.fitness.api.MaiApiRequests;
import app.fitness.getter.FitnessDataGetter;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.db.table.fitness.SportItemRM;
import com.mibetro.sport.common.event.SportItemDeletedEvent;
import com.mibetro.sport.common.widget.CustomViewPager;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.data.sportmodel.detail.SportDetailFragment;
import com.mibetro.sport.data.sportmodel.detail.SportDetailGroupFragment;
import com.mibetro.sport.data.sportmodel.path.SportPathMapBoxFragment;
import com.mibetro.sport.data.sportmodel.path.PathPresenter;
import com.mibetro.sport.data.sportmodel.share.ShareLongPicFragment;
import com.mibetro.sport.data.sportmodel.share.SportShareFragment;
import com.mibetro.sport.data.sportmodel.share.SharePopupWindow;
import com.mibetro.sport.data.sportmodel.sport.summary.SummaryBase;
import com.mibetro.sport.data.sportmodel.sport.utils.SportModelFactory;
import com.mibetro.sport.data.sportmodel.summary.SportSummaryFragment;
import com.mibetro.sport.fitness.getter.sport.data.GpsData;
import com.mibetro.sport.fitness.getter.sport.data.GroupSportData;
import com.mibetro.sport.fitness.getter.sport.data.PaceStats;
import com.mibetro.sport.fitness.getter.sport.data.SportSamples;
import com.mibetro.sport.fitness.getter.sport.data.SportResultWrapper;
import com.mibetro.sport.fitness.getter.sport.data.SportSeriesData;
import com.mibetro.sport.fitness.getter.sport.data.record.AppendData;
import com.mibetro.sport.fitness.getter.sport.data.record.SwimmingSportRecord;
import com.mibetro.sport.fitness.getter.sport.data.record.SportRecordBundle;
import com.mibetro.sport.fitness.getter.sport.data.record.RunningSportRecord;
import com.mibetro.sport.fitness.getter.sport.data.record.ElevationSportRecord;
import com.mibetro.sport.fitness.getter.sport.data.record.KmLapSportRecord;
import com.mibetro.sport.fitness.getter.sport.data.record.JumpGroupRecord;
import com.mibetro.sport.fitness.getter.sport.data.record.GroupSportRecord;
import com.mibetro.sport.fitness.getter.sport.data.record.RowingSportRecord;
import com.mibetro.sport.fitness.getter.sport.report.SportBasicReport;
import com.mibetro.sport.fitness.getter.sport.report.TriathlonReport;
import com.mibetro.sport.fitness.parser.sport.gps.data.GpsValues;
import com.mibetro.sport.fitness.parser.sport.record.data.SportFloatValues;
import com.mibetro.sport.fitness.parser.sport.record.data.SportItemValue;
import com.mibetro.sport.fitness.utils.SportTypeChecks;
import com.mibetro.sport.fitness.utils.SportDataUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.viewlib.refresh.MiSmartRefreshLayout;
import com.xiaomi.viewlib.refresh.api.RefreshLayout;
import com.xiaomi.viewlib.refresh.listener.RefreshCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views are bound through annotated fields. The detail pager, triathlon tabs, group list and map
 * child are built from whatever data arrives, so most of the data fields below stay null until
 * onSportDataLoaded has run.
 */
public class SportFragment extends BaseFragment {
    @BindView(R.id.rootView)
    View mRootView;
    @BindView(R.id.app_bar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.map_view)
    View mapView;
    @BindView(R.id.map_view_container)
    View mapViewContainer;
    @BindView(R.id.expand)
    View expand;
    @BindView(R.id.map_view_cover)
    View mapViewCover;
    @BindView(R.id.title_bar)
    View titleBar;
    @BindView(R.id.back)
    View titleBack;
    @BindView(R.id.share)
    View titleShare;
    @BindView(R.id.more)
    View titleMore;
    @BindView(R.id.title_txt)
    TextView titleTV;
    @BindView(R.id.no_gps_txt)
    TextView noGpsTV;
    @BindView(R.id.refresh_layout)
    MiSmartRefreshLayout refreshLayout;
    @BindView(R.id.nest_scroll_view)
    NestedScrollView nestedScrollView;
    @BindView(R.id.user_icon)
    ImageView userIcon;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.map_view_gradients_cover)
    View mapViewGradientsCover;

    @BindView(R.id.title_bar_divider)
    View titleBarDivider;
    @BindView(R.id.container_group)
    FrameLayout containerGroup;
    @BindView(R.id.container_detail)
    CustomViewPager containerDetail;
    @BindView(R.id.container_detail_top_half)
    View containerDetailTopHalf;
    @BindView(R.id.triathlon_tab)
    TabLayout triathlonTab;

    /**
     * Local database row id. readArguments looks it up by device, start time and type only when
     * the bundle holds a negative value, and the local delete in confirmDelete uses it after the
     * server has confirmed.
     */
    private long sportItemId = -1;
    private String deviceId;
    private long startTimestamp;
    private int sportType;
    private int summaryType;
    private String dataItemKey;
    /**
     * Built from the sport type code in readArguments; initView reads its title resource and
     * summaryType comes from its label resource, so arguments must be read before either is used.
     */
    private SummaryBase sportTypeInfo;
    /**
     * Instantiated reflectively by showChildFragment, so the class needs a public no-argument
     * constructor.
     */
    private Class mapFragmentClass = SportPathMapBoxFragment.class;
    /**
     * Set only after a map child that implements PathPresenter has been shown; until then it is
     * null, which setMapVisible, setKilometerVisible and the offset listener check, and
     * hasGpsValues is used to gate the snapshot calls.
     */
    private PathPresenter pathMapController;
    /**
     * Holds every subscription this page starts; once disposed in onDetach, RxJava disposes any
     * subscription added later right away.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Flags toggled from the more menu; they change only when a map controller exists, and the
     * menu labels are picked from their current values.
     */
    private boolean mapVisible = false;
    private boolean kilometerVisible = false;
    private SportSummaryFragment summaryFragment;
    /**
     * Single-sport detail page created in showBasicReport; the apply methods for single-sport
     * samples, swim segments and per-kilometre pace write into it.
     */
    private SportDetailFragment detailFragment;
    /**
     * Triathlon leg pages created in showTriathlonReport for leg codes 1, 6 and 10; they receive
     * the split series, leg pace and swim segments.
     */
    private SportDetailFragment runningDetailFragment;
    private SportDetailFragment cyclingDetailFragment;
    private SportDetailFragment swimmingDetailFragment;
    /**
     * Backing list of MyFragmentPagerAdapter, cleared and refilled by showBasicReport or
     * showTriathlonReport, each followed by notifyDataSetChanged.
     */
    private List<SportDetailFragment> detailFragments = new ArrayList<>();
    /**
     * Set only when a GPS payload carries more than one point; decides whether GPS sport types
     * show the map or the no-GPS placeholder.
     */
    private boolean hasGps = false;
    /**
     * Screen-space route points plus the map size, reported by the map fragment's listener and
     * passed to the square share page; empty until the map reports.
     */
    private ArrayList<PointF> pathPoints = new ArrayList<>();
    private ListPopupWindow moreMenuPopup;
    private SharePopupWindow sharePopupWindow;
    /**
     * Arguments last given to the map child, reused by openShareFragment as the nested gps_value
     * bundle.
     */
    private Bundle mapBundle;
    private int mapWidth;
    private int mapHeight;

    private SportBasicReport basicReport;
    private TriathlonReport triathlonReport;
    /**
     * Each GpsValues is put into GpsValuesCache when loaded and removed in onDestroyView, so cache
     * entries live only as long as this view.
     */
    private GpsValues gpsValues;
    private GpsValues runningGpsValues;
    private GpsValues cyclingGpsValues;
    private GpsValues swimmingGpsValues;
    /**
     * Per-point series from running, elevation or kilometre-lap records; createGpsObservable uses
     * it for kilometre points, but only if it was set before the GPS entry of the same result was
     * handled.
     */
    private SportFloatValues basicFloatValues;
    /**
     * Leg series taken from a SportRecordBundle, used for the running and cycling tracks in
     * loadMultiSportGps under the same ordering rule.
     */
    private SportFloatValues runningFloatValues;
    private SportFloatValues cyclingFloatValues;
    private MyFragmentPagerAdapter pagerAdapter;

    @Override
    protected View getTitleBarView() {
        return titleBar;
    }

    /**
     * Does nothing, leaving the flag unchanged, until the map controller exists; otherwise records
     * the flag and shows or hides the map background.
     */
    private void setMapVisible(boolean mapVisible) {
        if (pathMapController == null) {
            return;
        }
        this.mapVisible = mapVisible;
        if (mapVisible) {
            pathMapController.showMapBackground();
        } else {
            pathMapController.hideMapBackground();
        }
    }

    /**
     * Same pattern as setMapVisible, for the kilometre markers on the route.
     */
    public void setKilometerVisible(boolean kilometerVisible) {
        if (pathMapController == null) {
            return;
        }
        this.kilometerVisible = kilometerVisible;
        if (kilometerVisible) {
            pathMapController.showKilometerMarkers();
        } else {
            pathMapController.hideKilometerMarkers();
        }
    }

    @Override
    protected void initView(View view) {
        // sportTypeInfo is dereferenced on the next lines, so the arguments must carry a sport
        // type before the title or the header height can be set.
        readArguments(getArguments());
        summaryFragment = (SportSummaryFragment) getChildFragmentManager().findFragmentById(R.id.container_summary);
        titleTV.setText(sportTypeInfo.getTitleRes());
        // Name and avatar are filled in asynchronously through the account callback.
        UserInfoStore.getInstance().getAccountWithCallback(account -> updateUserInfo(account));
        // Starts with the expanded header; onSportDataLoaded shrinks it later if a GPS sport has
        // no usable track.
        adjustMapHeight(true);

        // Height is the title bar dimension rounded up plus ServerConfig.environmentFlag pixels;
        // for example a dimension of 48.3 gives Math.round(48.8) = 49 before the flag is added.
        mToolBar.getLayoutParams().height = Math.round(getResources().getDimension(R.dimen.title_bar_height) + 0.5f) + ServerConfig.environmentFlag;
        // Three header states follow the scroll offset: fully expanded, fully collapsed, and in
        // between, where the last third of the range fades the title bar in.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Expanded: transparent bar and cover, no divider; over a GPS map the buttons get
                // round backgrounds and the title stays hidden, and the map's location button is
                // shown.
                if (verticalOffset == 0) {  //展开
                    titleBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    if (SportTypeChecks.isGpsSportType(sportType)) {
                        titleTV.setAlpha(0);
                    }
                    mapViewCover.setAlpha(0);
                    titleBarDivider.setVisibility(View.GONE);
                    if (SportTypeChecks.isGpsSportType(sportType)) {
                        titleBack.setBackgroundResource(R.drawable.icon_titlebar_button_bg);
                        titleMore.setBackgroundResource(R.drawable.icon_titlebar_button_bg);
                        titleShare.setBackgroundResource(R.drawable.icon_titlebar_button_bg);
                    } else {
                        titleBack.setBackgroundColor(Color.TRANSPARENT);
                        titleMore.setBackgroundColor(Color.TRANSPARENT);
                        titleShare.setBackgroundColor(Color.TRANSPARENT);
                    }

                    if (pathMapController != null) {
                        pathMapController.showLocationButton();
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) { //折叠
                    titleBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    if (SportTypeChecks.isGpsSportType(sportType)) {
                        titleTV.setAlpha(1);
                    }
                    mapViewCover.setAlpha(1);
                    titleBack.setBackgroundColor(Color.TRANSPARENT);
                    titleMore.setBackgroundColor(Color.TRANSPARENT);
                    titleShare.setBackgroundColor(Color.TRANSPARENT);
                    titleBarDivider.setVisibility(View.VISIBLE);
                    if (pathMapController != null) {
                        pathMapController.hideLocationButton();
                    }
                } else {
                    // Fade band over the last third of the range. Example: range 300, offset -250;
                    // the band starts at 300 * 2 / 3 = 200, so alpha = (250 - 200) / (300 / 3) =
                    // 0.5 and the bar alpha is (int) 127.5 = 127. The range terms use integer
                    // division before the float division.
                    if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() * 2 / 3) {
                        float alpha = (float) (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() * 2 / 3) * 1 / (appBarLayout.getTotalScrollRange() / 3);
                        titleBar.setBackgroundColor(Color.argb((int) (255 * alpha), 255, 255, 255));
                        mapViewCover.setAlpha(alpha);
                        titleBack.setBackgroundColor(Color.TRANSPARENT);
                        titleMore.setBackgroundColor(Color.TRANSPARENT);
                        titleShare.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        titleBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                        mapViewCover.setAlpha(0);
                        if (SportTypeChecks.isGpsSportType(sportType)) {
                            titleBack.setBackgroundResource(R.drawable.icon_titlebar_button_bg);
                            titleMore.setBackgroundResource(R.drawable.icon_titlebar_button_bg);
                            titleShare.setBackgroundResource(R.drawable.icon_titlebar_button_bg);
                        } else {
                            titleBack.setBackgroundColor(Color.TRANSPARENT);
                            titleMore.setBackgroundColor(Color.TRANSPARENT);
                            titleShare.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                    // For GPS types the title stays hidden while partly scrolled and only appears
                    // at full collapse.
                    if (SportTypeChecks.isGpsSportType(sportType)) {

                        titleTV.setAlpha(0);
                    }
                    titleBarDivider.setVisibility(View.GONE);
                    if (pathMapController != null) {
                        pathMapController.hideLocationButton();
                    }
                }
            }
        });

        summaryFragment = (SportSummaryFragment) getChildFragmentManager().findFragmentById(R.id.container_summary);

        // Pull-to-refresh re-runs the whole load path, adding a fresh subscription to the shared
        // disposables each time.
        refreshLayout.setRefreshCallback(new RefreshCallback() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                onFirstVisible();
            }
        });

        // The adapter's pages come from detailFragments, which stay empty until a report arrives.
        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        // Keeps up to three pages on each side alive, so the leg pages keep their views while the
        // tabs switch and later apply calls still reach them.
        containerDetail.setOffscreenPageLimit(3);
        containerDetail.setAdapter(pagerAdapter);
    }

    /**
     * Shows the loading indicator, then asks for every tagged data object of this workout; both
     * callbacks return early if the view is already destroyed.
     */
    @Override
    protected void onFirstVisible() {
        showDefaultLoading();
        Disposable sub = FitnessDataGetter
                .getInstance()
                .getSportTagData(deviceId, sportType, startTimestamp)
                .subscribe(this::onSportDataLoaded, this::onLoadFailed);
        disposables.add(sub);
    }

    /**
     * Reads the same keys from the saved state, replacing the values taken from the arguments.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        readArguments(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Pairs with the GpsValuesCache.put calls in onGpsValuesLoaded and onMultiGpsLoaded.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (gpsValues != null) {
            GpsValuesCache.getInstance().remove(gpsValues);
        }
        if (runningGpsValues != null) {
            GpsValuesCache.getInstance().remove(runningGpsValues);
        }
        if (cyclingGpsValues != null) {
            GpsValuesCache.getInstance().remove(cyclingGpsValues);
        }
        if (swimmingGpsValues != null) {
            GpsValuesCache.getInstance().remove(swimmingGpsValues);
        }
    }

    /**
     * Subscriptions outlive the view until detach; onSportDataLoaded and onLoadFailed guard with
     * isDestroyedView for results arriving in between.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Title bar buttons: back closes the page, share opens the share popup, more opens the
        // menu.
        titleBack.setOnClickListener(this::onBackClicked);
        titleShare.setOnClickListener(this::onShareClick);
        titleMore.setOnClickListener(this::onMoreClicked);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_model;
    }


    /**
     * A null bundle leaves all fields unchanged. Bundle.getLong returns 0 for a missing key, so
     * the database lookup runs only when a negative id was stored, and a lookup miss leaves the id
     * negative.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            this.sportItemId = args.getLong("sport_item_id");
            this.sportType = args.getInt("sport_type");
            this.sportTypeInfo = SportModelFactory.createForModelCode(sportType);
            this.summaryType = sportTypeInfo.getLabelRes();
            this.dataItemKey = args.getString("keyDataItem");
            this.deviceId = args.getString("did");
            this.startTimestamp = args.getLong("startTs");
            if (sportItemId < 0) {
                SportItemRM sportItem = SportItemRM.querySportItem(deviceId, startTimestamp, sportType);
                if (sportItem != null) {
                    sportItemId = sportItem.realmGet$id();
                }
            }
        }
    }

    /**
     * Routes each object of the result by its class. Order inside the list matters: the report
     * entries create the detail pages and the GPS inputs, so data arriving before its report is
     * dropped, and float values arriving after the GPS entry are not used for that track.
     */
    private void onSportDataLoaded(List l) throws Exception {
        if (isDestroyedView()) {
            return;
        }
        dismissLoading();
        // A null or empty result counts as failure: a toast is shown and the header is left as it
        // is.
        if (l != null && l.size() > 0) {
            for (Object data : l) {
                // Must precede the sample, pace and GPS entries, since it creates detailFragment
                // and loadGpsValues returns early without basicReport.
                if (data instanceof SportBasicReport) {
                    basicReport = (SportBasicReport) data;
                    showBasicReport(basicReport);
                } else if (data instanceof TriathlonReport) {
                    triathlonReport = (TriathlonReport) data;
                    showTriathlonReport(triathlonReport);
                    showGroupDetail(triathlonReport.genGroupSportData());
                } else if (data instanceof SportSamples) {
                    applyRecordData((SportSamples) data);
                } else if (data instanceof PaceStats) {
                    applyPaceData((PaceStats) data);
                } else if (data instanceof SportSeriesData) {
                    applySplitData((SportSeriesData) data);
                } else if (data instanceof SwimmingSportRecord) {
                    applySportData(((SwimmingSportRecord) data).sportDataList);
                } else if (data instanceof GpsData) {
                    GpsData gpsData = (GpsData) data;
                    // A track needs at least two points; a single point or an empty list leaves
                    // hasGps unchanged.
                    if (gpsData.result != null && gpsData.result.data != null && gpsData.result.data.size() > 1) {
                        hasGps = true;
                        loadGpsValues(gpsData.result.data);
                    }
                } else if (data instanceof SportResultWrapper) {
                    SportResultWrapper resultWrapper = (SportResultWrapper) data;
                    List<GpsData.Point2> pGpsData = null;
                    List<GpsData.Point2> cGpsData = null;
                    List<GpsData.Point2> sGpsData = null;
                    // Item type 0 fills the swimming list, 1 the cycling list and 2 the running
                    // list, in that order of loadMultiSportGps arguments; other codes and lists
                    // under two points are ignored, and a later item of the same type overwrites
                    // an earlier one.
                    if (resultWrapper.result != null && resultWrapper.result.size() > 0) {
                        for (SportResultWrapper.SportResultItem item : resultWrapper.result) {
                            if (item.data != null && item.data.size() > 1) {
                                switch (item.type) {
                                    case 0:
                                        sGpsData = item.data;
                                        break;
                                    case 1:
                                        cGpsData = item.data;
                                        break;
                                    case 2:
                                        pGpsData = item.data;
                                        break;
                                }
                            }
                        }
                    }
                    // True when any of the three leg lists was found; this assignment replaces
                    // whatever an earlier GpsData entry set.
                    hasGps = pGpsData != null | cGpsData != null | sGpsData != null;
                    if (hasGps) {
                        loadMultiSportGps(pGpsData, cGpsData, sGpsData);
                    }
                } else if (data instanceof RunningSportRecord) {
                    // Running, elevation and kilometre-lap records are handled alike: the record
                    // list becomes item values kept as basicFloatValues when non-empty, and any
                    // per-kilometre pace goes to the detail page.
                    RunningSportRecord record = (RunningSportRecord) data;
                    List<SportItemValue> items = RunningSportRecord.toItemValues(record.sportDataList);
                    if (items != null && items.size() > 0) {
                        this.basicFloatValues = new SportFloatValues(items);
                    }
                    if (record.appendDataMap != null) {
                        applyPaceBy1km(record.appendDataMap);
                    }
                } else if (data instanceof ElevationSportRecord) {
                    ElevationSportRecord record = (ElevationSportRecord) data;
                    List<SportItemValue> items = ElevationSportRecord.toItemValues(record.sportDataList);
                    if (items != null && items.size() > 0) {
                        this.basicFloatValues = new SportFloatValues(items);
                    }
                    if (record.appendDataMap != null) {
                        applyPaceBy1km(record.appendDataMap);
                    }
                } else if (data instanceof KmLapSportRecord) {
                    KmLapSportRecord record = (KmLapSportRecord) data;
                    List<SportItemValue> items = KmLapSportRecord.toItemValues(record.sportDataList);
                    if (items != null && items.size() > 0) {
                        this.basicFloatValues = new SportFloatValues(items);
                    }
                    if (record.appendDataMap != null) {
                        applyPaceBy1km(record.appendDataMap);
                    }
                } else if (data instanceof JumpGroupRecord) {
                    // Jump, rowing and generic group records each become a group list; every call
                    // reuses the same tagged group fragment with new arguments.
                    showGroupDetail(JumpGroupRecord.toGroups((JumpGroupRecord) data));
                } else if (data instanceof RowingSportRecord) {
                    showGroupDetail(RowingSportRecord.toGroups((RowingSportRecord) data));
                } else if (data instanceof GroupSportRecord) {
                    showGroupDetail(GroupSportRecord.toGroups((GroupSportRecord) data));
                } else if (data instanceof SportRecordBundle) {
                    // Triathlon leg data: swim segments go to the swim page, leg pace to the
                    // running and cycling pages, and the leg series are kept for
                    // loadMultiSportGps.
                    SportRecordBundle bundle = (SportRecordBundle) data;
                    if (bundle.swimmingSportData != null) {
                        applySwimmingData(bundle.swimmingSportData);
                    }
                    if (bundle.appendDataMap != null) {
                        applyTriathlonPace(bundle.appendDataMap);
                    }
                    List<SportItemValue> items = bundle.toRunningItemValues();
                    if (items != null && items.size() > 0) {
                        this.runningFloatValues = new SportFloatValues(items);
                    }
                    items = bundle.toCyclingItemValues();
                    if (items != null && items.size() > 0) {
                        this.cyclingFloatValues = new SportFloatValues(items);
                    }
                }
            }

            // After all entries: a GPS sport without a usable track gets the shorter header, the
            // no-GPS text and a placeholder background, and returns early; otherwise the gradient
            // over the map is shown.
            if (SportTypeChecks.isGpsSportType(sportType)) {
                if (!hasGps) {
                    adjustMapHeight(false);
                    noGpsTV.setVisibility(View.VISIBLE);
                    mapViewContainer.setBackgroundResource(R.drawable.default_map_bg);
                    return;
                } else {
                    mapViewGradientsCover.setVisibility(View.VISIBLE);
                }
            }

        } else {
            ToastUtil.showToastResource(R.string.common_hint_request_failed);
        }
    }

    /**
     * Failure only hides the loading indicator and prints the trace; unlike an empty result, no
     * toast is shown.
     */
    private void onLoadFailed(Throwable t) throws Exception {
        if (isDestroyedView()) {
            return;
        }
        dismissLoading();
        t.printStackTrace();
    }

    /**
     * Sizes the header as a share of screen height with 812 as the denominator: 480 for an
     * expanded GPS header, 410 when the track is missing, 118 for other types. Example: a 1624 px
     * screen gives 480 * 1624 / 812 = 960 px; multiplication comes first, so integer division only
     * truncates the final value.
     */
    private void adjustMapHeight(boolean extend) {
        int containerHeight = 0;
        int deviceHeight = DensityUtil.getScreenHeight();
        if (SportTypeChecks.isGpsSportType(sportType)) {
            if (extend) {
                containerHeight = 480 * deviceHeight / 812;
            } else {
                containerHeight = 410 * deviceHeight / 812;
            }
        } else {
            mapViewContainer.setBackgroundColor(getResources().getColor(R.color.common_page_bg_color));
            containerHeight = 118 * deviceHeight / 812;
        }
        ViewGroup.LayoutParams layoutParams = expand.getLayoutParams();
        layoutParams.height = containerHeight;
        expand.setLayoutParams(layoutParams);
        // The map container is 64 dp taller than the spacer so its bottom edge lies under the
        // content below.
        mapViewContainer.getLayoutParams().height = containerHeight + DensityUtil.dp2pxWithContext(getContext(), 64.0f);
        mRootView.requestLayout();
    }


    /**
     * Reuses a child by tag, giving it the new arguments and showing it, or creates one
     * reflectively and adds it to the container. If reflection fails, the empty transaction is
     * still committed and null is returned, which the callers' instanceof checks treat as no map.
     * commitAllowingStateLoss lets this run after the state has been saved.
     */
    private Fragment showChildFragment(int container, Class clz, String tag, Bundle args) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            try {
                fragment = (Fragment) clz.newInstance();
                fragment.setArguments(args);
                ft.add(container, fragment, tag);
            } catch (IllegalAccessException | java.lang.InstantiationException e) {
                e.printStackTrace();
            }
            ft.commitAllowingStateLoss();
        } else {
            fragment.setArguments(args);
            ft.show(fragment);
            ft.commitAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * Only for triathlons: the shared series is sliced by each leg's start and end time into the
     * running and cycling pages; the swim page gets no series, and without a triathlon report
     * nothing happens.
     */
    private void applySplitData(SportSeriesData seriesData) {
        if (triathlonReport != null) {
            if (runningDetailFragment != null && triathlonReport.runningReport != null) {
                runningDetailFragment.showSportData(seriesData.toRunningSeries(triathlonReport.runningReport.startTime, triathlonReport.runningReport.endTime));
            }
            if (cyclingDetailFragment != null && triathlonReport.cyclingReport != null) {
                cyclingDetailFragment.showSportData(seriesData.toCyclingSeries(triathlonReport.cyclingReport.startTime, triathlonReport.cyclingReport.endTime));
            }
        }
    }

    /**
     * Counts entries whose flag equals 1 as whole kilometres, adding each one's top pace to the
     * list and, when it has a timestamp, an item whose value is the running kilometre count.
     * Example: flags 1, 0, 1 with timestamps give items for km 1 and 2 and two paces.
     * lastWholeKmFlag is true when topPaceCount is positive, and non-empty items replace
     * basicFloatValues.
     */
    private void applyPaceData(PaceStats stats) {
        if (stats.paceDataList != null) {
            int km = 0;
            List<SportItemValue> items = new ArrayList<>();
            AppendData.IntegerKilometerPace pace = new AppendData.IntegerKilometerPace();
            pace.lastWholeKmFlag = stats.topPaceCount > 0;
            pace.paceList = new ArrayList<>();
            for (PaceStats.PaceData paceData : stats.paceDataList) {
                if (paceData.wholeKmFlag == 1) {
                    km++;
                    if (paceData.ts != null) {
                        items.add(new SportItemValue(-1, paceData.ts, -1, km));
                    }
                    pace.paceList.add(paceData.topPace);
                }
            }
            if (items.size() > 0) {
                this.basicFloatValues = new SportFloatValues(items);
            }
            detailFragment.showIntegerMileSegment(pace);
        }
    }

    /**
     * Swim segments for a single-sport workout; skipped when the page or the list is null.
     */
    private void applySportData(List<SwimmingSportRecord.SwimSegment> segments) {
        if (detailFragment != null && segments != null) {
            detailFragment.showSwimData(segments);
        }
    }

    /**
     * Swim segments for the triathlon swim page, with the same null checks.
     */
    private void applySwimmingData(List<SwimmingSportRecord.SwimSegment> segments) {
        if (swimmingDetailFragment != null && segments != null) {
            swimmingDetailFragment.showSwimData(segments);
        }
    }

    /**
     * Sample series go to the single-sport page when it exists.
     */
    private void applyRecordData(SportSamples sportData) {
        if (detailFragment != null) {
            detailFragment.showSportData(sportData);
        }
    }

    /**
     * Per-kilometre pace for the single-sport page, skipped when the record carries none.
     */
    private void applyPaceBy1km(AppendData appendData) {
        if (detailFragment != null && appendData.paceBy1km != null) {
            detailFragment.showIntegerMileSegment(appendData.paceBy1km);
        }
    }

    /**
     * Each leg's per-kilometre pace goes to its own page; the swim leg has no pace here.
     */
    private void applyTriathlonPace(AppendData appendData) {
        if (runningDetailFragment != null && appendData.triathlonRunningPaceBy1km != null) {
            runningDetailFragment.showIntegerMileSegment(appendData.triathlonRunningPaceBy1km);
        }
        if (cyclingDetailFragment != null && appendData.triathlonCyclingPaceBy1km != null) {
            cyclingDetailFragment.showIntegerMileSegment(appendData.triathlonCyclingPaceBy1km);
        }
    }

    /**
     * Binds the summary, then rebuilds tabs and pages from the report list. The tab listener is
     * detached during the rebuild so that adding and selecting tabs does not move the pager
     * half-built, and it is re-attached at the end.
     */
    private void showTriathlonReport(TriathlonReport triathlonReport) {
        summaryFragment.bindTriathlonReport(triathlonReport);
        detailFragments.clear();
        triathlonTab.removeAllTabs();
        triathlonTab.removeOnTabSelectedListener(tabSelectedListener);
        List<SportBasicReport> sportBasicReports = triathlonReport.getReportList();
        for (int i = 0; i < sportBasicReports.size(); i++) {
            SportBasicReport report = sportBasicReports.get(i);
            TabLayout.Tab tab = triathlonTab.newTab();
            tab.setCustomView(R.layout.sport_detail_tab);
            TextView name = tab.getCustomView().findViewById(R.id.name);
            Bundle args = new Bundle();
            args.putInt("sport_type", report.sportType);
            args.putSerializable("sport_report", report);
            // Leg codes 1, 6 and 10 get the running, cycling and swimming labels and a new detail
            // page, which also replaces the matching leg field.
            switch (report.sportType) {
                case 1:
                    name.setText(R.string.sport_list_type_running);
                    runningDetailFragment = new SportDetailFragment();
                    runningDetailFragment.setArguments(args);
                    detailFragments.add(runningDetailFragment);
                    break;
                case 6:
                    name.setText(R.string.sport_list_type_cycling);
                    cyclingDetailFragment = new SportDetailFragment();
                    cyclingDetailFragment.setArguments(args);
                    detailFragments.add(cyclingDetailFragment);
                    break;
                case 10:
                    name.setText(R.string.sport_list_type_swimming);
                    swimmingDetailFragment = new SportDetailFragment();
                    swimmingDetailFragment.setArguments(args);
                    detailFragments.add(swimmingDetailFragment);
                    break;
            }
            triathlonTab.addTab(tab);
            triathlonTab.setVisibility(View.VISIBLE);
        }
        containerDetail.requestLayout();
        pagerAdapter.notifyDataSetChanged();
        // Selects the tab matching the pager's current page so tab and page agree after the
        // rebuild.
        if (detailFragments.size() > 0) {
            triathlonTab.getTabAt(containerDetail.getCurrentItem()).select();
        }
        triathlonTab.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Binds the summary with the key data item, then replaces the page list with one new detail
     * page. The report argument is read from basicReport, which the caller has just set to the
     * same object.
     */
    private void showBasicReport(@NonNull SportBasicReport sportReport) {
        summaryFragment.bindSportReport(sportReport, dataItemKey);
        detailFragment = new SportDetailFragment();
        Bundle args = new Bundle();
        args.putInt("sport_type", sportType);
        args.putSerializable("sport_report", basicReport);
        detailFragment.setArguments(args);
        detailFragments.clear();
        detailFragments.add(detailFragment);
        containerDetail.requestLayout();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one GpsValues per leg and loads the map only once all three streams have finished.
     * Each leg's error, including the empty error for a missing report or list, becomes true, so
     * the zip always completes; results are gathered into the map by side effect under running,
     * cycling and swimming keys. The swim leg gets no float values and so falls back to its own
     * kilometre points.
     */
    private void loadMultiSportGps(List<GpsData.Point2> pList, List<GpsData.Point2> cList, List<GpsData.Point2> sList) {
        if (triathlonReport == null) {
            return;
        }
        Map<String, GpsValues> results = new HashMap<>();
        List<Single<Boolean>> observables = new ArrayList<>();
        observables.add(
                createGpsObservable(triathlonReport.runningReport, pList, runningFloatValues).map(gpsValues -> {
                    if (gpsValues != null) {
                        results.put("running", gpsValues);
                    }
                    return true;
                }).lastOrError().onErrorReturn(throwable -> true)
        );
        observables.add(
                createGpsObservable(triathlonReport.cyclingReport, cList, cyclingFloatValues).map(gpsValues -> {
                    if (gpsValues != null) {
                        results.put("cycling", gpsValues);
                    }
                    return true;
                }).lastOrError().onErrorReturn(throwable -> true)
        );
        observables.add(
                createGpsObservable(triathlonReport.swimmingReport, sList, null).map(gpsValues -> {
                    if (gpsValues != null) {
                        results.put("swimming", gpsValues);
                    }
                    return true;
                }).lastOrError().onErrorReturn(throwable -> true)
        );
        if (observables.size() > 0) {
            // The error handler is empty because each source already recovers from its own errors.
            Disposable sub = Single.zip(observables, objects -> true).subscribe(
                    result -> onMultiGpsLoaded(results, result),
                    t -> {
                    }
            );
            disposables.add(sub);
        }
    }

    /**
     * Does nothing when no leg produced values. Each present leg is cached and its timestamp is
     * passed under its own key, and the arguments are kept as mapBundle for the share page.
     */
    private void onMultiGpsLoaded(Map<String, GpsValues> gpsValues, Boolean r) throws Exception {
        if (gpsValues.size() > 0) {
            mapView.setVisibility(View.VISIBLE);
            runningGpsValues = gpsValues.get("running");
            cyclingGpsValues = gpsValues.get("cycling");
            swimmingGpsValues = gpsValues.get("swimming");
            Bundle args = new Bundle();
            args.putInt("sport_type", sportType);
            if (runningGpsValues != null) {
                GpsValuesCache.getInstance().put(runningGpsValues);
                args.putLong("running_time_stamp", runningGpsValues.timeStamp);
            }
            if (cyclingGpsValues != null) {
                GpsValuesCache.getInstance().put(cyclingGpsValues);
                args.putLong("cycling_time_stamp", cyclingGpsValues.timeStamp);
            }
            if (swimmingGpsValues != null) {
                GpsValuesCache.getInstance().put(swimmingGpsValues);
                args.putLong("swimming_time_stamp", swimmingGpsValues.timeStamp);
            }
            this.mapBundle = args;
            Fragment mapFragment = showChildFragment(R.id.map_view, mapFragmentClass, "sportPath", args);
            // Only a map child implementing PathPresenter becomes the controller; the MapBox one
            // also reports its projected path points and size back here.
            if (mapFragment instanceof PathPresenter) {
                pathMapController = (PathPresenter) mapFragment;
                if (mapFragment instanceof SportPathMapBoxFragment) {
                    ((SportPathMapBoxFragment) mapFragment).setPathPointsListener(new PathPointsListener() {
                        @Override
                        public void onPathPointsChanged(ArrayList<PointF> points, int sWidth, int sHeight) {
                            pathPoints = points;
                            mapWidth = sWidth;
                            mapHeight = sHeight;
                        }
                    });
                }
            }
        }
    }

    /**
     * Requires basicReport; basicFloatValues is read at this call, not when the observable later
     * runs.
     */
    private void loadGpsValues(List<GpsData.Point2> points) {
        if (basicReport == null) {
            return;
        }
        Disposable sub = createGpsObservable(basicReport, points, basicFloatValues).subscribe(gpsValues -> {
            onGpsValuesLoaded(gpsValues);
        }, t -> t.printStackTrace());
        disposables.add(sub);
    }

    /**
     * A missing report or empty point list fails immediately with an error. Otherwise the work
     * runs on the subscribing thread when subscribed, since no scheduler is applied here: build
     * the values, add kilometre points from the given series or from the track itself, smooth, and
     * emit exactly once.
     */
    private Observable<GpsValues> createGpsObservable(SportBasicReport report, List<GpsData.Point2> points, SportFloatValues altitudeFloatValues) {
        if (report == null || points == null || points.size() <= 0) {
            return Observable.error(new Exception("empty"));
        }

        return Observable.create(emitter -> {
            GpsValues gpsValues = SportDataUtils.buildGpsValues(points, report);
            gpsValues.addIntegerKilometerPoint(altitudeFloatValues == null ? gpsValues.getIntegerKilometerPoints() : altitudeFloatValues);
            gpsValues.smooth();
            emitter.onNext(gpsValues);
            emitter.onComplete();
        });
    }

    /**
     * Single-sport counterpart of onMultiGpsLoaded: one cache entry and a single time_stamp
     * argument instead of per-leg keys.
     */
    private void onGpsValuesLoaded(GpsValues gpsValues) throws Exception {
        if (gpsValues != null) {
            mapView.setVisibility(View.VISIBLE);
            this.gpsValues = gpsValues;
            GpsValuesCache.getInstance().put(gpsValues);
            Bundle args = new Bundle();
            args.putInt("sport_type", sportType);
            args.putLong("time_stamp", gpsValues.timeStamp);
            this.mapBundle = args;

            Fragment mapFragment = showChildFragment(R.id.map_view, mapFragmentClass, "sportPath", args);
            if (mapFragment instanceof PathPresenter) {
                pathMapController = (PathPresenter) mapFragment;
                if (mapFragment instanceof SportPathMapBoxFragment) {
                    ((SportPathMapBoxFragment) mapFragment).setPathPointsListener(new PathPointsListener() {
                        @Override
                        public void onPathPointsChanged(ArrayList<PointF> points, int sWidth, int sHeight) {
                            pathPoints = points;
                            mapWidth = sWidth;
                            mapHeight = sHeight;
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs from a posted runnable, so the views are laid out before capture. Files go to an
     * app-private share folder under fixed names, overwriting earlier shares. Sport type 17 saves
     * the top half of the detail area plus one bitmap per leg page in report order, recording each
     * leg code; other types save the whole scroll view.
     */
    private void takeShareSnapshots() {
        File baseDir = new File(WearableApplication.getInstance().getFilesDir(), "share");
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        String detailFile;
        List<Pair<String, Bitmap>> snapshots = new ArrayList<>();
        ArrayList<ShareLongPicFragment.TriathlonDetailFile> triathlonFiles = new ArrayList<>();
        if (sportType == 17) {
            Bitmap dataBitmap = ViewCapture.captureView(containerDetailTopHalf);
            detailFile = new File(baseDir, "sport_detail_snap_shot.png").getAbsolutePath();
            snapshots.add(new Pair<>(detailFile, dataBitmap));
            if (triathlonReport != null) {
                for (SportBasicReport report : triathlonReport.getReportList()) {
                    switch (report.sportType) {
                        case 1:
                            if (runningDetailFragment != null) {
                                Bitmap runningHalfBitmap = runningDetailFragment.captureShareBitmap();
                                // A leg whose page returns no bitmap is left out of both the file
                                // list and the saved set.
                                if (runningHalfBitmap != null) {
                                    String triathlonDetailFile = new File(baseDir, "sport_triathlon_run_detail_snap_shot.png").getAbsolutePath();
                                    triathlonFiles.add(new ShareLongPicFragment.TriathlonDetailFile(1, triathlonDetailFile));
                                    snapshots.add(new Pair<>(triathlonDetailFile, runningHalfBitmap));
                                }
                            }
                            break;
                        case 6:
                            if (cyclingDetailFragment != null) {
                                Bitmap cyclingHalfBitmap = cyclingDetailFragment.captureShareBitmap();
                                if (cyclingHalfBitmap != null) {
                                    String triathlonDetailFile = new File(baseDir, "sport_triathlon_bike_detail_snap_shot.png").getAbsolutePath();
                                    triathlonFiles.add(new ShareLongPicFragment.TriathlonDetailFile(6, triathlonDetailFile));
                                    snapshots.add(new Pair<>(triathlonDetailFile, cyclingHalfBitmap));
                                }
                            }
                            break;
                        case 10:
                            if (swimmingDetailFragment != null) {
                                Bitmap swimmingHalfBitmap = swimmingDetailFragment.captureShareBitmap();
                                if (swimmingHalfBitmap != null) {
                                    String triathlonDetailFile = new File(baseDir, "sport_triathlon_swim_detail_snap_shot.png").getAbsolutePath();
                                    triathlonFiles.add(new ShareLongPicFragment.TriathlonDetailFile(10, triathlonDetailFile));
                                    snapshots.add(new Pair<>(triathlonDetailFile, swimmingHalfBitmap));
                                }
                            }
                            break;
                    }
                }
            }
        } else {
            Bitmap dataBitmap = ViewCapture.captureScrollView(nestedScrollView);
            detailFile = new File(baseDir, "sport_detail_snap_shot.png").getAbsolutePath();
            snapshots.add(new Pair<>(detailFile, dataBitmap));
        }

        // Effectively-final copy so the lambda can capture it.
        String finalDetailFile = detailFile;
        saveSnapshots(snapshots, allExist -> onSnapshotsChecked(finalDetailFile, triathlonFiles, allExist));
    }

    /**
     * Runs on the main thread after saving. If any save failed, only the loading indicator is
     * hidden. With GPS values it waits for the map snapshot, checks that the view still exists,
     * opens the long-picture page with that path and then restores the map camera.
     */
    private void onSnapshotsChecked(String snapshot, ArrayList triathlonFiles, Boolean allExist) {
        if (allExist != null && allExist) {
            if (hasGpsValues()) {
                pathMapController.takeSnapshot(new Action1<String>() {
                    @Override
                    public void call(String pathShot) {
                        if (isDestroyedView()) {
                            return;
                        }
                        dismissLoading();
                        startShareLongPic(snapshot, triathlonFiles, pathShot);
                        pathMapController.restoreCamera();
                    }
                });
            } else {
                dismissLoading();
                startShareLongPic(snapshot, triathlonFiles, null);
            }
        } else {
            dismissLoading();
        }
    }

    /**
     * Shows the group container with its tagged fragment, or hides it for a null or empty list.
     */
    private void showGroupDetail(ArrayList<GroupSportData.Group> data) {
        if (data != null && data.size() > 0) {
            containerGroup.setVisibility(View.VISIBLE);
            Bundle args = new Bundle();
            args.putInt("sport_type", sportType);
            args.putParcelableArrayList("group_data", data);
            showChildFragment(R.id.container_group, SportDetailGroupFragment.class, "SportDetailGroupFragment", args);
        } else {
            containerGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Saves on the application's executor and stops at the first failed save; an empty list counts
     * as success. The result is posted through nestedScrollView so the callback runs on the main
     * thread.
     */
    private void saveSnapshots(List<Pair<String, Bitmap>> snapshots, Action1<Boolean> callback) {
        WearableApplication.getInstance().getExecutorService().execute(() -> {
            boolean allExist = true;
            if (snapshots.size() > 0) {
                for (Pair<String, Bitmap> pair : snapshots) {
                    boolean saveResult = BitmapUtils.saveBitmap(pair.second, pair.first);
                    if (!saveResult) {
                        allExist = false;
                        break;
                    }
                }
            }
            final boolean result = allExist;
            nestedScrollView.post(() -> {
                if (callback != null) {
                    callback.call(result);
                }
            });
        });
    }

    private void onShareClick(View view) {
        showSharePopup();
    }

    private void onBackClicked(View view) {
        finishView();
    }

    private void onMoreClicked(View view) {
        showMoreMenu();
    }

    /**
     * The map shot key is written only for a non-empty path. Device fields from the triathlon
     * report are written after the basic ones, so they win when both are present.
     */
    private void startShareLongPic(String detailPath, ArrayList<ShareLongPicFragment.TriathlonDetailFile> triathlonFiles, String mapShot) {
        Bundle args = new Bundle();
        args.putString("key_param1", detailPath);
        if (!TextUtils.isEmpty(mapShot)) {
            args.putString("key_param2", mapShot);
        }
        args.putString("key_param3", deviceId);
        if (basicReport != null && basicReport.deviceType != null && basicReport.deviceModule != null) {
            args.putInt("deviceType", basicReport.deviceType);
            args.putInt("deviceModule", basicReport.deviceModule);
        }
        if (triathlonReport != null && triathlonReport.deviceType != null && triathlonReport.deviceModule != null) {
            args.putInt("deviceType", triathlonReport.deviceType);
            args.putInt("deviceModule", triathlonReport.deviceModule);
        }
        if (triathlonFiles != null && triathlonFiles.size() > 0) {
            args.putParcelableArrayList("triathlonDetailFiles", triathlonFiles);
        }
        openPageAnimated(ShareLongPicFragment.class, args, true);
    }

    /**
     * Shows the loading indicator first and posts the capture so it runs after the current frame.
     */
    private void shareLongPic() {
        showDefaultLoading();
        nestedScrollView.post(this::takeShareSnapshots);
    }

    private View.OnClickListener createShareClickListener() {
        return v -> {
            onShareOptionClick(v);
        };
    }

    /**
     * Cancel only closes the popup; long share starts the capture and closes it. Square share with
     * GPS takes a map snapshot first and opens the share page from its callback; openShareFragment
     * closes the popup in both cases.
     */
    private void onShareOptionClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_cancel_share) {
            if (sharePopupWindow != null) {
                sharePopupWindow.dismiss();
            }
        } else if (id == R.id.tv_long_figure_share) {
            shareLongPic();
            if (sharePopupWindow != null) {
                sharePopupWindow.dismiss();
            }
        } else if (id == R.id.tv_square_figure_share) {
            if (hasGpsValues()) {
                showDefaultLoading();
                pathMapController.takeSnapshot(snapshot -> shareSquareFigure(snapshot));
            } else {
                openShareFragment();
            }
        }
    }

    /**
     * Map snapshot callback: returns if the view is gone, otherwise hides loading, opens the share
     * page and restores the camera the snapshot moved.
     */
    private void shareSquareFigure(String snapshot) {
        if (isDestroyedView()) {
            return;
        }
        dismissLoading();
        openShareFragment();
        pathMapController.restoreCamera();
    }

    /**
     * Requires a GPS sport type and at least one loaded track, single or per leg.
     */
    private boolean hasGpsValues() {
        return (SportTypeChecks.isGpsSportType(sportType)) && (gpsValues != null || runningGpsValues != null || cyclingGpsValues != null || swimmingGpsValues != null);
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        deleteRemote();
    }

    /**
     * Offline, only a toast is shown. Otherwise the server delete runs, confirmDelete checks it
     * and removes local rows, then onDeleted or onDeleteFailed finishes.
     */
    private void deleteRemote() {
        if (!NetworkUtils.isNetworkConnected()) {
            showToast(R.string.common_hint_network_unavailable);
            return;
        }
        showDefaultLoading();
        Disposable sub = MaiApiRequests.deleteSportRecord(deviceId, sportType, startTimestamp)
                .flatMap(result -> confirmDelete(result))
                .subscribe(this::onDeleted, this::onDeleteFailed);
        disposables.add(sub);
    }

    /**
     * Success needs the success flag and a body of Boolean true; anything else throws so the chain
     * goes to onDeleteFailed. On success the local rows are deleted and the returned id list is
     * emitted.
     */
    private ObservableSource<List> confirmDelete(@Nullable MaiCommonResult result) throws Exception {
        boolean success = false;
        if (result != null) {
            if (result.isSuccess() && (Boolean) result.resultBodyObject) {
                success = true;
            }
        }
        if (!success) {
            throw new Exception("");
        } else {
            return Observable.just(
                    SportItemRM.deleteSportItem(sportItemId, deviceId, sportType, startTimestamp));
        }
    }

    /**
     * Broadcasts the deleted ids for other screens, then closes this page.
     */
    private void onDeleted(List ids) throws Exception {
        dismissLoading();
        EventBus.getDefault().post(new SportItemDeletedEvent(ids));
        finishView();
    }

    private void onDeleteFailed(Throwable t) throws Exception {
        dismissLoading();
        ToastUtil.showToastResource(R.string.common_hint_request_failed);
    }

    private void showDeleteConfirm() {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setMessage(R.string.sport_data_delete_alert_message);
        builder.setNegativeButton(R.string.common_cancel, null);
        builder.setPositiveButton(R.string.common_confirm, this::onDeleteConfirmed);
        builder.create().show();
    }

    /**
     * Mirrors showMoreMenu: a single entry means only delete exists; with three entries, positions
     * 0, 1 and 2 toggle the map, toggle the kilometre markers and delete.
     */
    private void onMoreItemSelected(List<String> stringList, AdapterView<?> parent, View view, int position, long id) {
        if (stringList.size() == 1) {
            showDeleteConfirm();
        } else if (position == 0) {
            setMapVisible(!mapVisible);
        } else if (position == 1) {
            setKilometerVisible(!kilometerVisible);
        } else if (position == 2) {
            showDeleteConfirm();
        }
        moreMenuPopup.dismiss();
    }

    /**
     * The two map entries are added only when GPS values exist. Each label is measured with
     * unspecified specs and the widest sets the popup width; a new popup is built on every open,
     * anchored under the more button.
     */
    private void showMoreMenu() {
        List<String> stringList = new ArrayList<>();
        if (hasGpsValues()) {
            stringList.add(getString(mapVisible ? R.string.sport_data_menu_show_map : R.string.sport_data_menu_hide_map));
            stringList.add(getString(kilometerVisible ? R.string.sport_data_menu_hide_kilometer : R.string.sport_data_menu_show_kilometer));
        }
        stringList.add(getString(R.string.common_delete));
        int maxWidth = 0;
        for (int i = 0; i < stringList.size(); i++) {
            TextView textView = (TextView) View.inflate(getContext(), R.layout.layout_list_pop_item, null);
            textView.setText(stringList.get(i));
            textView.measure(0, 0);
            maxWidth = Math.max(maxWidth, textView.getMeasuredWidth());
        }
        moreMenuPopup = new ListPopupWindow(activity);
        moreMenuPopup.setAdapter(new ArrayAdapter<>(activity, R.layout.layout_list_pop_item, R.id.nemu, stringList));
        moreMenuPopup.setWidth(maxWidth);
        moreMenuPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
        moreMenuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.sport_pop_window_bg));
        moreMenuPopup.setAnchorView(titleMore);
        moreMenuPopup.setVerticalOffset(DensityUtil.dp2px(8f));
        moreMenuPopup.setHorizontalOffset(-100);
        moreMenuPopup.setModal(true);
        moreMenuPopup.setOnItemClickListener((parent, view, position, id) -> {
            onMoreItemSelected(stringList, parent, view, position, id);
        });
        moreMenuPopup.show();
    }

    /**
     * Created once and reused; shown at the bottom centre of the activity content view.
     */
    private void showSharePopup() {
        if (sharePopupWindow == null) {
            sharePopupWindow = new SharePopupWindow(activity, createShareClickListener());
        }
        sharePopupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The triathlon report replaces the basic one under the same key. The path points and map size
     * let the share page draw the route.
     */
    private void openShareFragment() {
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        }
        Bundle args = new Bundle();
        args.putInt("sport_type", sportType);
        if (basicReport != null) {
            args.putSerializable("sport_basic_report", basicReport);
        }
        if (triathlonReport != null) {
            args.putSerializable("sport_basic_report", triathlonReport);
        }
        if (mapBundle != null) {
            args.putBundle("gps_value", mapBundle);
        }
        args.putInt("summary_type", summaryType);
        args.putString("keyDataItem", dataItemKey);
        args.putParcelableArrayList("sport_point_list", pathPoints);
        args.putInt("map_width", mapWidth);
        args.putInt("map_height", mapHeight);
        openPage(SportShareFragment.class, args);
    }

    /**
     * Callback the map fragment uses to report projected route points and the map's width and
     * height.
     */
    public interface PathPointsListener {
        void onPathPointsChanged(ArrayList<PointF> points, int sWidth, int sHeight);
    }

    /**
     * Empty names or avatars keep the layout defaults. A width of 0 means the icon is not laid out
     * yet, so the load is posted until after layout.
     */
    private void updateUserInfo(MaiUserModel.MaiUserAccount account) {
        if (account != null) {
            if (!TextUtils.isEmpty(account.getUserName())) {
                userName.setText(account.getUserName());
            }
            if (!TextUtils.isEmpty(account.getUserAvatar())) {
                if (userIcon.getWidth() == 0) {
                    userIcon.post(() -> {
                        loadUserAvatar(account);
                    });
                } else {
                    GlideHelper.loadCenterCrop(userIcon, account.getUserAvatar(), R.drawable.header_default_icon);
                }
            }
        }
    }

    private void loadUserAvatar(MaiUserModel.MaiUserAccount account) {
        GlideHelper.loadCenterCrop(userIcon, account.getUserAvatar(), R.drawable.header_default_icon);
    }

    /**
     * Switches the pager without animation; ignored while the pager has no child views.
     */
    private final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (containerDetail != null && containerDetail.getChildCount() > 0) {
                containerDetail.setCurrentItem(tab.getPosition(), false);
                containerDetail.requestLayout();
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };


    /**
     * Page count and items are read live from detailFragments, so every change to that list must
     * be followed by notifyDataSetChanged.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fvm) {
            super(fvm);
        }

        @Override
        public int getCount() {
            return detailFragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return detailFragments.get(i);
        }
    }


}
