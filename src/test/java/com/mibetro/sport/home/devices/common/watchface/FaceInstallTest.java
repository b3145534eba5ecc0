package com.mibetro.sport.home.devices.common.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.config.server.ServerConfig;
import app.device.sync.SyncResultListener;
import app.util.NavigationHelper;

import com.google.gson.Gson;
import com.mibetro.sport.R;
import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.home.devices.ble.page.BleDeviceFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.home.devices.common.watchface.presenter.FaceMarketViewModel;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceIcon;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;
import com.mibetro.sport.testing.Screen;
import com.mibetro.sport.testing.WatchRig;
import com.mibetro.sport.stub.watch.StandInWatch;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** A market face's page (the watch's face protocol is version 1): download from the cloud, install over Bluetooth, apply, delete. */
@RunWith(AppTestRunner.class)
// a photo face's picture goes to the watch as RGB 565, which only the native graphics copy out (one mode for the class: the app's native library loads once)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceInstallTest {
    private WatchRig rig;
    private DeviceModel2 device;

    /** A connected watch, storage granted. */
    @Before
    public void setUp() throws Exception {
        rig = new WatchRig();
        device = rig.connect();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ServerConfig.storagePermissions);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void downloadsInstallsAndAppliesAFace() {
        Fragment page = open(0);
        assertEquals("FaceInfoBleFragment", page.getClass().getSimpleName());
        page.getView().findViewById(R.id.mButton1).performClick();
        WatchRig.await("the install", () -> rig.watch.requests(4, 1) == 1 && FaceUtil.isInstalled(101L));
        assertEquals(1, rig.watch.requests(4, 4));
        assertTrue("the face file", rig.watch.rawBytesOn(StandInWatch.MASS) > 6000);
        // the face list the device page then reads: the watch has the face, as its current one
        AtomicBoolean synced = new AtomicBoolean();
        device.syncWatchFaces(new SyncResultListener() {
            @Override public void onSuccess(DeviceModel2 d, int tag, Object data) { synced.set(true); }
            @Override public void onError(DeviceModel2 d, int tag) { }
        });
        WatchRig.await("the face list", synced::get);
        assertTrue(FaceUtil.getFace(101L).isCurrent);
    }

    @Test
    public void deletesAnInstalledFace() {
        Fragment page = open(1);
        page.getView().findViewById(R.id.mButton1).performClick();
        WatchRig.await("the install", () -> rig.watch.requests(4, 1) == 1 && FaceUtil.isInstalled(102L));

        page.getView().findViewById(R.id.mButton2).performClick();
        ((CommonDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WatchRig.await("the deletion", () -> page.getActivity().isFinishing());
        assertFalse(FaceUtil.isInstalled(102L));
        assertEquals(1, rig.watch.requests(4, 2));
    }

    /** The gallery choice on a photo face's page asks the system's picker for one of the phone's pictures. */
    @Test
    public void galleryAsksThePickerForAPicture() {
        Fragment page = open(1);
        page.getView().findViewById(R.id.imgLabelView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        Intent pick = shadowOf(page.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
    }

    /** Without storage, the gallery choice asks for it first; once the user grants it, the picker opens. */
    @Test
    public void galleryOpensThePickerOnceStorageIsGranted() {
        Fragment page = open(1);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(ServerConfig.storagePermissions);
        page.getView().findViewById(R.id.imgLabelView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(page.getActivity()).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, android.content.pm.PackageManager.PERMISSION_GRANTED);
        page.getActivity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        Intent pick = shadowOf(page.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
    }

    /** The package kept from an earlier download (same MD5) goes to the watch again without a download. */
    @Test
    public void reinstallSendsTheKeptPackage() throws Exception {
        Fragment page = open(0);
        page.getView().findViewById(R.id.mButton1).performClick();
        WatchRig.await("the install", () -> rig.watch.requests(4, 1) == 1 && FaceUtil.isInstalled(101L));
        page.getView().findViewById(R.id.mButton2).performClick();
        ((CommonDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WatchRig.await("the deletion", () -> page.getActivity().isFinishing());
        java.io.File kept = new java.io.File(FaceUtil.zipPath(com.xiaomi.common.util.Md5Utils.md5OfPath("stubs/com/mibetro/sport/stub/cloud/data/files/faces/101.bin")));
        assertTrue(kept.setLastModified(1000));

        Fragment again = open(0);
        again.getView().findViewById(R.id.mButton1).performClick();
        WatchRig.await("the second install", () -> rig.watch.requests(4, 1) == 2 && FaceUtil.isInstalled(101L));
        assertEquals(2, rig.watch.requests(4, 4));
        assertEquals(1000, kept.lastModified());
    }

    /** A photo face: a gallery picture opens the crop page, with the face's styles in a row, each at the face size, and the picture under the style layer, where a finger moves it; Save and use sends the picture and applies the face; a picture picked after it shows on the face. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void cropPageShowsTheFaceStylesAndSaveAppliesThePicture() throws Exception {
        // the device page, under the face pages, reads the watch's faces again after a save
        Bundle device = new Bundle();
        device.putString("key_param1", this.device.getDid());
        DeviceSettingsTest.open(BleDeviceFragment.class, device);
        Fragment page = open(1);
        page.getView().findViewById(R.id.mButton1).performClick();
        WatchRig.await("the install", () -> rig.watch.requests(4, 1) == 1 && FaceUtil.isInstalled(102L)
                && CloudAccount.text(R.string.common_set_success).equals(CloudAccount.lastToast()));
        // the face's picture and its style layer, one over the other, at the face size (decoded off the main thread)
        FaceInfoBase<?, ?> info = (FaceInfoBase<?, ?>) page;
        for (FaceIcon layer : new FaceIcon[]{info.mImageView, info.styleView}) {
            int width = layer.getW() - 2 * FaceIcon.marginMedium, height = layer.getH() - 2 * FaceIcon.marginMedium;
            WatchRig.await("the face's pictures", () -> layer.getDrawable() != null
                    && layer.getDrawable().getIntrinsicWidth() == width && layer.getDrawable().getIntrinsicHeight() == height);
        }
        FaceCropActivity crop = pickPhoto(page, Color.GREEN);
        assertTrue("the crop view's height", crop.findViewById(R.id.mImageView).getHeight() > 0);
        RecyclerView styles = crop.findViewById(R.id.mStyleView);
        assertEquals(2, styles.getChildCount());
        View style = styles.getChildAt(1);
        assertEquals(((FaceIcon) style.findViewById(R.id.mImageView)).getW(), style.getWidth());
        // the picture shows under the style layer, which lies on the crop frame in the middle of the picture's view
        View layer = crop.findViewById(R.id.styleImg), picture = crop.findViewById(R.id.mImageView);
        int[] at = new int[2];
        layer.getLocationInWindow(at);
        int x = at[0] + layer.getWidth() / 2, y = at[1] + layer.getHeight() / 2;
        Screen.drawn(crop);
        assertEquals(Color.GREEN, Screen.drawn(crop).getPixel(x, y));
        // a finger drawn to the left moves the picture: its right edge leaves a spot beside the frame
        int beside = x + layer.getWidth() / 2 + 50, there = Screen.drawn(crop).getPixel(beside, y);
        Screen.drag(picture, -100, 0);
        assertNotEquals(there, Screen.drawn(crop).getPixel(beside, y));

        confirm(page, crop);
        int toasts = ShadowToast.shownToastCount();
        page.getView().findViewById(R.id.mButton1).performClick();
        // the watch's answer comes on the Bluetooth thread
        WatchRig.await("the save", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(CloudAccount.text(R.string.common_set_success), CloudAccount.lastToast());

        // a second picture is cropped into the same file: the face page shows it, not the first
        confirm(page, pickPhoto(page, Color.RED));
        WatchRig.await("the second picture on the face", () -> {
            Bitmap shown = ((BitmapDrawable) info.mImageView.getDrawable()).getBitmap();
            return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == Color.RED;
        });
    }

    /** Picks a photo of one colour from the gallery on the face page: the crop page, once its picture is in. */
    private FaceCropActivity pickPhoto(Fragment page, int colour) throws Exception {
        Activity host = page.getActivity();
        page.getView().findViewById(R.id.imgLabelView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        java.io.File photo = new java.io.File(host.getCacheDir(), "photo.png");
        Bitmap picture = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        FaceCropActivity crop = Robolectric.buildActivity(FaceCropActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().visible().get();
        WatchRig.await("the picture", () -> {
            ShadowLooper.idleMainLooper();
            return crop.findViewById(R.id.mConfirmView).isEnabled();
        });
        return crop;
    }

    /** Confirms the crop and hands its result back to the face page. */
    private void confirm(Fragment page, FaceCropActivity crop) {
        // a screen draws the page before a user can tap Confirm
        Screen.drawn(crop);
        crop.findViewById(R.id.mConfirmView).performClick();
        WatchRig.await("the cropped picture", crop::isFinishing);
        shadowOf(page.getActivity()).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** Opens the page of the first tag's face at index, as a tap on it in the market does. */
    private Fragment open(int index) {
        Fragment marketPage = DeviceSettingsTest.open(FaceMarketFragment.class, null);
        FaceMarketViewModel market = new FaceMarketViewModel();
        market.refresh();
        WatchRig.await("the market", () -> !market.liveData.getValue().isLoading());
        WatchFaceInfo face = market.liveData.getValue().value.get(0).dataList.get(index);
        Bundle bundle = new Bundle();
        bundle.putSerializable("face_bean", new Gson().toJson(face));
        NavigationHelper.getInstance().startWatchFaceSettings(marketPage.getActivity(), device, face.systemTags, bundle);
        return DeviceSettingsTest.next();
    }
}
