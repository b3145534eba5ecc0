package com.mibetro.sport.home.devices.common.interconnection;

import static org.junit.Assert.assertFalse;

import androidx.fragment.app.Fragment;


import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.set.SetSwitchView;
import com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Laptop unlock authorised on its page reaches the watch, and the page reads it back on. */
@RunWith(AppTestRunner.class)
public class AuthorizeUnlockTest {
    private WatchRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig();
        rig.connect();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void authorisingUnlockReachesTheWatchAndReadsBackOn() {
        Fragment page = DeviceSettingsTest.open(AuthorizeUnlockFragment.class, null);
        SetSwitchView unlock = page.getView().findViewById(R.id.unlock_laptop);
        WatchRig.await("the switch read", () -> rig.watch.requests(2, 19) == 1);
        // the read's answer comes back to the page on the main thread: let it land before the tap
        long answered = System.currentTimeMillis() + 1000;
        WatchRig.await("the read's answer", () -> System.currentTimeMillis() > answered);
        assertFalse(unlock.isChecked());
        unlock.getSwitch().setChecked(true);
        WatchRig.await("the watch authorised", () -> rig.watch.tools().switchOn(1));
        SetSwitchView again = DeviceSettingsTest.open(AuthorizeUnlockFragment.class, null).getView().findViewById(R.id.unlock_laptop);
        WatchRig.await("the switch read back on", again::isChecked);
    }
}
