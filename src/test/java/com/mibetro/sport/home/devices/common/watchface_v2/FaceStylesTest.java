package com.mibetro.sport.home.devices.common.watchface_v2;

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
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.config.server.ServerConfig;
import app.device.sync.SyncResultListener;
import app.util.NavigationHelper;

import com.google.gson.Gson;
import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.CommonBaseActivity;
import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.home.devices.ble.page.BleDeviceFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest;
import com.mibetro.sport.home.devices.common.watchface.FaceMarketFragment;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.home.devices.common.watchface.presenter.FaceMarketViewModel;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.Screen;
import com.mibetro.sport.testing.WatchRig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** On "Mibetro Watch B" (its faces have no version-1 page): a store face deleted, and the photo, AI and art faces, from the market to the watch. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
// the crop page is read as a screen draws it
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceStylesTest {
    private WatchRig rig;
    private DeviceModel2 device;

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig(true);
        device = rig.connect();
        // the face list, as the device page reads it (with the watch's picture format)
        syncFaces();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ServerConfig.storagePermissions);
        // the file provider keeps its roots from the first test's folders
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /** The photo face: a photo from the gallery, cropped, added as a background, and the face sent to the watch. */
    @Test
    public void sendsAPhotoFace() throws Exception {
        Fragment page = open(0, 1);
        assertEquals("FacePhotoFragment", page.getClass().getSimpleName());
        page.getView().findViewById(R.id.mButton1).performClick();
        WatchRig.await("the install", () -> rig.watch.requests(4, 2) == 1 && FaceUtil.isInstalled(102L));
        // a new photo face shows its default picture and the add button
        WatchRig.await("the face's pictures", () -> page.getView().findViewById(R.id.rv_photo_bg).getVisibility() == android.view.View.VISIBLE);
        CommonBaseActivity crop = cropPhoto((FaceInfoBleV2Fragment) page);
        page.getView().findViewById(R.id.mButton1).performClick();
        WatchRig.await("the face on the watch (used once installed, then with the picture)", () -> rig.watch.requests(4, 5) == 2);
        // the watch's list: the face current, with the cropped picture among its backgrounds
        String picture = shadowOf(crop).getResultIntent().getStringExtra("extra_md5");
        syncFaces();
        WatchFaceInfo onWatch = FaceUtil.getFace(102L);
        assertTrue(onWatch.isCurrent);
        assertTrue(onWatch.watchFaceBackgrounds.stream().anyMatch(b -> picture.equals(b.url)));
        // opened again to edit it, the face has both its pictures (the style kept by the cloud), not the default alone
        RecyclerView pictures = open(0, 1).getView().findViewById(R.id.rv_photo_bg);
        WatchRig.await("the face's two pictures and the add button", () -> {
            ShadowLooper.idleMainLooper();
            return pictures.getAdapter().getItemCount() == 3;
        });
    }

    /** The device page's face card opens the store of the second face protocol. */
    @Test
    public void faceCardOpensTheSecondStore() {
        Bundle args = new Bundle();
        args.putString("key_param1", device.getDid());
        DeviceSettingsTest.open(BleDeviceFragment.class, args).getView().findViewById(R.id.home_watch_face_view).performClick();
        assertEquals("FaceV2Fragment", DeviceSettingsTest.next().getClass().getSimpleName());
    }

    /** A store face on the second face protocol: "Download and use" installs it and makes it current; then it is deleted from the watch. */
    @Test
    public void downloadsUsesAndDeletesAFace() {
        Fragment page = open(0, 0);
        page.getView().findViewById(R.id.mButton1).performClick();
        WatchRig.await("the install", () -> rig.watch.requests(4, 2) == 1 && FaceUtil.isInstalled(101L));
        WatchRig.await("the face used", () -> rig.watch.requests(4, 5) == 1 && FaceUtil.getFace(101L).isCurrent);
        page.getView().findViewById(R.id.mButton2).performClick();
        ((CommonDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WatchRig.await("the deletion", () -> page.getActivity().isFinishing());
        syncFaces();
        assertFalse(FaceUtil.isInstalled(101L));
    }

    /** "Update" on an installed face's page downloads the face again and sends it to the watch. */
    @Test
    public void updateSendsTheFaceAgain() {
        Fragment page = open(0, 0);
        page.getView().findViewById(R.id.mButton1).performClick();
        WatchRig.await("the install", () -> rig.watch.requests(4, 2) == 1 && FaceUtil.isInstalled(101L));
        page.getView().findViewById(R.id.mUpdateView).performClick();
        WatchRig.await("the face sent again", () -> rig.watch.requests(4, 2) == 2);
    }

    /** Picks a photo from the gallery on the page; on the crop page the title reads on its bar, the picture fills the frame and a finger moves it; Confirm's result goes back to the page. */
    private CommonBaseActivity cropPhoto(FaceInfoBleV2Fragment page) throws Exception {
        Activity host = page.getActivity();
        // gallery pick, from the add button before the face's pictures
        RecyclerView pictures = page.getView().findViewById(R.id.rv_photo_bg);
        WatchRig.await("the add button", () -> {
            ShadowLooper.idleMainLooper();
            return pictures.findViewHolderForAdapterPosition(0) != null;
        });
        pictures.findViewHolderForAdapterPosition(0).itemView.performClick();
        page.imageDialog.findViewById(R.id.tv_gallery).performClick();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the copy the page keeps, read back through its content uri (a plain stream: this JVM keeps FileDescriptor closed to Robolectric)
        File copy = new File(app.util.FileUtil.getShareDir(), photo.getName());
        shadowOf(host.getContentResolver()).registerInputStreamSupplier(app.util.FileUtil.getUriForFile(host, copy), () -> {
            try {
                return new java.io.FileInputStream(copy);
            } catch (java.io.FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // the crop page
        Intent cropIntent = shadowOf(host).getNextStartedActivityForResult().intent;
        CommonBaseActivity crop = Robolectric.buildActivity(CommonBaseActivity.class, cropIntent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        android.view.View confirm = crop.findViewById(R.id.mConfirmView);
        WatchRig.await("the picture", confirm::isEnabled);
        // the title reads on its bar
        TitleBar bar = crop.findViewById(R.id.title_bar);
        assertNotEquals(((ColorDrawable) bar.getBackground()).getColor(), bar.getTitleView().getCurrentTextColor());
        // the picture fills the crop frame, in the middle of the picture's view (the crop view sets its picture up in its first draw: a screen draws the next)
        android.view.View frame = crop.findViewById(R.id.mRectView);
        int[] at = new int[2];
        frame.getLocationInWindow(at);
        Screen.drawn(crop);
        assertEquals(Color.BLUE, Screen.drawn(crop).getPixel(at[0] + frame.getWidth() / 2, at[1] + frame.getHeight() / 20));
        // a finger drawn to the left moves the picture as far as its right edge meets the frame's: a spot beside the frame is left
        int beside = at[0] + frame.getWidth() + 10, y = at[1] + frame.getHeight() / 2, there = Screen.drawn(crop).getPixel(beside, y);
        Screen.drag(crop.findViewById(R.id.mScaleView), -frame.getWidth(), 0);
        assertNotEquals(there, Screen.drawn(crop).getPixel(beside, y));
        confirm.performClick();
        WatchRig.await("the crop", crop::isFinishing);
        shadowOf(host).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return crop;
    }

    /** The AI face: a photo cropped, its colours and shape made into backgrounds on the AI page, one picked, and the face sent. */
    @Test
    public void sendsAnAiFace() throws Exception {
        Fragment page = open(1, 1);
        assertEquals("FaceAIFragment", page.getClass().getSimpleName());
        Activity host = page.getActivity();
        page.getView().findViewById(R.id.mButton1).performClick();
        WatchRig.await("the install", () -> rig.watch.requests(4, 2) == 1 && FaceUtil.isInstalled(301L));
        cropPhoto((FaceInfoBleV2Fragment) page);
        // the AI page: the backgrounds made from the photo
        Intent editIntent = shadowOf(host).getNextStartedActivityForResult().intent;
        CommonBaseActivity edit = Robolectric.buildActivity(CommonBaseActivity.class, editIntent).setup().visible().get();
        WatchRig.await("the AI backgrounds", () -> {
            ShadowLooper.idleMainLooper();
            RecyclerView styles = edit.findViewById(R.id.rv_photo_bg);
            return styles.getAdapter().getItemCount() > 0;
        });
        edit.findViewById(R.id.mButton1).performClick();
        WatchRig.await("the pick", edit::isFinishing);
        Intent picked = shadowOf(edit).getResultIntent();
        shadowOf(host).receiveResult(editIntent, shadowOf(edit).getResultCode(), picked);
        page.getView().findViewById(R.id.mButton1).performClick();
        WatchRig.await("the face on the watch", () -> rig.watch.requests(4, 5) == 2);
        syncFaces();
        WatchFaceInfo onWatch = FaceUtil.getFace(301L);
        assertTrue(onWatch.isCurrent);
        assertTrue(onWatch.watchFaceBackgrounds.stream().anyMatch(b -> picked.getStringExtra("extra_md5").equals(b.url)));
    }

    /** The art face: a photo cropped, painted in the art page's style, and the face sent. */
    @Test
    public void sendsAnArtFace() throws Exception {
        Fragment page = open(1, 2);
        assertEquals("FaceArtFragment", page.getClass().getSimpleName());
        Activity host = page.getActivity();
        page.getView().findViewById(R.id.mButton1).performClick();
        WatchRig.await("the install", () -> rig.watch.requests(4, 2) == 1 && FaceUtil.isInstalled(302L));
        File painted = new File(new File(shadowOf(cropPhoto((FaceInfoBleV2Fragment) page)).getResultIntent().getStringExtra("extra_path")).getParent(), "art_oil.png");
        // the art page: the style downloaded by a first tap, the photo painted by the next
        Intent editIntent = shadowOf(host).getNextStartedActivityForResult().intent;
        CommonBaseActivity edit = Robolectric.buildActivity(CommonBaseActivity.class, editIntent).setup().visible().get();
        RecyclerView styles = edit.findViewById(R.id.rv_photo_bg);
        WatchRig.await("the painted photo", () -> {
            ShadowLooper.idleMainLooper();
            RecyclerView.ViewHolder style = styles.findViewHolderForAdapterPosition(0);
            if (style != null) {
                style.itemView.performClick();
            }
            return painted.isFile();
        });
        edit.findViewById(R.id.mButton1).performClick();
        WatchRig.await("the pick", edit::isFinishing);
        Intent picked = shadowOf(edit).getResultIntent();
        shadowOf(host).receiveResult(editIntent, shadowOf(edit).getResultCode(), picked);
        page.getView().findViewById(R.id.mButton1).performClick();
        WatchRig.await("the face on the watch", () -> rig.watch.requests(4, 5) == 2);
        syncFaces();
        assertTrue(FaceUtil.getFace(302L).watchFaceBackgrounds.stream().anyMatch(b -> picked.getStringExtra("extra_md5").equals(b.url)));
    }

    private void syncFaces() {
        AtomicBoolean synced = new AtomicBoolean();
        device.syncWatchFaces(new SyncResultListener() {
            @Override public void onSuccess(DeviceModel2 d, int tag, Object data) { synced.set(true); }
            @Override public void onError(DeviceModel2 d, int tag) { }
        });
        WatchRig.await("the face list", synced::get);
    }

    /** Opens the page of the face at index in the market tag at tag, as a tap on it in the market does. */
    private Fragment open(int tag, int index) {
        Fragment marketPage = DeviceSettingsTest.open(FaceMarketFragment.class, null);
        FaceMarketViewModel market = new FaceMarketViewModel();
        market.refresh();
        WatchRig.await("the market", () -> !market.liveData.getValue().isLoading());
        WatchFaceInfo face = market.liveData.getValue().value.get(tag).dataList.get(index);
        Bundle bundle = new Bundle();
        bundle.putSerializable("face_bean", new Gson().toJson(face));
        NavigationHelper.getInstance().startWatchFaceSettings(marketPage.getActivity(), device, face.systemTags, bundle);
        return DeviceSettingsTest.next();
    }
}
