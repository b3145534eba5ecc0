package com.mibetro.sport.home.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;

import androidx.fragment.app.Fragment;

import app.device.manager.DeviceManager;

import com.mibetro.sport.common.ui.CommonScanTest;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.home.devices.ble.bind.BindDeviceFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest;
import com.mibetro.sport.stub.watch.StandInWatch;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The watch's QR code, scanned, finds the watch by its MAC and channel; its bind page binds it. */
@RunWith(AppTestRunner.class)
public class ScanAddDeviceTest {
    /**
     * Built fresh for each test in setUp and stopped in tearDown.
     */
    private WatchRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig();
        // Both the global location switch and the GPS provider are enabled on the shadow
        // LocationManager.
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The permissions are granted on the shadow application before any page is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void scannedCodeFindsTheWatchWhoseBindPageBindsIt() throws Exception {
        ScanAddDeviceFragment scan = (ScanAddDeviceFragment) DeviceSettingsTest.open(ScanAddDeviceFragment.class, null);
        // first a code that isn't a watch's: "Cancel" on its dialog, and the scanner looks again
        CommonScanTest.showToCamera(scan.zXingView, "hello world");
        // The wait ends once showing() returns a CommonDialog for the unrecognized code.
        WatchRig.await("the code not recognized", () -> showing() != null);
        showing().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        CommonScanTest.showToCamera(scan.zXingView, "https://www.device-qr.example/q?d="
                + android.net.Uri.encode("{\"a\":1,\"c\":{\"mac\":\"" + StandInWatch.ADDRESS + "\"},\"ch\":" + StandInWatch.CHANNEL + "}"));
        // peekNextStartedActivity leaves the intent queued, so DeviceSettingsTest.next can still
        // consume it.
        WatchRig.await("the bind page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Fragment page = DeviceSettingsTest.next();
        // The classes are compared exactly, so a subclass of BindDeviceFragment would not pass.
        assertEquals(BindDeviceFragment.class, page.getClass());
        // On the bind page the user agrees to the terms, and the page binds the watch with the cloud
        WatchRig.await("the terms", () -> showing() != null);
        showing().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WatchRig.await("the watch bound", () -> rig.watch.isBound() && DeviceManager.getInstance().getDeviceByKey(StandInWatch.ADDRESS) != null);
    }

    @Test
    public void aSecondWatchBoundOnItsPageIsSwitchedTo() throws Exception {
        // The rig's watch is connected first, so binding watch B leaves DeviceManager with two
        // devices.
        rig.connect();
        StandInWatch watchB = new StandInWatch().asWatchB();
        watchB.start();
        // The finally block stops watch B even if a wait or an assertion fails; the rig's own
        // watch is stopped in tearDown.
        try {
            ScanAddDeviceFragment scan = (ScanAddDeviceFragment) DeviceSettingsTest.open(ScanAddDeviceFragment.class, null);
            // The code carries watch B's own address and channel, read from the instance rather
            // than the StandInWatch constants.
            CommonScanTest.showToCamera(scan.zXingView, "https://www.device-qr.example/q?d="
                    + android.net.Uri.encode("{\"a\":1,\"c\":{\"mac\":\"" + watchB.address() + "\"},\"ch\":" + watchB.channel() + "}"));
            WatchRig.await("the bind page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            // The returned page is not needed here; the call consumes the started intent and
            // builds the bind activity.
            DeviceSettingsTest.next();
            WatchRig.await("the terms", () -> showing() != null);
            showing().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // bound beside the first watch, the page offers the switch; "Got it" makes the new watch the current one
            WatchRig.await("the switch offered", () -> watchB.isBound() && showing() != null);
            // One device for the rig's watch plus one for watch B.
            assertEquals(2, DeviceManager.getInstance().getAllDevices().length);
            showing().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            // Polls until DeviceManager's current device has watch B's address.
            WatchRig.await("the switch", () -> watchB.address().equals(DeviceManager.getInstance().getCurrentDevice().getAddress()));
        } finally {
            watchB.stop();
        }
    }

    /**
     * Walks every dialog shown so far in ShadowDialog's list and returns the first one that is
     * still showing and is a CommonDialog. Dismissed dialogs and other dialog types are skipped,
     * and null means none is up.
     */
    private static CommonDialog showing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof CommonDialog) {
                return (CommonDialog) d;
            }
        }
        return null;
    }
}
