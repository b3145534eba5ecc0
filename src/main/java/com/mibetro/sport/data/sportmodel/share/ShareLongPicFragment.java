/*
 * Builds a long, shareable sport summary page and turns it into one image. onAttach reads the
 * fragment arguments, computes the shrink factor scale and looks up the product's model name.
 * initView then loads the detail, GPS and up to three triathlon images off the UI thread, and
 * shrinks margins, sizes and text by scale. 500 ms later it lays out a QR card whose code is
 * encoded on a worker thread. Save and share both capture the whole NestedScrollView as one
 * bitmap: save passes it to the gallery, while share writes it to a fixed file in the share
 * directory and hands that file to AppUtils.shareFile as an image.
 */
package com.mibetro.sport.data.sportmodel.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import app.config.server.ServerConfig;
import app.device.manager.DeviceManager;
import app.util.AppUtils;
import app.util.FileUtil;
import app.util.GlideHelper;
import app.util.PermissionHelper;
import app.bridge.AppConfigBridge;
import common.base.app.core.capture.ViewCapture;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.core.config.model.ProductModel;
import com.xiaomi.common.util.DensityUtil;

import rx.functions.Action1;

import java.io.File;
import java.util.ArrayList;

public class ShareLongPicFragment extends BaseFragment {

    @BindView(R.id.close)
    View close;

    String detailPath;
    String gpsPath;
    String deviceId;
    Integer deviceType;
    Integer deviceModule;
    @BindView(R.id.nestScroll)
    NestedScrollView nestedScrollView;
    @BindView(R.id.tv_scroll_up)
    View tvScrollUp;
    @BindView(R.id.content_container)
    View contentContainer;
    @BindView(R.id.gps_img)
    ImageView gpsImg;
    @BindView(R.id.detail_img)
    ImageView detailImg;

    @BindView(R.id.device_info_container)
    View deviceInfoContainer;
    @BindView(R.id.device_icon)
    ImageView deviceIcon;
    @BindView(R.id.device_name)
    TextView deviceName;
    @BindView(R.id.qrcode_container)
    View qrcodeContainer;
    @BindView(R.id.qrcode_device_icon)
    ImageView qrcodeDeviceIcon;
    @BindView(R.id.qrcode_desc_container)
    View qrcodeDescContainer;
    @BindView(R.id.qrcode_desc_title)
    TextView qrcodeDescTitle;
    @BindView(R.id.qrcode_desc_msg)
    TextView qrcodeDescMsg;
    @BindView(R.id.qrcode_icon)
    ImageView qrcodeIcon;
    @BindView(R.id.save)
    View save;
    @BindView(R.id.share)
    View share;
    @BindView(R.id.triathlon_frame_name_1)
    TextView triathlonFrameName1;
    @BindView(R.id.triathlon_frame_img_1)
    ImageView triathlonFrameImg1;
    @BindView(R.id.triathlon_frame_name_2)
    TextView triathlonFrameName2;
    @BindView(R.id.triathlon_frame_img_2)
    ImageView triathlonFrameImg2;
    @BindView(R.id.triathlon_frame_name_3)
    TextView triathlonFrameName3;
    @BindView(R.id.triathlon_frame_img_3)
    ImageView triathlonFrameImg3;
    /**
     * Shrink factor below 1, set once in onAttach; every scale* helper multiplies by it, so it
     * must be set before initView runs.
     */
    private float scale;
    /**
     * Parcelled list from the arguments; list index i picks triathlon frame i+1, and only indices
     * 0 to 2 are ever shown.
     */
    private ArrayList<TriathlonDetailFile> triathlonDetailFiles;
    /**
     * Stays null when neither the device nor the argument type/module pair resolves a product.
     */
    private String deviceModelName;


    @Override
    protected void initView(View view) {

        setStatusBarDarkFont(false);

        loadImages();

        bindDeviceInfo();

        // Runs 500 ms later on the UI thread; tryLayoutQrcode drops the call when isViewInvalid
        // reports true.
        qrcodeContainer.postDelayed(() -> {
            tryLayoutQrcode();
        }, 500);

        close.setOnClickListener((view1) -> {
            closeFragment(view1);
        });

        save.setOnClickListener(this::onSaveClicked);

        share.setOnClickListener(this::onShareClicked);

        // View.setOnScrollChangeListener exists only from API 23, so on older versions the scroll
        // hint stays visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                boolean scrolledDown = false;

                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // One-shot: the first scroll away from the top hides the hint for good, and
                    // scrolling back to 0 does not show it again.
                    if (!scrolledDown && scrollY > 0) {
                        tvScrollUp.setVisibility(View.INVISIBLE);
                        scrolledDown = true;
                    }
                }
            });
        }

        // An empty path skips the entry but not its slot, because the slot follows i: with paths
        // [a, "", c], frames 1 and 3 are filled and frame 2 is left untouched.
        if(triathlonDetailFiles!=null && triathlonDetailFiles.size()>0){
            for (int i = 0; i < triathlonDetailFiles.size(); i++) {
                TriathlonDetailFile triathlonDetailFile = triathlonDetailFiles.get(i);
                if(TextUtils.isEmpty(triathlonDetailFile.imagePath)){
                    continue;
                }

                String path = triathlonDetailFile.imagePath;
                String typeName = null;
                // Types 1, 6 and 10 get the running, cycling and swimming labels; any other type
                // leaves typeName null, which TextView shows as empty text.
                switch (triathlonDetailFile.type){
                    case 1:
                        typeName = getString(R.string.sport_list_type_running);
                        break;
                    case 6:
                        typeName = getString(R.string.sport_list_type_cycling);
                        break;
                    case 10:
                        typeName = getString(R.string.sport_list_type_swimming);
                        break;
                }
                if(i==0){
                    triathlonFrameName1.setVisibility(View.VISIBLE);
                    triathlonFrameImg1.setVisibility(View.VISIBLE);
                    scaleViewMargins(triathlonFrameName1);
                    scaleTextSize(triathlonFrameName1);
                    triathlonFrameName1.setText(typeName);
                    scaleViewMargins(triathlonFrameImg1);
                    loadImageAsync(path, triathlonFrameImg1);
                } else if (i==1){
                    triathlonFrameName2.setVisibility(View.VISIBLE);
                    triathlonFrameImg2.setVisibility(View.VISIBLE);
                    scaleViewMargins(triathlonFrameName2);
                    scaleTextSize(triathlonFrameName2);
                    triathlonFrameName2.setText(typeName);
                    scaleViewMargins(triathlonFrameImg2);
                    loadImageAsync(path, triathlonFrameImg2);
                } else if (i==2){
                    triathlonFrameName3.setVisibility(View.VISIBLE);
                    triathlonFrameImg3.setVisibility(View.VISIBLE);
                    scaleViewMargins(triathlonFrameName3);
                    scaleTextSize(triathlonFrameName3);
                    triathlonFrameName3.setText(typeName);
                    scaleViewMargins(triathlonFrameImg3);
                    loadImageAsync(path, triathlonFrameImg3);
                }

            }
        }

    }

    /**
     * Without a GPS path no map is loaded; the image keeps its layout height, scaled, and is
     * filled with the page background color as a placeholder.
     */
    private void loadImages() {
        if (TextUtils.isEmpty(gpsPath)) {
            scaleViewHeight(gpsImg);
            gpsImg.setBackgroundColor(getResources().getColor(R.color.common_page_bg_color));
        } else {
            loadImageAsync(gpsPath, gpsImg);
        }
        scaleViewMargins(detailImg);
        loadImageAsync(detailPath, detailImg);
    }

    /**
     * The row shows only when DeviceManager knows deviceId; otherwise it is set to GONE, so it
     * takes no space in the capture.
     */
    private void bindDeviceInfo() {
        DeviceModel2 deviceModel = DeviceManager.getInstance().getDeviceById(deviceId);
        if (deviceModel != null) {
            scaleViewMargins(deviceInfoContainer);
            scaleViewSize(deviceIcon);
            scaleTextSize(deviceName);
            scaleViewMargins(deviceName);
            GlideHelper.loadDeviceImage(deviceIcon, deviceModel, 1);
            // The name comes from the product lookup in onAttach, not from deviceModel, and may be
            // null.
            deviceName.setText(deviceModelName);
        } else {
            deviceInfoContainer.setVisibility(View.GONE);
        }
    }


    private void closeFragment(View view) {
        finishView();
    }

    /**
     * Storage permissions are checked only below API 29; when one is missing the save waits for
     * onRequestPermissionsResult, which saves only for request code 1000.
     */
    private void onSaveClicked(View v) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            PermissionHelper ph = PermissionHelper.getInstance();
            if (ph.hasMissingPermissions(ServerConfig.storagePermissions)) {
                PermissionHelper.getInstance().requestPermissions(this, ServerConfig.storagePermissions);
            } else {
                requestSave();
            }
        } else {
            requestSave();
        }
    }

    private void onShareClicked(View view) {
        // Posting puts the capture at the end of the main-thread queue, after any work already
        // queued there.
        share.post(() -> {
            shareScreenshot();
        });
    }

    private void tryLayoutQrcode() {
        if (isViewInvalid()) return;
        layoutQrcodeCard();
    }

    private void setQrcodeBitmap(Bitmap qrcodeBitmap) {
        qrcodeIcon.setImageBitmap(qrcodeBitmap);
    }

    private void shareImageFile(File file) {
        AppUtils.shareFile(activity, file, "image/*");
    }

    private void shareScreenshot() {
        captureScreenshot(file -> {
            shareImageFile(file);
        });
    }

    /**
     * Sets the view's height to the bitmap's pixel height times scale: a 1200 px tall image at
     * scale 0.68 gets 816 px. A null bitmap from a failed decode leaves the view as it was.
     */
    private void applyScaledBitmap(ImageView imageView, Bitmap bm) {
        if (bm == null) return;
        imageView.getLayoutParams().height = (int) (bm.getHeight() * scale);
        imageView.setImageBitmap(bm);
    }

    /**
     * Capture and gallery write both run on the calling thread, which is the UI thread when
     * reached through requestSave.
     */
    private void saveScreenshot() {
        Bitmap bitmap = ViewCapture.getBitmapFromView(nestedScrollView);
        ViewCapture.saveBitmapToGallery(activity, bitmap);
    }

    /**
     * Runs on the shared executor and encodes the app config's website as a 60 dp black code with
     * no logo; the bitmap goes back through runOnUiThread because qrcodeIcon must only be touched
     * on the UI thread.
     */
    private void generateQrcode() {
        Bitmap qrcodeBitmap = QRCodeEncoder.syncEncodeQRCode(
                AppConfigBridge.getInstance().getAppConfig().website,
                DensityUtil.dp2px(60.0F), Color.BLACK, null);
        activity.runOnUiThread(() -> {
            setQrcodeBitmap(qrcodeBitmap);
        });
    }

    /**
     * The decode runs on the shared executor, and the result is posted to imageView, so
     * applyScaledBitmap runs on the UI thread. BitmapFactory.decodeFile returns null when the file
     * cannot be decoded, and applyScaledBitmap ignores that case.
     */
    private void loadImageAsync(String path, ImageView imageView) {
        WearableApplication.getInstance().getExecutorService()
                .execute(() -> {
                    Bitmap bm = BitmapFactory.decodeFile(path);
                    imageView.post(() -> {
                        applyScaledBitmap(imageView, bm);
                    });
                });
    }

    private void requestSave() {
        save.post(() -> saveScreenshot());
    }

    /**
     * The compound assignment truncates back to int: at scale 0.68 a 50 px icon becomes 34 px.
     * Each call shrinks the view again, so call it once per view.
     */
    public void scaleViewSize(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height *= 1 * scale;
        layoutParams.width *= 1 * scale;
        view.setLayoutParams(layoutParams);
    }

    public void scaleViewHeight(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height *= 1 * scale;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Precondition: the view's layout params must be MarginLayoutParams, or the cast throws
     * ClassCastException. Each margin is truncated on its own, e.g. 16 px at scale 0.68 becomes 10
     * px.
     */
    public void scaleViewMargins(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMargins(
                ((int) (layoutParams.leftMargin * 1 * scale)),
                ((int) (layoutParams.topMargin * 1 * scale)),
                ((int) (layoutParams.rightMargin * 1 * scale)),
                ((int) (layoutParams.bottomMargin * 1 * scale)));
        view.setLayoutParams(layoutParams);
    }

    /**
     * getTextSize returns pixels, so setting the size back with COMPLEX_UNIT_PX scales it exactly;
     * the default sp unit would convert the pixel value a second time.
     */
    public void scaleTextSize(TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
    }

    private void generateQrcodeAsync() {
        WearableApplication.getInstance().getExecutorService()
                .execute(this::generateQrcode);
    }

    /**
     * Only a GradientDrawable background gets its corner radius scaled; any other background keeps
     * its corners.
     */
    private void layoutQrcodeCard() {
        Drawable drawable = qrcodeContainer.getBackground();
        if (drawable != null && drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.common_card_item_radius) * scale);
            qrcodeContainer.setBackground(gradientDrawable);
        }
        scaleViewHeight(qrcodeContainer);
        scaleViewMargins(qrcodeContainer);
        scaleViewSize(qrcodeDeviceIcon);
        scaleViewMargins(qrcodeDeviceIcon);
        scaleViewMargins(qrcodeDescContainer);
        scaleTextSize(qrcodeDescTitle);
        scaleTextSize(qrcodeDescMsg);
        scaleViewMargins(qrcodeDescMsg);
        scaleViewSize(qrcodeIcon);
        scaleViewMargins(qrcodeIcon);
        // The texts depend on what resolved the device. A known device fills the icon, title and
        // message. With only a valid type/module pair, the title is hidden and the icon is not
        // loaded. Otherwise the layout's own texts stay.
        DeviceModel2 deviceModel = DeviceManager.getInstance().getDeviceById(deviceId);
        if (deviceModel != null) {
            GlideHelper.loadDeviceImage(qrcodeDeviceIcon,
                    deviceModel, 1);
            qrcodeDescTitle.setText(getString(R.string.share_from_device,
                    deviceModel.getName()));
            qrcodeDescMsg.setText(getString(R.string.share_qrcode_desc, deviceModelName));
        } else if (deviceType != null && deviceType > 0
                && deviceModule != null && deviceModule > 0) {
            qrcodeDescTitle.setVisibility(View.GONE);
            qrcodeDescMsg.setText(getString(R.string.share_qrcode_desc, deviceModelName));
        }
        qrcodeContainer.postInvalidate();

        // Started last, after qrcodeIcon has already been resized by scaleViewSize.
        generateQrcodeAsync();
    }

    /**
     * The bitmap is taken on the calling thread and the file write runs on the executor; callback
     * receives the file on the UI thread.
     */
    private void captureScreenshot(Action1<File> callback) {
        File fileDir = new File(FileUtil.getShareDir());
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        Bitmap bitmap = ViewCapture.getBitmapFromView(nestedScrollView);
        WearableApplication.getInstance().getExecutorService()
                .execute(() -> saveBitmapAndNotify(bitmap, fileDir, callback));
    }

    private void saveBitmapAndNotify(Bitmap bitmap, File fileDir, Action1 callback) {
        // The file name is fixed, so every share writes to the same path in the share directory.
        ViewCapture.saveBitmapToFile(activity, bitmap, fileDir, "sport_shot.jpg");
        activity.runOnUiThread(() -> {
            if (callback != null) {
                callback.call(new File(fileDir, "sport_shot.jpg"));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_long_pic;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Requires an argument bundle. Bundle.getInt returns 0 for a missing key, so deviceType
        // and deviceModule are never null here; 0 means absent, and the > 0 checks rely on that.
        detailPath = getArguments().getString("key_param1");
        gpsPath = getArguments().getString("key_param2");
        deviceId = getArguments().getString("key_param3");
        deviceType = getArguments().getInt("deviceType");
        deviceModule = getArguments().getInt("deviceModule");
        triathlonDetailFiles = getArguments().getParcelableArrayList("triathlonDetailFiles");
        // Ratio by which the page content is shrunk to fit the screen width minus the side padding
        float paddingSum = DensityUtil.dp2px(66 + 24 + 24);
        // Example: on a 1080 px wide screen at density 3, paddingSum is 342 px and scale is 738 /
        // 1080, about 0.68.
        scale = 1f * (DensityUtil.getScreenWidth() - paddingSum) / DensityUtil.getScreenWidth();
        DeviceModel2 deviceModel = DeviceManager.getInstance().getDeviceById(deviceId);
        ProductModel.Product product;
        // A known device's own type/module wins; the argument pair is used only when both values
        // are positive, and otherwise product is null.
        if (deviceModel != null) {
            product = AppConfigBridge.getInstance().getProductByPair(new Pair<>(deviceModel.getDeviceType(), deviceModel.getDeviceModule()));
        }else {
            if (deviceType != null && deviceType > 0
                    && deviceModule != null && deviceModule > 0) {
                product = AppConfigBridge.getInstance().getProductByPair(new Pair<>(deviceType, deviceModule));
            } else {
                product = null;
            }
        }

        if (product != null) {
           deviceModelName = product.deviceModelName;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result decides; an empty array, as when the request is cancelled, does
        // nothing.
        if (grantResults.length > 0) {
            boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (granted && 1000 == requestCode) {
                requestSave();
            } else {
                PermissionHelper.getInstance().handlePermissionResult(this, requestCode, permissions, grantResults, false);
            }
        }
    }

    /**
     * Parcelable pair of a sport type code and an image path, carried in the triathlonDetailFiles
     * argument.
     */
    public static class TriathlonDetailFile implements Parcelable {
        int type;
        String imagePath;

        public TriathlonDetailFile(int type, String imagePath) {
            this.type = type;
            this.imagePath = imagePath;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor: type first,
            // then imagePath.
            dest.writeInt(this.type);
            dest.writeString(this.imagePath);
        }

        protected TriathlonDetailFile(Parcel in) {
            this.type = in.readInt();
            this.imagePath = in.readString();
        }

        public static final Parcelable.Creator<TriathlonDetailFile> CREATOR = new Parcelable.Creator<TriathlonDetailFile>() {
            @Override
            public TriathlonDetailFile createFromParcel(Parcel source) {
                return new TriathlonDetailFile(source);
            }

            @Override
            public TriathlonDetailFile[] newArray(int size) {
                return new TriathlonDetailFile[size];
            }
        };
    }
}
