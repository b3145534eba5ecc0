/*
 * Checks finding in both directions on a connected watch. The device page's find button must send
 * a request that the watch session records. The watch's find-phone on and off must raise the
 * phone's alarm stream to its maximum, then bring it back to the level set before.
 */
package com.mibetro.sport.home.devices.ble.page;

import static com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest.open;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;


import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The device page's find button makes the watch ring; the watch finding the phone rings the phone until it stops. */
@RunWith(AppTestRunner.class)
public class FindWatchTest {
    private WatchRig rig;
    private DeviceModel2 device;

    @Before
    public void bindAndConnect() throws Exception {
        rig = new WatchRig();
        device = rig.connect();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void findButtonReachesTheWatch() {
        Bundle args = new Bundle();
        // The page finds its device by the did passed under key_param1.
        args.putString("key_param1", device.getDid());
        Fragment page = open(BleDeviceFragment.class, args);
        page.getView().findViewById(R.id.home_item_find_phone).performClick();
        WatchRig.await("the find request", () -> rig.watch.session().last(2, 18) != null);
    }

    @Test
    public void watchFindingThePhoneRingsItAtFullAlarmVolumeUntilItStops() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Starting at 2 makes both changes visible: up to the maximum while ringing, then back to
        // 2 afterwards.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        // Every clip reports an 8000 ms duration and no preparation delay, so the media player can
        // prepare and play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(clip -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        rig.watch.tools().findPhone(true);
        WatchRig.await("the phone ringing", () -> audio.getStreamVolume(AudioManager.STREAM_ALARM) == max);
        rig.watch.tools().findPhone(false);
        WatchRig.await("the ringing stopped", () -> audio.getStreamVolume(AudioManager.STREAM_ALARM) == 2);
    }
}
