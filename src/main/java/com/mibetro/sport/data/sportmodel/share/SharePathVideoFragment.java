/*
 * Plays a recorded GPS route back on an AMap view as a shareable animation. The arguments give a
 * sport report and a timestamp, which is used to fetch the GPS values from a cache. Once the
 * activity exists, startPlayback fits the camera to the route and runs a padding-then-rotation
 * camera sequence. Starting the route adds a marker that SmoothMover drives, and a custom renderer
 * appends its position to the polyline each frame under a lock on drawnPoints. A Handler takes
 * step messages: 2 starts the movement and the distance counter, and 3 shows the play button after
 * progress reaches 0.
 */
package com.mibetro.sport.data.sportmodel.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.secure.prefs.UserInfoStore;
import app.util.ColorUtils;
import app.util.FileUtil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.db.table.XiaomiCoreInfo;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.data.sportmodel.GpsValuesCache;
import com.mibetro.sport.data.sportmodel.callback.MarkerCallback;
import com.mibetro.sport.data.sportmodel.evaluator.LatLngEvaluator;
import com.mibetro.sport.data.sportmodel.map.MapAnimations;
import com.mibetro.sport.data.sportmodel.map.RouteMapOverlays;
import com.mibetro.sport.data.sportmodel.path.EmptyMapRenderer;
import com.mibetro.sport.data.sportmodel.share.view.DataShareProfileView;
import com.mibetro.sport.data.sportmodel.share.view.ShareBoldTextView;
import com.mibetro.sport.data.view.DataTitleShareVideo;
import com.mibetro.sport.fitness.getter.sport.report.SportBasicReport;
import com.mibetro.sport.fitness.parser.sport.gps.data.GpsValues;
import com.mibetro.sport.fitness.parser.sport.gps.data.LocationTrack;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.viewlib.banner.SingleClickListener;
import com.xiaomi.viewlib.chart.util.ChartUtils;

import log.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class SharePathVideoFragment extends BaseFragment implements AMap.OnMapLoadedListener, AMap.OnCameraChangeListener,
        DataTitleShareVideo.ShareVideoListener {
    DataTitleShareVideo titleBar;
    MapView mapView;
    ImageView playButton;
    DataShareProfileView profileView;
    private ShareBoldTextView distanceText;
    private RelativeLayout distanceLayout;
    /**
     * Holds the most recent distance overlay sequence; each playPathAnimation replaces it.
     */
    private AnimatorSet animatorSet;
    /**
     * Set when the camera rotation reaches 360; used only to log the elapsed time when the run
     * ends.
     */
    long startTime;
    long pauseStartTime;
    /**
     * 高德地图实例化对象
     */
    private AMap aMap;
    private SportBasicReport report;
    private GpsValues gpsValues;
    /**
     * Created in onActivityCreated and set to null by releaseResources; sendStepMessage
     * dereferences it, so steps can only be sent between those two points.
     */
    private Handler handler;
    /**
     * Counts attempts in loadMapStyle to find a missing style file, which limits its recursion.
     */
    private int retryCount;
    /**
     * 轨迹动画对象
     */
    private SmoothMover smoothMarker;
    /**
     * Kept in a field so releaseResources can drop the reference together with the mover.
     */
    private SmoothMover.MoveListener progressCallback;
    /**
     * True while the marker moves; the renderer's frame callback reads it to decide whether to
     * extend the line, and onProgressChanged clears it so the end sequence runs once per run.
     */
    private boolean isAnimating;
    /**
     * Filled by loadPathData; startRouteAnimation reads element 0, so playback needs at least one
     * point.
     */
    private List<LatLng> locationPoints = new ArrayList<>();
    private List<LocationTrack> kilometerPoints = new ArrayList<>();
    private List<Marker> kilometerMarkers = new ArrayList<>();

    /**
     * Last progress value that the mover reported; it starts at 1, and 0 marks the end of a run,
     * so onResume resumes only while it is above 0.
     */
    private double progress = 1;
    //已经绘制的轨迹点
    private List<LatLng> drawnPoints = new ArrayList<>();
    /**
     * draw path line
     */
    private Polyline polyline = null;
    /**
     * start and end points of path
     */
    private Marker startMarker;
    private Marker endMarker;

    private XiaomiCoreInfo coreInfo = null;

    /**
     * 初始化地图上绘制线路所需的内容
     */
    private void initPolyline() {
        int lineColor = ColorUtils.getColorOrDefault(R.color.location_trace_line_color);
        int lineWidth = DensityUtil.dp2px(5.0F);
        if (polyline == null) {
            polyline = aMap.addPolyline(new PolylineOptions().
                    width(lineWidth).color(lineColor));
        }
        // The polyline object is created once and reused, so clearing it here gives every replay
        // an empty line to start from.
        polyline.setPoints(null);
    }

    /**
     * 初始化Marker
     */
    private void initSmoothMarker(BasePointOverlay poolOverlay, List<LatLng> points) {
        // Any previous mover is torn down first so two movers never drive overlays at the same
        // time.
        if (smoothMarker != null) {
            destroySmoothMarker();
        }
        smoothMarker = new SmoothMover(aMap, poolOverlay);
        smoothMarker.setPoints(points);
        int time = 10;
        smoothMarker.setDuration(time);
    }

    /**
     * Stops the marker's worker, removes its overlay and detaches its listener.
     */
    private void destroySmoothMarker() {
        smoothMarker.destroy();
        smoothMarker.removeOverlay();
        smoothMarker.setListener(null);
    }

    /**
     * reset line and markers
     */
    private void resetPath() {
        playButton.setVisibility(View.GONE);
        // Locked because the render callback may be appending to the same list at this moment.
        synchronized (drawnPoints) {
            drawnPoints.clear();
            // The polyline only exists once initPolyline has run; before that there is nothing to
            // reset.
            if (polyline != null)
                polyline.setPoints(drawnPoints);
        }

        setKilometerMarkersVisible(false);

        if (startMarker != null)
            startMarker.setVisible(false);
        if (endMarker != null)
            endMarker.setVisible(false);
    }

    private void loadPathData() {
        // Each list is cleared before it is refilled, so repeated playback replaces the data
        // instead of appending to it; with no GPS values nothing changes.
        if (gpsValues != null) {
            if (locationPoints.size() > 0)
                locationPoints.clear();
            locationPoints.addAll(RouteMapOverlays.toLatLngList(gpsValues.locationList));
            if (kilometerPoints.size() > 0)
                kilometerPoints.clear();
            kilometerPoints.addAll(RouteMapOverlays.splitIntoSegments(gpsValues.locationList));
            if (kilometerMarkers.size() > 0)
                kilometerMarkers.clear();
            kilometerMarkers.addAll(RouteMapOverlays.addKilometerMarkers(activity, aMap, gpsValues.integerKilometerList));
        }
    }

    /**
     * play path animation
     */
    private void playPathAnimation() {
        // Three animators play in order: fade in over 500 ms, count from 0 to the distance over
        // 10000 ms, then fade out over 1000 ms.
        ValueAnimator firstDispears = MapAnimations.fadeScale(distanceLayout, 500, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                distanceLayout.setVisibility(View.VISIBLE);
                distanceText.setText("0.00");
            }
        }, 0f, 1f);

        // The counter's end value is report.distance truncated to an integer and divided by 1000,
        // passed through ChartUtils.round with 2; for example, 5234.9 becomes 5234 and then 5.234
        // before rounding.
        float value = ChartUtils.round(2, report.distance.intValue() * 1.0f / 1000);

        Logger.log("SmoothMarker", " value is :" + value);

        ValueAnimator distanceAnimator = ValueAnimator.ofFloat(0, value);
        distanceAnimator.setDuration(10000);
        distanceAnimator.setInterpolator(new LinearInterpolator());
        distanceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatorValue = (float) animation.getAnimatedValue();
                // Two decimals, matching the "0.00" that the fade-in sets.
                distanceText.setText(String.format("%.2f", animatorValue));
            }
        });

        ValueAnimator secondDispears = MapAnimations.fadeScale(distanceLayout, 1000, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                distanceLayout.setVisibility(View.GONE);
            }
        }, 1f, 0f);

        List<Animator> animators = new ArrayList<>();
        animators.add(firstDispears);
        animators.add(distanceAnimator);
        animators.add(secondDispears);
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animators);
        animatorSet.start();
    }

    /**
     * start playback
     */
    private void startPlayback() {
        if (gpsValues != null) {
            loadPathData();
            // Fits the camera to the whole route at once with 250 padding before the animated
            // sequence begins.
            RouteMapOverlays.moveToBounds(aMap, locationPoints, 250);
            startCameraAnimation();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void initMap() {
        // The guard registers the listeners and settings only once. Disabling all gestures leaves
        // the camera moved only by code.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setMyLocationEnabled(false);
            aMap.setOnMapLoadedListener(this);
            aMap.setOnCameraChangeListener(this);

            UiSettings settings = aMap.getUiSettings();
            settings.setMyLocationButtonEnabled(false);
            settings.setZoomControlsEnabled(false);
            settings.setAllGesturesEnabled(false);
            settings.setLogoBottomMargin(-80);
        }
    }

    private void parseArguments(Bundle bundle) {
        if (bundle != null) {
            bundle.getInt("sport_type");
            report = (SportBasicReport) bundle.getSerializable("sport_report");
            long timeStamp = bundle.getLong("time_stamp");
            // The GPS data comes from a cache keyed by the timestamp, not from the bundle. When it
            // yields null, startPlayback, loadPathData and updateProfile skip their GPS work.
            gpsValues = GpsValuesCache.getInstance().get(timeStamp);
        }
    }

    private void restartPathFromStart() {
        startRouteAnimation();
    }

    private void restartPath() {
        startRouteAnimation();
    }

    private void onEncodeModeSelected(DialogInterface dialog, int which) {
        // Item 0 maps to 0 and any other index maps to 1, following the order of the choice list
        // in onMoreClick.
        if (which == 0) {
            encodeMode = 0;
        } else {
            encodeMode = 1;
        }
    }

    private void onRecordPermissionGranted(DialogInterface dialog, int which) {
        resetPath();
        startRouteAnimation();
    }

    private void onProgressChanged(Marker poolMarker, double currentProgress) {
        progress = currentProgress;
        // Runs when the mover reports 0 while a run is active. Clearing isAnimating stops the
        // renderer from adding points and keeps this block from repeating. It then zooms out to
        // the whole route, swaps the moving marker for the end marker, reveals the kilometer
        // markers and posts step 3.
        if (currentProgress == 0 && isAnimating) {
            pauseStartTime = System.currentTimeMillis();
            Logger.log("SmoothMarker", " end time：" + pauseStartTime + " consume time:" + ((pauseStartTime - startTime) / 1000));
            RouteMapOverlays.animateToBounds(aMap, locationPoints, 100, 1000);
            //设置动画状态
            isAnimating = false;
            poolMarker.setVisible(false);
            endMarker = createEndMarker();
            setKilometerMarkersVisible(true);
            sendStepMessage(3);
        }
    }

    private void updateTrackWidth(ValueAnimator animation) {
        // The animated int is used as the bounds padding; startCameraAnimation moves it from 200
        // to 0 and then to 100.
        int value = (int) animation.getAnimatedValue();
        RouteMapOverlays.moveToBounds(aMap, locationPoints, value);
    }

    private void onCameraRotate(CameraPosition.Builder cameraBuilder, ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        // Tilt follows a triangle that peaks at 180: bearing 0 gives tilt 0, 90 gives (180-90)/180
        // = 0.5, so tilt 60, 180 gives 120, and 360 gives 0 again.
        float relativeRotateValue = (float) (180 - Math.abs(value - 180)) * 1f / 180f;
        float relativeTiltValue = 120f * relativeRotateValue;
        //Camera rotate & tilt
        cameraBuilder.bearing(value).tilt(relativeTiltValue);
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraBuilder.build()));

        // Only the end of the rotation produces exactly 360. At that point the start marker is
        // added, and its callback restarts the route.
        if (value == 360) {
            startMarker = createMarker(SharePathVideoFragment.this::restartPathFromStart);
            startTime = System.currentTimeMillis();
            Logger.log("SmoothMarker", " start time：" + startTime);
        }
    }

    private void onMarkerReached(LatLng marker, ValueAnimator animation) {
        LatLng latLng = (LatLng) animation.getAnimatedValue();
        // Adds the start marker once the evaluated position equals the target point exactly.
        if (latLng.equals(marker)) {
            startMarker = createMarker(SharePathVideoFragment.this::restartPath);
        }
    }

    /**
     * Start route animation
     */
    private void startRouteAnimation() {
        //初始化Marker
        Marker poolOverlay = RouteMapOverlays.addBitmapMarker(aMap, activity, locationPoints.get(0), R.drawable.ic_wb_sunny_black_24dp);
        // Replaces any previous mover and clears the line so a replay starts from the first point.
        initSmoothMarker(poolOverlay, locationPoints);
        initPolyline();

        int size = locationPoints.size();
        // Frames the first size/2.5 points, truncated: 100 points frame indices 0 to 39. Fewer
        // than 3 points gives an empty sublist.
        List<LatLng> subPoints = locationPoints.subList(0, (int) ((float) size / 2.5f));
        RouteMapOverlays.animateToBounds(aMap, subPoints, 150, 800);

        // onDrawFrame runs once per rendered frame on the map's render thread, which is why it
        // takes the same lock as the UI-thread methods that clear or remove the line.
        aMap.setCustomRenderer(new EmptyMapRenderer() {
            @Override
            public void onDrawFrame(GL10 gl) {// 可以在此回调方法处添加onDrawFrame绘制内容
                synchronized (drawnPoints) {
                    if (isAnimating) {
                        LatLng currentPoint = smoothMarker.getPosition();
                        drawnPoints.add(currentPoint);
                        polyline.setPoints(drawnPoints);
                        // After the marker passes 40% of the points, the camera refits to the
                        // drawn part on every frame, so the view follows the growing line.
                        if (smoothMarker.getCurrentIndex() > locationPoints.size() / 2.5f) {
                            RouteMapOverlays.moveToBounds(aMap, drawnPoints, 150);
                        }
                    }
                }
            }
        });

        // The listener forwards each progress value together with the moving marker, which
        // onProgressChanged hides at the end.
        progressCallback = d -> onProgressChanged(poolOverlay, d);
        smoothMarker.setListener(progressCallback);
        // Movement and the distance counter start through the handler (step 2), not directly.
        sendStepMessage(2);
    }

    /**
     * 发送步骤
     */
    private void sendStepMessage(int what) {
        // Sending through the handler runs each step later on the handler's thread;
        // FragmentHandler drops the step if the fragment is no longer added.
        Message msg = handler.obtainMessage();
        msg.what = what;
        handler.sendMessage(msg);
    }

    private void loadMapStyle() {
        String amapDir = FileUtil.getAmapDir();
        File styleFile = new File(amapDir, "style_common.data");
        // Applies the style file when it exists. Otherwise it copies the "amap" assets into the
        // directory and tries again. Because retryCount is never reset, at most one recursive
        // retry happens for the fragment's lifetime.
        if (styleFile.exists()) {
            CustomMapStyleOptions customMapStyleOptions = new CustomMapStyleOptions();
            customMapStyleOptions.setEnable(true);
            customMapStyleOptions.setStyleDataPath(styleFile.getAbsolutePath());
            aMap.setCustomMapStyle(customMapStyleOptions);
        } else {
            retryCount++;
            FileUtil.copyAssets(activity, "amap", amapDir);
            if (retryCount < 2) {
                loadMapStyle();
            }
            FitnessLogger.logVerbose("SharePathVideoFragment", "自定义样式文件不存在");
        }
    }

    private void startCameraAnimation() {
        playButton.setVisibility(View.GONE);

        // Padding goes 200 to 0 to 100 over 1000 ms after a 1000 ms delay; rotation follows over
        // 1000 ms after an 800 ms delay.
        ValueAnimator widthAnimator = ValueAnimator.ofInt(200, 0 ,100);
        widthAnimator.addUpdateListener(sportFinishAnimator -> updateTrackWidth(sportFinishAnimator));
        widthAnimator.setInterpolator(new AccelerateInterpolator());
        widthAnimator.setDuration(1000);
        widthAnimator.setStartDelay(1000);

        // The route's center is the rotation target, at zoom 14 with tilt and bearing starting at
        // 0.
        LatLng point = RouteMapOverlays.centerOf(locationPoints);
        ValueAnimator animator = ValueAnimator.ofInt(0, 360);
        CameraPosition.Builder cameraBuilder = CameraPosition.builder().target(point).zoom(14).tilt(0).bearing(0);
        animator.addUpdateListener(sportFinishAnimator -> onCameraRotate(cameraBuilder, sportFinishAnimator));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(1000);
        animator.setStartDelay(800);
        List<LatLng> subPoints = locationPoints.subList(0, locationPoints.size() / 2);
        LatLng marker = RouteMapOverlays.centerOf(subPoints);
        ValueAnimator markerRevealAnimator = ValueAnimator.ofObject(new LatLngEvaluator(), point, marker);
        markerRevealAnimator.addUpdateListener(sportFinishAnimator -> onMarkerReached(marker, sportFinishAnimator));
        markerRevealAnimator.setDuration(5 * 1000);
        animator.setStartDelay(800);

        // The set contains only the padding and rotation animators, and they play one after the
        // other.
        List<Animator> animators = new ArrayList<>();
        animators.add(widthAnimator);
        animators.add(animator);
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playSequentially(animators);
        animationSet.start();
    }

    private Marker createMarker(MarkerCallback markerCallback) {
        return RouteMapOverlays.addFirstMarker(activity, aMap, locationPoints, markerCallback, RouteMapOverlays.createBoardStyle());
    }

    private Marker createEndMarker() {
        // The end marker gets no click callback, unlike the start marker.
        return RouteMapOverlays.addLastMarker(activity, aMap, locationPoints, null, RouteMapOverlays.createEndBoardStyle());
    }

    private void setKilometerMarkersVisible(boolean visible) {
        Marker kilometerMarker;
        for (int i = 0; i < kilometerMarkers.size(); i++) {
            kilometerMarker = kilometerMarkers.get(i);
            // Only showing is animated; hiding takes effect at once.
            if (visible) {
                RouteMapOverlays.animateMarkerIn(kilometerMarker);
            }
            kilometerMarker.setVisible(visible);
        }
    }

    private void updateProfile() {
        // Without GPS values the profile gets an empty date string.
        String dateStr = gpsValues != null ? DateUtil.formatDate(gpsValues.timeStamp) : "";
        profileView.setInfo(coreInfo, dateStr);
    }

    /**
     * 开始移动
     */
    private void startSmoothing() {
        // The flag is set before the mover starts so the renderer picks up the first moved
        // position.
        isAnimating = true;
        smoothMarker.start();
    }

    /**
     * 暂停移动
     */
    private void pauseSmoothing() {
        isAnimating = false;
        smoothMarker.pause();
    }

    @Override
    public void onVolumeChanged(boolean on) {

    }

    private CommonDialog recordDialog;
    private CommonDialog encodeDialog;
    private boolean playButtonWasVisible;
    public int encodeMode = 0;

    @Override
    public void onMoreClick() {
        // Built once; encodeMode preselects an item only when the dialog is first created.
        if (encodeDialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
            builder.setTitle("视频编码方式");
            builder.setSingleChoiceItems(new String[]{"软编码", "硬编码"}, encodeMode, (dialog, which) -> onEncodeModeSelected(dialog, which));
            encodeDialog = builder.create();
        }
        encodeDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_path_video;
    }

    @Override
    protected void initView(View view) {
        setStatusBarDarkFont(false);
    }

    @Override
    public void onShareClick() {
        // Built once. Allow resets the path and starts the route animation; Reject only restores
        // the play button.
        if (recordDialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
            builder.setTitle("视频录制");
            builder.setMessage("示例应用将开始截取您的屏幕上所显示的所有内容。");
            builder.setPositiveButton(R.string.common_allow, (dialog, which) -> onRecordPermissionGranted(dialog, which));
            builder.setNegativeButton(R.string.common_reject, (dialog, which) -> {
                if (playButtonWasVisible)
                    playButton.setVisibility(View.VISIBLE);
            });
            recordDialog = builder.create();
        }
        recordDialog.show();
        // The play button's visibility is recorded before it is hidden so that Reject can restore
        // it.
        playButtonWasVisible = playButton.getVisibility() == View.VISIBLE;
        playButton.setVisibility(View.GONE);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Reads the saved state with the same keys as the fragment arguments.
        parseArguments(savedInstanceState);
    }

    @Override
    public void onBackClick() {
        // Skips finish when the activity is missing or already finishing.
        if (activity != null && !activity.isFinishing())
            activity.finish();
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler must exist before startPlayback can lead to any step message.
        handler = new FragmentHandler(this);
        coreInfo = UserInfoStore.getInstance().getCoreInfo();
        if (isViewCreated) {
            startPlayback();
            updateProfile();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        Logger.log("SharePathVideoFragment", "onCameraChange:" + cameraPosition.zoom);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_path_video, root, false);

        // Arguments are parsed first so gpsValues is ready before playback starts in
        // onActivityCreated.
        parseArguments(getArguments());
        titleBar = view.findViewById(R.id.title_bar);
        mapView = view.findViewById(R.id.map);
        playButton =  view.findViewById(R.id.img_play);
        profileView = view.findViewById(R.id.profile);
        distanceText = view.findViewById(R.id.txtDistance2);
        distanceLayout = view.findViewById(R.id.rlDistance);

        // MapView.onCreate has to run before initMap calls getMap.
        mapView.onCreate(savedInstanceState);

        initMap();
        loadMapStyle();

        titleBar.setOnTitleBarClickListener(this);

        // A replay clears the drawn line and markers, then runs the camera sequence again without
        // reloading the route data.
        playButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                resetPath();
                startCameraAnimation();
            }
        });
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.log("RunPath", " onDestroyView");
        // Resources are released before mapView.onDestroy so the polyline and mover are removed
        // while the map still exists.
        releaseResources();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // pauseSmoothing clears isAnimating, so after a pause onResume takes its second branch: it
        // restarts when progress is above 0 and stays stopped once a run has finished at 0.
        if (isAnimating) {
            pauseSmoothing();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        if (isAnimating) {
            smoothMarker.start();
        } else if (smoothMarker != null && progress > 0) {
            startSmoothing();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    public static class FragmentHandler extends Handler {

        /**
         * The weak reference keeps queued messages from holding the fragment, and the isAdded
         * check drops steps after it is detached.
         */
        private WeakReference<SharePathVideoFragment> fragmentRef;

        FragmentHandler(SharePathVideoFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SharePathVideoFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                switch (msg.what) {
                    case 2:
                        fragment.isAnimating = true;
                        fragment.startSmoothing();
                        fragment.playPathAnimation();
                        break;
                    case 3:
                        fragment.playButton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * release resources
     */
    public void releaseResources() {
        // The flag is cleared first so the render callback stops appending; the rest runs under
        // the lock so no frame touches the mover or line while they are torn down.
        isAnimating = false;
        synchronized (drawnPoints) {
            if (smoothMarker != null) {
                destroySmoothMarker();
                progressCallback = null;
                smoothMarker = null;
            }
            drawnPoints.clear();
            if (polyline != null) {
                polyline.remove();
                polyline = null;
            }
        }
        // Only pending step 2 messages are removed before the handler reference is dropped.
        handler.removeMessages(2);
        handler = null;
    }

}
