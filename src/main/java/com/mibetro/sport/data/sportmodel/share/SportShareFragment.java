/*
 * Renders a workout report as a shareable card, lets the user pick a card style and a background
 * wallpaper, then shares or saves a captured image of that card. Arguments supply the report,
 * route points and a map snapshot. initCardItems picks style entries by sport type and binds the
 * first one, while loadCalories fetches wallpaper groups whose arrival builds the wallpaper list.
 * Picking a style sets shareType, which both shows or hides the wallpaper row and chooses the
 * matching wallpaper group. Request subscriptions share one CompositeDisposable disposed in
 * onDetach, and custom wallpapers come from the camera or gallery through a crop step, keyed by
 * request codes 4, 3 and 5.
 */
package com.mibetro.sport.data.sportmodel.share;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import common.base.app.core.capture.ViewCapture;
import app.util.AppUtils;
import app.util.BitmapFileUtils;
import app.util.BitmapUtils;
import app.util.FileUtil;
import app.util.NavigationHelper;
import app.util.PermissionHelper;
import app.config.server.ServerConfig;
import app.fitness.api.MaiApiRequests;

import com.google.gson.Gson;
import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.ShareCardWallPaperModel;
import com.mibetro.sport.core.api.model.WatchFamousCelebrities;
import com.mibetro.sport.core.api.model.WeatherResp;
import com.mibetro.sport.core.api.model.fitness.SportViewModel;
import com.mibetro.sport.data.sportmodel.share.adapter.ShareCardStyleAdapter;
import com.mibetro.sport.data.sportmodel.share.adapter.ShareCardWallPaperAdapter;
import com.mibetro.sport.data.sportmodel.share.view.ShareCardView;
import com.mibetro.sport.fitness.getter.sport.report.SportBasicReport;
import com.mibetro.sport.fitness.getter.sport.report.TriathlonReport;
import com.mibetro.sport.fitness.utils.GpsCallbackNotifier;
import com.mibetro.sport.fitness.utils.GpsStatusUtils;
import com.mibetro.sport.http.resp.ble.Request;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import rx.functions.Action1;

/**
 * The BindView fields must be bound before initView runs, because readArguments writes to mapView
 * and shareCardView directly. At most one of basicReport and triathlonReport is set from the
 * arguments, and every bind call tries basicReport first.
 */
public class SportShareFragment extends BaseFragment {

    private int sportType;
    private SportBasicReport basicReport;
    /**
     * Holds the order value of the selected style item, for example 3 for the data card. It
     * decides which wallpaper group is shown, whether the wallpaper row is visible, and whether a
     * capture is delayed by a post.
     */
    private int shareType;
    /**
     * Passed unchanged to the overview statistics request in loadStatistics.
     */
    private int summaryType;
    private String keyDataItem;
    /**
     * ShareCardStyleAdapter receives this same list instance in initView, so entries are changed
     * in place here rather than by assigning a new list to the field.
     */
    private List<CardStyleItem> cardItems = new ArrayList<>();
    /**
     * Reassigned in refreshWallPapers to the data list of the group that matches shareType, and
     * handed to the wallpaper adapter each time.
     */
    private List<ShareCardWallPaperModel.WallPaper> wallPapers = new ArrayList<>();
    /**
     * Quotes for the clock-in card. The entry carrying the choose flag supplies the English text
     * written to the card; an empty list triggers a fetch when the clock-in style is picked.
     */
    private List<WatchFamousCelebrities> celebrities = new ArrayList<>();
    /**
     * Only its presence is used here: when it is non-null, map and GPS styles are offered for the
     * sport types that allow them.
     */
    private Bundle gpsValueBundle;
    /**
     * Set in onDestroyView and read by the location callback in requestWeather.
     */
    private boolean destroyed;
    /**
     * Every request subscription in this class is added here, so disposing it in onDetach drops
     * any response that arrives after detach.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Target file for the camera capture. takePhoto sets it before launching, and onActivityResult
     * with code 4 reads it.
     */
    private File shareImageFile;
    /**
     * Built as the current time in milliseconds followed by mai_paper.png. The same name is used
     * as the crop output file and by applyCroppedWallPaper, and deleteTempPhotos removes files
     * whose path contains mai_paper.
     */
    private String wallPaperFileName;
    /**
     * Stays empty until a statistics response carries statistics. refreshWallPapers uses that
     * emptiness to decide whether to request statistics, so the request repeats on each clock-in
     * selection until it succeeds.
     */
    private String days = "";
    /**
     * Wallpaper groups from the server. Each group has a type that refreshWallPapers matches
     * against shareType.
     */
    private List<ShareCardWallPaperModel> wallPaperModels = new ArrayList<>();

    private TriathlonReport triathlonReport;

    @BindView(R.id.title_bar)
    View titleBar;
    @BindView(R.id.map_view)
    ImageView mapView;
    @BindView(R.id.shareCardView)
    ShareCardView shareCardView;
    @BindView(R.id.rv_style)
    RecyclerView rvStyle;
    @BindView(R.id.rv_wallpaper)
    RecyclerView rvWallPaper;
    @BindView(R.id.layout_wallpaper)
    View layoutPaper;
    @BindView(R.id.tv_wallpaper)
    TextView tvWallPaper;
    @BindView(R.id.tv_split)
    View vSplit;
    @BindView(R.id.iv_add_wallpaper)
    ImageView ivAddWallPaper;

    @BindView(R.id.back)
    View titleBack;
    @BindView(R.id.share)
    View titleShare;
    @BindView(R.id.save)
    View titleSave;

    /**
     * The first loop finds the selected entry. If it is the tapped one, nothing changes; otherwise
     * it is deselected and redrawn. Example: entry 0 is selected and the user taps 2, so entry 0
     * is cleared, entry 2 is selected, the card is rebound with entry 2's order, and wallpapers
     * are refreshed.
     */
    private StyleSelectListener styleSelectListener = new StyleSelectListener() {
        @Override
        public void onStyleSelected(int position) {
            int p = 0;
            for (; p < cardItems.size(); p++) {
                CardStyleItem item = cardItems.get(p);
                if (!item.isSelected()) {
                    continue;
                }
                // Returning here skips rebinding and the wallpaper refresh, so tapping the current
                // style has no effect.
                if (p == position) {
                    return;
                }
                item.setSelected(false);
                if (styleAdapter != null) {
                    styleAdapter.notifyItemChanged(p);
                }
                break;
            }
            if (shareCardView != null && cardItems != null) {
                CardStyleItem item = cardItems.get(position);
                if (item != null) {
                    item.setSelected(true);
                    if (basicReport != null) {
                        shareCardView.bindCard(item.getOrder(), basicReport, sportType, keyDataItem);
                    } else if (triathlonReport != null) {
                        shareCardView.bindTriathlonCard(item.getOrder(), triathlonReport);
                    }
                    // Must run before refreshWallPapers, which reads shareType to choose the
                    // wallpaper group.
                    setShareType(item.getOrder());
                    refreshWallPapers();
                }
            }
            if (styleAdapter != null) {
                styleAdapter.notifyItemChanged(position);
            }
        }
    };

    private ShareCardStyleAdapter styleAdapter;

    /**
     * Same pattern as the style listener: clear the previous choice, mark the tapped wallpaper,
     * then redraw both positions. Tapping the wallpaper that is already chosen returns early.
     */
    private WallPaperSelectListener wallPaperSelectListener = new WallPaperSelectListener() {
        @Override
        public void onWallPaperSelected(int position) {
            int p = 0;
            for (; p < wallPapers.size(); p++) {
                ShareCardWallPaperModel.WallPaper item = wallPapers.get(p);
                if (!item.isChoose()) {
                    continue;
                }
                if (p == position) {
                    return;
                }
                item.setChoose(false);
                if (wallPaperAdapter != null) {
                    wallPaperAdapter.notifyItemChanged(p);
                }
                break;
            }
            if (wallPapers != null) {
                ShareCardWallPaperModel.WallPaper item = wallPapers.get(position);
                if (item != null) {
                    item.setChoose(true);
                    // Applies the wallpaper's download URL as the card background.
                    setCardWallPaper(item);
                }
            }
            if (wallPaperAdapter != null) {
                wallPaperAdapter.notifyItemChanged(position);
            }
        }
    };
    private ShareCardWallPaperAdapter wallPaperAdapter;

    /**
     * Last capture of the card. saveSnapshot pairs it with the output path for the background
     * write.
     */
    private Bitmap snapshotBitmap;

    /**
     * Null arguments leave every field at its default, so sportType stays 0 and initCardItems
     * takes its default branch. Which report field is filled depends on the runtime type of the
     * serialized object. The map image is decoded from a fixed file under the app's files
     * directory.
     */
    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            sportType = arguments.getInt("sport_type");
            summaryType = arguments.getInt("summary_type");
            keyDataItem = arguments.getString("keyDataItem");
            Serializable basicReportObj = arguments.getSerializable("sport_basic_report");
            ArrayList points = arguments.getParcelableArrayList("sport_point_list");
            // report is the same object as basicReportObj; the two references are checked in turn
            // for the two report types.
            Object report = basicReportObj;
            if (basicReportObj instanceof SportBasicReport) {
                basicReport = (SportBasicReport) basicReportObj;
            } else if (report instanceof TriathlonReport) {
                triathlonReport = (TriathlonReport) report;
            }
            gpsValueBundle = arguments.getBundle("gps_value");
            File shareDir = new File(WearableApplication.getInstance().getFilesDir(), "share");
            String mapSnapShotPath = new File(shareDir, "map_snap_shot_for_next.png").getAbsolutePath();
            mapView.setImageBitmap(BitmapUtils.decodeFile(mapSnapShotPath));

            if (shareCardView != null) {
                shareCardView.setMapLine(points);
                // Bundle.getInt returns 0 for missing map_width or map_height keys.
                shareCardView.updateMapLineScale(arguments.getInt("map_width"), arguments.getInt("map_height"));
            }
        }
    }

    /**
     * Each switch branch adds at least two entries, so cardItems.get(0) below always has an entry.
     * Example: sport type 1 with a GPS bundle gives six styles (map, GPS, data, clock-in,
     * calories, pace); without the bundle it gives four, starting at data.
     */
    private void initCardItems() {
        if (cardItems == null) {
            return;
        }
        cardItems.clear();

        // the available card styles depend on the sport type
        switch (sportType) {
            case 1:
            case 2:
            case 5:
                if (gpsValueBundle != null) {
                    cardItems.add(createMapItem());
                    cardItems.add(createGpsItem());
                }
                cardItems.add(createDataItem());
                cardItems.add(createClockInItem());
                cardItems.add(createCaloriesItem());
                cardItems.add(createPaceItem());
                // Weather is requested for these sport types whether or not the GPS bundle exists,
                // and its city name feeds the card's path location.
                requestWeather();
                break;
            case 3:
                cardItems.add(createDataItem());
                cardItems.add(createClockInItem());
                cardItems.add(createCaloriesItem());
                cardItems.add(createPaceItem());
                break;
            case 4:
            case 6:
            case 10:
            case 15:
            case 17:
                if (gpsValueBundle != null) {
                    cardItems.add(createMapItem());
                    cardItems.add(createGpsItem());
                }
                cardItems.add(createDataItem());
                cardItems.add(createClockInItem());
                cardItems.add(createCaloriesItem());
                requestWeather();
                break;

            case 9:
            case 11:
            case 13:
            case 14:
                cardItems.add(createDataItem());
                cardItems.add(createClockInItem());
                cardItems.add(createCaloriesItem());
                break;

            // Unlisted sport types, including 0 from missing arguments, get only the clock-in and
            // calories styles.
            default:
                cardItems.add(createClockInItem());
                cardItems.add(createCaloriesItem());
                break;
        }

        // The first entry is selected and bound before the style adapter exists, so the adapter
        // starts with this selection already in place.
        CardStyleItem cs = cardItems.get(0);
        if (cs != null && shareCardView != null) {
            cs.setSelected(true);
            if (basicReport != null) {
                shareCardView.bindCard(cs.getOrder(), basicReport, sportType, keyDataItem);
            } else if (triathlonReport != null) {
                shareCardView.bindTriathlonCard(cs.getOrder(), triathlonReport);
            }
            setShareType(cs.getOrder());
        }
    }

    /**
     * Passed to ShareCardStyleAdapter together with the listener implementation above, which
     * receives the tapped position.
     */
    public interface StyleSelectListener {
        void onStyleSelected(int position);
    }

    /**
     * Passed to ShareCardWallPaperAdapter; the implementation above receives the tapped wallpaper
     * position.
     */
    public interface WallPaperSelectListener {
        void onWallPaperSelected(int position);
    }

    /**
     * Registered on shareCardView in initView; the handler there swaps in a random quote.
     */
    public interface CardChangeListener {
        void onCardRefresh();
    }

    /**
     * The create methods give each style a fixed order: map 1, GPS 2, data 3, clock-in 4, calories
     * 5, pace 6. That order, not the entry's list position, drives card binding, wallpaper-row
     * visibility and the wallpaper group used.
     */
    private CardStyleItem createDataItem() {
        CardStyleItem item = new CardStyleItem();
        item.setSelected(false);
        item.setId(R.mipmap.ic_share_card_data);
        item.setOrder(3);
        item.setName(getString(R.string.sport_card_data));
        return item;
    }

    private CardStyleItem createCaloriesItem() {
        CardStyleItem item = new CardStyleItem();
        item.setSelected(false);
        item.setId(R.mipmap.ic_share_card_calories);
        item.setOrder(5);
        item.setName(getString(R.string.data_type_calorie));
        return item;
    }

    private CardStyleItem createPaceItem() {
        CardStyleItem item = new CardStyleItem();
        item.setSelected(false);
        item.setId(R.mipmap.ic_share_card_pace);
        item.setOrder(6);
        item.setName(getString(R.string.sport_detail_pace));
        return item;
    }

    private CardStyleItem createClockInItem() {
        CardStyleItem item = new CardStyleItem();
        item.setSelected(false);
        item.setId(R.mipmap.ic_share_card_clock_in_bg);
        item.setOrder(4);
        item.setName(getString(R.string.sport_card_clock_in));
        return item;
    }

    private CardStyleItem createGpsItem() {
        CardStyleItem item = new CardStyleItem();
        item.setSelected(false);
        item.setId(R.mipmap.ic_share_card_path);
        item.setOrder(2);
        item.setName(getString(R.string.sport_title_gps));
        return item;
    }

    private CardStyleItem createMapItem() {
        CardStyleItem item = new CardStyleItem();
        item.setSelected(false);
        item.setId(R.mipmap.ic_share_card_map);
        item.setOrder(1);
        item.setName(getString(R.string.sport_card_map));
        return item;
    }

    /**
     * Example: choosing the calories style (order 5) stores 5 and hides the split line, the
     * wallpaper title and the wallpaper row.
     */
    private void setShareType(int cardType) {
        this.shareType = cardType;
        // card styles 1 and 5 have no wallpaper selection
        if (cardType == 1 || cardType == 5) {
            vSplit.setVisibility(View.GONE);
            tvWallPaper.setVisibility(View.GONE);
            layoutPaper.setVisibility(View.GONE);
        } else {
            vSplit.setVisibility(View.VISIBLE);
            tvWallPaper.setVisibility(View.VISIBLE);
            layoutPaper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * shareType maps to the group type one lower: 2 to 1, 3 to 2, 4 to 3, 5 to 4 and 6 to 5.
     * shareType 1 matches no case, so wallPapers keeps its previous list. After a match, the first
     * chosen wallpaper in the list becomes the card background and the list is handed to the
     * adapter.
     */
    private void refreshWallPapers() {
        boolean find = false;
        for (int i = 0; i < wallPaperModels.size(); i++) {
            ShareCardWallPaperModel item = wallPaperModels.get(i);
            if (item == null) {
                continue;
            }
            // each card style uses the wallpaper group of a matching type
            switch (shareType) {
                case 2:
                    if (item.getType() == 1) {
                        wallPapers = item.getDataFileList();
                        find = true;
                    }
                    break;
                case 3:
                    if (item.getType() == 2) {
                        wallPapers = item.getDataFileList();
                        find = true;
                    }
                    break;
                case 4:
                    if (item.getType() == 3) {
                        wallPapers = item.getDataFileList();
                        if (TextUtils.isEmpty(days)) {
                            // Statistics are requested only while days is still empty.
                            loadStatistics();
                        }

                        // Quotes are fetched once. Later clock-in selections write the chosen
                        // quote's English text to the card again.
                        if (celebrities.size() == 0) {
                            loadCelebrities();
                        } else {
                            for (WatchFamousCelebrities entity : celebrities) {
                                if (entity != null && entity.isChoose()) {
                                    shareCardView.setClockInText(entity.getEnglish());
                                    break;
                                }
                            }
                        }
                        find = true;
                    }
                    break;
                case 5:
                    if (item.getType() == 4) {
                        wallPapers = item.getDataFileList();
                        find = true;
                    }
                    break;
                case 6:
                    if (item.getType() == 5) {
                        wallPapers = item.getDataFileList();
                        find = true;
                    }
                    break;
            }
            // The first matching group wins; later groups are not examined.
            if (find) {
                break;
            }
        }

        // A group with a null data list becomes an empty list, so the loop below and the adapter
        // always receive a list.
        if (wallPapers == null) {
            wallPapers = new ArrayList<>();
        }
        // onWallPapersLoaded marks index 0 of each group as chosen, so the first wallpaper is
        // usually applied here.
        for (ShareCardWallPaperModel.WallPaper w : wallPapers) {
            if (w != null && w.isChoose()) {
                setCardWallPaper(w);
                break;
            }
        }

        // The adapter is null until wallpapers load, so earlier calls only update fields.
        if (wallPaperAdapter != null) {
            wallPaperAdapter.setWallPapers(wallPapers);
            wallPaperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Callers pass a non-null wallpaper; its URL or file path goes straight to the card.
     */
    private void setCardWallPaper(ShareCardWallPaperModel.WallPaper wallPaper) {
        if (shareCardView != null) {
            shareCardView.setCardBackground(wallPaper.getDownloadUrl());
        }
    }

    /**
     * Creates the share directory if it is missing. For the map style (shareType 1), loading is
     * shown and the capture is posted; other styles are captured at once. Either way, saveSnapshot
     * writes the file on a worker and then opens the share flow.
     */
    private void saveCardImage() {
        File dir = new File(FileUtil.getShareDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        List<Pair<String, Bitmap>> bitmaps = new ArrayList<>();
        if (shareType == 1) {
            showDefaultLoading();
            // Posting moves the capture to a later turn of the view's message queue, after work
            // already queued for it.
            shareCardView.post(() -> saveCardSnapshotAsync(dir, bitmaps));
        } else {
            snapshotBitmap = ViewCapture.captureView(shareCardView);

            saveSnapshot(dir, bitmaps);
        }
    }

    /**
     * Loading is shown before the posted save. The share path dismisses it in onSnapshotSaved.
     */
    private void shareCard() {
        showDefaultLoading();
        shareCardView.post(() -> saveCardImage());
    }

    private void onBackClick(View view) {
        finishView();
    }

    private void onShareClick(View view) {
        shareCard();
    }

    private void onSaveClick(View view) {
        checkStoragePermissionAndSave();
    }

    private void onAddWallPaperClick(View view) {
        onWallPaperClick();
    }

    /**
     * Without write permission, a request with code 1 is made, and onRequestPermissionsResult
     * shows the dialog once it is granted.
     */
    private void onWallPaperClick() {
        if (checkWritePermission()) {
            showWallPaperDialog();
        }
    }

    private void showWallPaperDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle(getString(R.string.wallpaper));
        builder.setItems(new String[]{
                getString(R.string.take_photo),
                getString(R.string.fetch_from_gallery)
        }, (dialog, which) -> onWallPaperDialogClick(dialog, which));
        builder.setNegativeButton(R.string.common_cancel, null);
        builder.create().show();
    }

    /**
     * which follows the order of the dialog items: 0 is take photo, and any other value opens the
     * gallery.
     */
    private void onWallPaperDialogClick(DialogInterface dialog, int which) {
        if (which == 0) {
            if (checkCameraPermission()) {
                takePhoto();
            }
        } else {
            pickImageFromGallery();
        }
    }

    /**
     * The result comes back with request code 3. If no app handles ACTION_PICK, the exception is
     * swallowed and nothing happens.
     */
    private void pickImageFromGallery() {
        wallPaperFileName = "mai_paper.png";
        // The millisecond prefix gives each pick a new file name, so an earlier custom wallpaper
        // file is not overwritten.
        wallPaperFileName = System.currentTimeMillis() + wallPaperFileName;

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * Falls back to the root directory when the share directory path is empty. The capture result
     * arrives with request code 4.
     */
    private void takePhoto() {
        String imageUrl = FileUtil.getShareDir();
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = FileUtil.getRootDir();
        }
        wallPaperFileName = "mai_paper.png";
        wallPaperFileName = System.currentTimeMillis() + wallPaperFileName;
        shareImageFile = new File(imageUrl, wallPaperFileName);

        NavigationHelper.getInstance().captureImage(activity, shareImageFile, 4);
    }

    /**
     * Returns false while the request with code 1 is pending. The flow then continues in
     * onRequestPermissionsResult.
     */
    private boolean checkWritePermission() {
        String[] permission = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (PermissionHelper.getInstance().hasMissingPermissions(permission)) {
            PermissionHelper.getInstance().requestPermissionsWithCode(this, permission, 1);
            return false;
        }
        return true;
    }

    /**
     * Same as the write check, but for the camera, with request code 2 leading to takePhoto when
     * granted.
     */
    private boolean checkCameraPermission() {
        String[] permission = new String[]{
                Manifest.permission.CAMERA
        };
        if (PermissionHelper.getInstance().hasMissingPermissions(permission)) {
            PermissionHelper.getInstance().requestPermissionsWithCode(this, permission, 2);
            return false;
        }
        return true;
    }

    /**
     * Below Android 10 (Q), storage permissions are checked first. From Q onward, saving goes
     * ahead without a check.
     */
    private void checkStoragePermissionAndSave() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String[] permission = ServerConfig.STORAGE_PERMISSIONS;
            if (PermissionHelper.getInstance().hasMissingPermissions(permission)) {
                PermissionHelper.getInstance().requestPermissions(this, permission);
            } else {
                saveCardLocally();
            }
        } else {
            saveCardLocally();
        }
    }

    /**
     * File writes run on the application's executor. checkSnapshotsExist posts the result back
     * through the view, so the consumer runs on the UI thread.
     */
    private void executeSaveTask(List<Pair<String, Bitmap>> bitmaps, Action1<Boolean> consumer) {
        WearableApplication.getInstance().getExecutorService().execute(() -> {
            checkSnapshotsExist(bitmaps, consumer);
        });
    }

    /**
     * Loading stays shown until either callback dismisses it.
     */
    private void loadCelebrities() {
        showDefaultLoading();
        disposables.add(MaiApiRequests.fetchFamousCelebrities()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onCelebritiesLoaded(result), error -> onCelebritiesError(error)));
    }

    /**
     * The map step pulls out the response body before results switch to the main thread.
     */
    private void loadStatistics() {
        showDefaultLoading();
        disposables.add(MaiApiRequests.fetchSportOverView(summaryType, true)
                .map(result -> result.resultBodyObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onStatisticsLoaded(response), error -> onStatisticsError(error)));
    }

    private void onCelebritiesError(Throwable error) throws Exception {
        dismissLoading();
        ToastUtil.showToastResource(R.string.common_hint_request_failed);
    }

    /**
     * The body is cast without a check to a quote list. The first quote is marked chosen and its
     * English text is shown on the card.
     */
    private void onCelebritiesLoaded(MaiCommonResult result) throws Exception {
        dismissLoading();
        celebrities = result.resultBodyObject == null ? new ArrayList<>() : (List<WatchFamousCelebrities>) result.resultBodyObject;
        if (shareCardView != null && celebrities.size() > 0) {
            shareCardView.setClockInText(celebrities.get(0).getEnglish());
            celebrities.get(0).setChoose(true);
        }
    }

    private void onStatisticsError(Throwable error) throws Exception {
        dismissLoading();
        ToastUtil.showToastResource(R.string.common_hint_request_failed);
    }

    /**
     * days is stored as a string, for example 12 becomes "12", and shown with the localized days
     * label.
     */
    private void onStatisticsLoaded(SportViewModel.SportOverViewResponse response) throws Exception {
        dismissLoading();
        if (response.statistics != null) {
            days = String.valueOf(response.statistics.days);
            shareCardView.setSportsDays(days, activity.getString(R.string.sport_card_days));
        }
    }

    /**
     * Each location update issues a weather request built from longitude and latitude. Success
     * writes the city name to the card.
     */
    private void requestWeather() {
        GpsStatusUtils gpsUtils = new GpsStatusUtils();
        // Uses the "network" provider. Location updates stop after a weather response with
        // code 0 and a non-empty pubTime, or at the first callback after the view is gone. Errors
        // and unusable responses leave them running.
        gpsUtils.requestLocation("network",
                new GpsStatusUtils.GpsCallback() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // Callbacks can arrive after the view is gone. This flag, set in
                        // onDestroyView, stops the updates at the first such callback.
                        if (destroyed) {
                            gpsUtils.stopLocation();
                            return;
                        }
                        showDefaultLoading();
                        // The request takes null first, then longitude, then latitude, in that
                        // order.
                        Request.GetWeather request = Request.GetWeather.create(null, location.getLongitude(), location.getLatitude());
                        Gson gson = new Gson();
                        // The locale tag joins language and country with an underscore, for
                        // example en and US give en_US.
                        Disposable disposable = MaiApiRequests.fetchWeather(Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry(),
                                gson.toJson(request))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(resp -> handleWeatherResponse(gpsUtils, resp), error -> handleWeatherError(error));
                        disposables.add(disposable);
                    }

                    @Override
                    public void onSatelliteCount(int count) {
                        // Satellite counts are only forwarded to GpsCallbackNotifier; weather
                        // depends on location updates alone.
                        GpsCallbackNotifier.notifySatelliteCount(this, count);
                    }
                });
    }

    /**
     * A toast reports a bad code, a missing result or an empty pubTime. A good response sets the
     * city name on the card before stopping updates.
     */
    private void handleWeatherResponse(GpsStatusUtils gpsUtils, WeatherResp resp) throws Exception {
        dismissLoading();
        if (resp.code != 0 || resp.result == null || TextUtils.isEmpty(resp.result.pubTime)) {
            ToastUtil.showToastResource(R.string.common_hint_request_failed);
            return;
        }
        WeatherResp.Weather weather = resp.result;
        if (shareCardView != null && weather != null) {
            shareCardView.setPathLocation(weather.city_name);
        }
        gpsUtils.stopLocation();
    }

    /**
     * Sends the sport type and the report's calories as an int. A triathlon report, with
     * basicReport null, sends 0.
     */
    private void loadCalories() {
        showDefaultLoading();
        disposables.add(MaiApiRequests.fetchShareCardWallpapers(sportType, basicReport == null ? 0 : basicReport.calories.intValue())
                .map(result -> (List) result.resultBodyObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onWallPapersLoaded(list), error -> onWallPapersError(error)));
    }

    private void handleWeatherError(Throwable error) throws Exception {
        dismissLoading();
        ToastUtil.showToastResource(R.string.common_hint_request_failed);
    }

    /**
     * Marks the first wallpaper of every group as chosen, then builds a horizontal list and fills
     * it through refreshWallPapers for the current shareType.
     */
    private void onWallPapersLoaded(List<ShareCardWallPaperModel> list) throws Exception {
        dismissLoading();
        wallPaperModels = list;
        for (ShareCardWallPaperModel wp : list) {
            if (wp != null) {
                List<ShareCardWallPaperModel.WallPaper> wallPaperList = wp.getDataFileList();
                if (wallPaperList != null && wallPaperList.size() > 0) {
                    ShareCardWallPaperModel.WallPaper wps = wallPaperList.get(0);
                    if (wps != null) {
                        wps.setChoose(true);
                    }
                }
            }
        }
        LinearLayoutManager lm = new LinearLayoutManager(activity);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvWallPaper.setLayoutManager(lm);
        // With change animations off, notifyItemChanged on a selection redraws the item without
        // the default cross-fade. Stable ids are set before the adapter is attached.
        wallPaperAdapter = new ShareCardWallPaperAdapter(activity, wallPaperSelectListener);
        ((SimpleItemAnimator) rvWallPaper.getItemAnimator()).setSupportsChangeAnimations(false);
        wallPaperAdapter.setHasStableIds(true);
        rvWallPaper.setAdapter(wallPaperAdapter);
        refreshWallPapers();
    }

    private void onWallPapersError(Throwable error) throws Exception {
        dismissLoading();
        ToastUtil.showToastResource(R.string.common_hint_request_failed);
    }

    /**
     * The map style (shareType 1) shows loading and saves in a posted runnable; other styles are
     * captured and saved to the gallery at once.
     */
    private void saveCardLocally() {
        if (shareType == 1) {
            showDefaultLoading();
            shareCardView.post(() -> saveCardDirect());
        } else {
            Bitmap bitmap = ViewCapture.captureView(shareCardView);
            ViewCapture.saveToGallery(activity, bitmap);
        }
    }

    /**
     * The output name is fixed, so each share overwrites the previous sport_card_snap_shot.png in
     * the share directory.
     */
    private void saveSnapshot(File destFile, List<Pair<String, Bitmap>> bitmaps) {
        File outputFile = new File(destFile, "sport_card_snap_shot.png");
        String fileUrl = outputFile.getAbsolutePath();
        bitmaps.add(new Pair<>(fileUrl, snapshotBitmap));
        executeSaveTask(bitmaps, saved -> onSnapshotSaved(outputFile, saved));
    }

    /**
     * Loading is dismissed right after the write is queued, before it finishes; onSnapshotSaved
     * dismisses it again.
     */
    private void saveCardSnapshotAsync(File destFile, List<Pair<String, Bitmap>> bitmaps) {
        snapshotBitmap = ViewCapture.captureView(shareCardView);
        saveSnapshot(destFile, bitmaps);
        dismissLoading();
    }

    /**
     * Stops at the first bitmap that fails to save and reports false. An empty list reports true.
     */
    private void checkSnapshotsExist(List<Pair<String, Bitmap>> bitmaps, Action1<Boolean> consumer) {
        boolean saved = true;
        if (bitmaps.size() > 0) {
            for (Pair<String, Bitmap> bitmap : bitmaps) {
                if (!BitmapUtils.saveBitmap(bitmap.second, bitmap.first)) {
                    saved = false;
                    break;
                }
            }
        }

        final boolean finalSaved = saved;
        shareCardView.post(() -> {
            if (consumer != null) {
                consumer.call(finalSaved);
            }
        });
    }

    private void onSnapshotSaved(File fileUrl, Boolean saved) {
        if (saved == null || !saved) {
            dismissLoading();
        } else {
            dismissLoading();
            AppUtils.shareFile(activity, fileUrl, "image/*");
        }
    }

    /**
     * Captures the card and saves it to the gallery, then closes the loading shown by
     * saveCardLocally.
     */
    private void saveCardDirect() {
        Bitmap bitmap = ViewCapture.captureView(shareCardView);
        ViewCapture.saveToGallery(activity, bitmap);
        dismissLoading();
    }

    /**
     * Request codes: 4 is the camera capture, 3 is a gallery pick and 5 is the crop. A result
     * other than RESULT_OK is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // Rotation is fixed in the captured file before it is handed to the cropper.
            BitmapFileUtils.fixRotation(shareImageFile.getAbsolutePath());
            Uri fileUri = FileUtil.getUriForFile(getContext(), shareImageFile);
            cropImage(fileUri);
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            Uri fileUri = data.getData();
            // From Android 7 (N), the picked content is copied into the share directory and
            // exposed again through FileUtil.getUriForFile. Older versions pass the picked URI
            // straight to the crop.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File fileUrl = FileUtil.saveUriToDir(getContext(), FileUtil.getShareDir(), fileUri);
                fileUri = FileUtil.getUriForFile(getContext(), fileUrl);
            }
            cropImage(fileUri);
        } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            applyCroppedWallPaper();
        }
    }

    /**
     * Asks for a square 1:1 crop scaled to 800 by 800 and saved as PNG into the share directory
     * under wallPaperFileName. The result returns with code 5. URI permissions are granted so the
     * cropper can write the output; if no app handles the crop action, nothing happens.
     */
    private void cropImage(Uri fileUri) {
        File file = new File(FileUtil.getShareDir(), wallPaperFileName);
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri uri = FileUtil.getUriForFile(getContext(), file);
        intent.setDataAndType(fileUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        NavigationHelper.grantUriPermissions(getContext(), uri, intent);

        try {
            startActivityForResult(intent, 5);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Runs for every group, not just the visible one. Example: group [A chosen, B] with no custom
     * slot becomes [C chosen, A, B], where C is the cropped file. A later crop rewrites C's path
     * in place.
     */
    private void applyCroppedWallPaper() {
        File file = new File(FileUtil.getShareDir(), wallPaperFileName);
        if (!file.exists() || shareCardView == null) {
            return;
        }

        for (ShareCardWallPaperModel paperModel : wallPaperModels) {
            if (paperModel != null) {
                List<ShareCardWallPaperModel.WallPaper> wallPaperList = paperModel.getDataFileList();
                if (wallPaperList != null) {
                    boolean exist = false;
                    for (int position = 0; position < wallPaperList.size(); position++) {
                        ShareCardWallPaperModel.WallPaper item = wallPaperList.get(position);
                        if (position == 0) {
                            // Only the first item's custom flag decides whether a custom slot
                            // already exists.
                            exist = item.isCustom();
                        }
                        if (item != null && item.isChoose()) {
                            item.setChoose(false);
                            // position is the index inside this group.
                            wallPaperAdapter.notifyItemChanged(position);
                            break;
                        }
                    }
                    // a custom wallpaper always sits in the first slot
                    if (exist) {
                        ShareCardWallPaperModel.WallPaper item = wallPaperList.get(0);
                        item.setDownloadUrl(file.getPath());
                        item.setChoose(true);
                    } else {
                        ShareCardWallPaperModel.WallPaper item = new ShareCardWallPaperModel.WallPaper();
                        item.setDownloadUrl(file.getPath());
                        item.setChoose(true);
                        item.setCustom(true);
                        wallPaperList.add(0, item);
                    }
                }
            }
        }

        // The card background is set from the file path directly, whatever wallpaper group is
        // currently shown.
        shareCardView.setCardBackground(file.getPath());
        if (wallPaperAdapter != null) {
            wallPaperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The flag lets a late location callback stop updates.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyed = true;
    }

    /**
     * Disposing here cancels every pending request added in this class.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * Only the first grant result is checked, and an empty result array is ignored. Code 1 reopens
     * the wallpaper dialog and code 2 resumes the photo. Code 1000 runs saveCardLocally, the same
     * step checkStoragePermissionAndSave takes when permissions are already held. Denials go to
     * PermissionHelper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            boolean access = grantResults[0] == PackageManager.PERMISSION_GRANTED;

            switch (requestCode) {
                case 1:
                    if (access) {
                        showWallPaperDialog();
                    } else {
                        PermissionHelper.getInstance().handlePermissionResult(this,
                                requestCode,
                                permissions,
                                grantResults,
                                false);
                    }
                    break;
                case 2:
                    if (access) {
                        takePhoto();
                    } else {
                        PermissionHelper.getInstance().handlePermissionResult(this,
                                requestCode,
                                permissions,
                                grantResults,
                                false);
                    }
                    break;
                case 1000:
                    if (access) {
                        saveCardLocally();
                    } else {
                        PermissionHelper.getInstance().handlePermissionResult(this,
                                requestCode,
                                permissions,
                                grantResults,
                                false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_share;
    }

    /**
     * readArguments must come first, because sportType and the GPS bundle decide the styles in
     * initCardItems. The style adapter is then built over the filled cardItems list.
     */
    @Override
    protected void initView(View view) {
        readArguments(getArguments());

        initCardItems();
        loadCalories();

        LinearLayoutManager lm = new LinearLayoutManager(activity);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvStyle.setLayoutManager(lm);
        styleAdapter = new ShareCardStyleAdapter(cardItems, activity, styleSelectListener);
        ((SimpleItemAnimator) rvStyle.getItemAnimator()).setSupportsChangeAnimations(false);
        styleAdapter.setHasStableIds(true);
        rvStyle.setAdapter(styleAdapter);
        // Removes custom wallpaper files left over from earlier visits to this screen.
        deleteTempPhotos();

        // Clears the currently chosen quote, then marks a random one and shows it; the same quote
        // can be picked again.
        shareCardView.setListener(new CardChangeListener() {
            @Override
            public void onCardRefresh() {
                for (WatchFamousCelebrities data : celebrities) {
                    if (data != null && data.isChoose()) {
                        data.setChoose(false);
                        break;
                    }
                }

                // pick a random quote for the clock-in card
                if (shareCardView != null && celebrities != null && celebrities.size() > 0) {
                    // With 5 quotes, nextInt gives an index from 0 to 4.
                    int index = new Random().nextInt(celebrities.size());
                    celebrities.get(index).setChoose(true);
                    shareCardView.setClockInText(celebrities.get(index).getEnglish());
                }
            }
        });
    }

    /**
     * A missing directory makes listFiles return null, which ends the method. The match is on the
     * full path, so any file whose path contains mai_paper is deleted.
     */
    private void deleteTempPhotos() {
        File shareDir = new File(FileUtil.getShareDir());
        File[] files = shareDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file == null) {
                continue;
            }
            String path = file.getPath();
            if (path != null && path.contains("mai_paper")) {
                file.delete();
            }
        }
    }

    /**
     * Wires the back, share and save buttons and the add-wallpaper image to their handlers.
     */
    @Override
    protected void initData() {
        super.initData();
        titleBack.setOnClickListener(v -> onBackClick(v));
        titleShare.setOnClickListener(v -> onShareClick(v));
        titleSave.setOnClickListener(v -> onSaveClick(v));
        ivAddWallPaper.setOnClickListener(v -> onAddWallPaperClick(v));
    }

    /**
     * Hands the bound title bar view to the base fragment.
     */
    @Override
    protected View getTitleBarView() {
        return titleBar;
    }
}
