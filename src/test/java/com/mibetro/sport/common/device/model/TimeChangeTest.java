/*
 * Connects a simulated watch through WatchRig, sends ACTION_TIMEZONE_CHANGED on the phone, and
 * waits until the watch session's last(2, 3) lookup finds a message. The same lookup must find
 * nothing beforehand, so the message can only come from the broadcast.
 */
package com.mibetro.sport.common.device.model;

import static org.junit.Assert.assertNull;

import android.content.Intent;


import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A time zone change on the phone sends the time to the connected watch. */
@RunWith(AppTestRunner.class)
public class TimeChangeTest {
    private WatchRig rig;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new rig, which tearDown stops so no connection carries over into the
        // next test.
        rig = new WatchRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void timeZoneChangeSendsTheTimeToTheWatch() {
        rig.connect();
        // Connecting alone must not produce this message, otherwise the wait below would pass
        // without the broadcast.
        assertNull("the time pushed before the change", rig.watch.session().last(2, 3));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        // The test waits rather than asserting at once, because the message arrives only after the
        // broadcast has been handled.
        WatchRig.await("the time pushed to the watch", () -> rig.watch.session().last(2, 3) != null);
    }
}
