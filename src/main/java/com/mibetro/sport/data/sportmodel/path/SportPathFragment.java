/*
 * Shows one sport record's route on a map above a three-column grid of distance, duration and
 * pace. onCreateView reads the arguments (sport type, serialized report, and GPS values fetched
 * from a cache by timestamp), binds the views, wires three toggle buttons, sets up the map,
 * applies the custom style and fills the grid. onActivityCreated then either draws the track or
 * shows an empty state. Drawing first rebuilds the shared point, segment and kilometer-marker
 * lists from the GPS values, and the camera, polylines and markers then use them. The map view
 * follows the fragment's pause, resume, save and destroy callbacks.
 */
package com.mibetro.sport.data.sportmodel.path;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import log.Logger;
import app.util.ColorUtils;
import app.util.FileUtil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;
import com.mibetro.sport.R;
import com.mibetro.sport.data.sportmodel.BaseSportFragment;
import com.mibetro.sport.data.sportmodel.GpsValuesCache;
import com.mibetro.sport.data.sportmodel.map.RouteMapOverlays;
import com.mibetro.sport.data.sportmodel.path.recycler.SportPathItemDecoration;
import com.mibetro.sport.data.sportmodel.swim.detail.recycler.DataDetailAdapter;
import com.mibetro.sport.data.sportmodel.swim.detail.recycler.SwimDetailItem;
import com.mibetro.sport.data.util.DataFormatUtil;
import com.mibetro.sport.data.view.DataEmptyView;
import com.mibetro.sport.data.view.DataTitleView;
import com.mibetro.sport.data.view.ToggleImageButton;
import com.mibetro.sport.fitness.getter.sport.report.SportBasicReport;
import com.mibetro.sport.fitness.parser.sport.gps.data.GpsValues;
import com.mibetro.sport.fitness.parser.sport.gps.data.LocationTrack;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.common.util.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SportPathFragment extends BaseSportFragment {

    private int sportType;
    /**
     * onCreateView and fillStatistics read this report's fields, so the arguments must carry one.
     */
    private SportBasicReport report;

    // 地图
    private AMap map;
    /**
     * Whole route as map coordinates, rebuilt by prepareRouteData and used for camera bounds and
     * the first and last markers.
     */
    private List<LatLng> points = new ArrayList<>();
    /**
     * Kilometer markers placed by prepareRouteData; setMarkersVisible shows or hides them all.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * Null selects the empty state in refreshContent.
     */
    private GpsValues gpsData;
    /**
     * Route split into tracks, each drawn as its own polyline.
     */
    private List<LocationTrack> gpsSegments = new ArrayList<>();
    TextureMapView mapView;
    LinearLayout mapViewRoot;
    DataEmptyView emptyView;
    RecyclerView recyclerView;
    RelativeLayout rootLayout;

    DataTitleView titleView;
    /**
     * The adapter is built on this list, so fillStatistics appends here and then notifies the
     * adapter.
     */
    private List<SwimDetailItem> items;
    private DataDetailAdapter adapter;

    public SportPathFragment() {
        // Required empty public constructor
    }

    private void drawGpsSegment(LocationTrack t) {
        // Tracks whose sportType is 1 are drawn dotted; any other value gives a solid line.
        drawPolyline(LocationTrack.toLatLngList(t.points), t.sportType == 1);
    }

    private void refreshContent() {
        // Needs the map from initMap and the views from onCreateView; the lists are filled before
        // drawing because drawTrack reads points and markers.
        if (gpsData != null) {
            emptyView.setVisibility(View.GONE);
            prepareRouteData();
            drawTrack();
        } else {
            //空
            showEmptyState();
        }
    }

    private void initMap() {
        // This guard keeps map set-up to once per created view.
        if (map == null) {
            map = mapView.getMap();
            map.setMyLocationEnabled(false);
            UiSettings aSettings = map.getUiSettings();
            aSettings.setMyLocationButtonEnabled(false);
            aSettings.setZoomControlsEnabled(false);
            aSettings.setLogoBottomMargin(-80);
        }
    }

    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            // Missing keys fall back to Bundle defaults: 0 for the type and timestamp, null for
            // the report.
            sportType = bundle.getInt("sport_type");
            report = (SportBasicReport) bundle.getSerializable("sport_report");

            long timestamp = bundle.getLong("time_stamp");
            // The GPS data comes from a cache keyed by the timestamp, not from the bundle itself.
            gpsData = GpsValuesCache.getInstance().get(timestamp);
        }
    }

    private void initRecycler() {
        items = new ArrayList<>();
        // Three columns, matching the two or three cells fillStatistics adds.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);

        SportPathItemDecoration dec = new SportPathItemDecoration();
        recyclerView.addItemDecoration(dec);

        adapter = new DataDetailAdapter(activity, items);
        recyclerView.setAdapter(adapter);
        // Runs after items and adapter are set, since it appends to one and notifies the other.
        fillStatistics();
    }

    /**
     * 样式切换
     */
    private void onMapTypeToggled(ToggleImageButton buttonView, boolean isChecked) {
        // Unchecked restores the normal type and custom style; checked switches to satellite.
        if (!isChecked) {
            map.setMapType(AMap.MAP_TYPE_NORMAL);
            applyCustomStyle();
        } else {
            map.setMapType(AMap.MAP_TYPE_SATELLITE);
        }
    }

    /**
     * 公里数标记点
     */
    private void onMarkerToggled(ToggleImageButton buttonView, boolean isChecked) {
        FitnessLogger.logVerbose("SportPathFragment", "isChecked:" + isChecked);
        // Without GPS data no markers were built, so the toggle only logs.
        if (gpsData != null) {
            setMarkersVisible(isChecked);
        }
    }

    /**
     * 路径缩放
     */
    private void onLocationToggled(ToggleImageButton buttonView, boolean isChecked) {
        // Whatever the checked state, re-frames the camera on the whole route with padding
        // argument 200.
        RouteMapOverlays.moveToBounds(map, points, 200);
    }

    /**
     * Counts calls that found the style file missing; it is never reset, so the recursive retry
     * below happens at most once per fragment instance.
     */
    private int failTimes;

    private void applyCustomStyle() {
        String customDir = FileUtil.getAmapDir();
        String styleName = "style_common.data";
        File styleFile = new File(customDir, styleName);

        // Uses map, so initMap must have run before this method is called.
        if (styleFile.exists()) {
            CustomMapStyleOptions options = new CustomMapStyleOptions();
            options.setEnable(true);
            options.setStyleDataPath(styleFile.getAbsolutePath());
            map.setCustomMapStyle(options);
        } else {
            failTimes++;
            // Copies the bundled amap assets into the style directory and retries: a first miss
            // makes failTimes 1 and recurses, a second miss makes it 2 and stops.
            FileUtil.copyAssets(activity, "amap", customDir);
            if (failTimes < 2) {
                applyCustomStyle();
            }
            // Runs after the retry returns, whether or not the retry found the file.
            FitnessLogger.logVerbose("SportPathFragment", "自定义样式文件不存在");
        }
    }

    private void adjustMapLayout() {
        // The cast requires mapViewRoot's parent to be a FrameLayout.
        FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) mapViewRoot.getLayoutParams();
        // Height is screen height less 105 dp, width is screen width less 20 dp, centred
        // horizontally.
        int h = DensityUtil.getScreenHeight(getContext()) - DensityUtil.dp2px(105);

        ll.width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(16 + 4);
        ll.height = h;
        ll.gravity = Gravity.CENTER_HORIZONTAL;
        mapViewRoot.setLayoutParams(ll);
    }

    private void showEmptyState() {
        // INVISIBLE hides the map block but keeps its space in the layout.
        rootLayout.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setEmptyPath(activity, sportType);
    }

    private void addStartEndMarkers() {
        // Only the final point gets a marker here, with the end board style; the first point's
        // marker comes from drawRouteOverlay.
        RouteMapOverlays.addLastMarker(activity, map, points, null,
                RouteMapOverlays.createEndBoardStyle());
    }

    private void setMarkersVisible(boolean isChecked) {
        for (int i = 0; i < markers.size(); i++) {
            Marker m = markers.get(i);
            // When checked, each marker is animated in before being shown; when unchecked it is
            // hidden without animation.
            if (isChecked) {
                RouteMapOverlays.animateMarkerIn(m);
            }
            m.setVisible(isChecked);
        }
    }

    private void drawSegments() {
        // No segments means no drawable route, so the empty state appears even when GPS data
        // exists.
        if (gpsSegments.size() > 0) {
            for (int i = 0; i < gpsSegments.size(); i++) {
                LocationTrack o = gpsSegments.get(i);
                drawGpsSegment(o);
            }

        } else {
            //空
            showEmptyState();
        }
    }

    /**
     * 画路线
     */
    private void drawTrack() {
        // Frames the camera around every point first; the kilometer markers already placed by
        // prepareRouteData are shown last with their entry animation.
        RouteMapOverlays.moveToBounds(map, points, 200);
        drawRouteOverlay();
        drawSegments();
        addStartEndMarkers();
        setMarkersVisible(true);
    }

    private void drawRouteOverlay() {
        // Adds the marker for the first route point with the board style.
        RouteMapOverlays.addFirstMarker(activity, map, points, null,
                RouteMapOverlays.createBoardStyle());
    }

    private void fillStatistics() {
        List<SwimDetailItem> data = new ArrayList<>();
        if (report.distance != null) {
            // Plural quantity: above 1000 a fixed 2 picks the plural kilometre form; otherwise the
            // metre count itself is used, so 800 picks the form for 800 metres.
            int quantity = report.distance > 1000 ? 2 : report.distance;
            String unit = getResources().getQuantityString(report.distance > 1000 ? R.plurals.common_unit_kilometer : R.plurals.common_unit_meter, quantity);

            unit = String.format(getString(R.string.sport_unit_distance), unit);

            // The same formatter is used whichever unit label was chosen above.
            String value = DataFormatUtil.formatKilometers(report.distance);
            data.add(new SwimDetailItem(unit, value));
        }

        // Duration is always added and pace only when distance is known, so the grid holds two or
        // three cells.
        String txt = DateUtil.formatMinutes(report.duration);
        data.add(new SwimDetailItem(getString(R.string.sport_path_grid_txt2), txt));
        if (report.distance != null) {
            txt = DateUtil.formatMinutes(report.getAvgPace());
            data.add(new SwimDetailItem(getString(R.string.sport_path_grid_txt3), txt));
        }

        // Appends rather than replaces; initRecycler creates a fresh items list before each call.
        items.addAll(data);
        adapter.notifyDataSetChanged();
    }


    /**
     * 画线
     */
    private void drawPolyline(List<LatLng> latLngs, boolean dotted) {
        // Both styles are 5 dp wide; dotted lines use the translucent black color, solid ones the
        // path color with gradient off.
        int lineWidth = DensityUtil.dp2px(5);
        if (dotted) {
            map.addPolyline(new PolylineOptions().
                    addAll(latLngs).
                    width(lineWidth).
                    setDottedLine(true)
                    .color(ColorUtils.getColorOrDefault(R.color.black_20_transparent)));
        } else {
            map.addPolyline(new PolylineOptions().
                    addAll(latLngs).
                    width(lineWidth).
                    useGradient(false)
                    .color(ColorUtils.getColorOrDefault(R.color.sport_path_bg_color)));
        }

    }

    private void prepareRouteData() {
        // 路径点
        if (gpsData != null) {
            // Each list is cleared before refilling so a repeated call does not duplicate points,
            // segments or markers.
            if (points.size() > 0) {
                points.clear();
            }

            points.addAll(RouteMapOverlays.toLatLngList(gpsData.locationList));

            if (gpsSegments.size() > 0) {
                gpsSegments.clear();
            }

            gpsSegments.addAll(RouteMapOverlays.splitIntoSegments(gpsData.locationList));

            // 公里数标记
            if (markers.size() > 0) {
                markers.clear();
            }
            // Markers are created on the map from the whole-kilometre list; drawTrack later shows
            // them through setMarkersVisible.
            markers.addAll(RouteMapOverlays.addKilometerMarkers(activity, map, gpsData.integerKilometerList));
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Draws only when a report was read and the view exists; isViewCreated is inherited.
        if (report != null && isViewCreated) {
            refreshContent();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_path;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View ret = inflater.inflate(R.layout.fragment_sport_path, container, false);

        // Read first because the title and grid set up below use report and sportType.
        readArguments(getArguments());
        mapViewRoot = ret.findViewById(R.id.mapViewRoot);
        adjustMapLayout();
        mapView = ret.findViewById(R.id.map);
        emptyView = ret.findViewById(R.id.dataEmptyView);
        recyclerView = ret.findViewById(R.id.recycler_bottom);
        titleView = ret.findViewById(R.id.dataTitleView);
        rootLayout = ret.findViewById(R.id.rl_mapView);

        // The map view gets its onCreate here, before initMap asks it for the map.
        mapView.onCreate(savedInstanceState);
        ToggleImageButton mapTypeImgBtn = ret.findViewById(R.id.img_map_type);
        ToggleImageButton normalImgBtn = ret.findViewById(R.id.img_location);
        ToggleImageButton marketImgBtn = ret.findViewById(R.id.img_marker);
        mapTypeImgBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onMapTypeToggled(buttonView, isChecked);
        });


        marketImgBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onMarkerToggled(buttonView, isChecked);
        });


        normalImgBtn.setOnCheckedChangeListener((ToggleImageButton buttonView, boolean isChecked) -> {
            onLocationToggled(buttonView, isChecked);

        });

        // Must precede applyCustomStyle, which uses map.
        initMap();


        // With null calories both the quantity text and the description are skipped, and desc
        // stays null.
        String calories = report.calories != null ? getResources().getQuantityString(R.plurals.common_unit_calorie_desc,
                report.calories, report.calories) : "";
        String desc = (report.calories != null ? String.format(getString(R.string.sport_path_title_content), calories) : null);
        titleView.setIconTitleDesc(sportType, desc);

        // 自定义样式
        applyCustomStyle();
        initRecycler();

        return ret;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.log("RunPath", " onDestroyView");
        // Clearing map lets initMap run its setup again for the next created view.
        mapView.onDestroy();
        map = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view is given each matching lifecycle call here and in onResume and
        // onSaveInstanceState.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

}
