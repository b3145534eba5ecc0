/*
 * Drives two voice sessions from a connected, signed-in watch and checks what the watch is shown
 * after each one. Each session keeps the same order: start talking, wait for the listening
 * message, speak, wait until the voice service has heard the exact phrase, stop talking, then wait
 * for the reply messages. The timer alert from the first session supplies the token that the
 * cancel in the second session must carry. The two static helpers scan the watch's list of shown
 * messages by type number: one returns the first match, the other counts matches.
 */
package com.mibetro.sport.home.devices.ble.avs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.proto.messages.AvsMessage;

import com.mibetro.sport.stub.amazon.AmazonSignInService;
import com.mibetro.sport.stub.avs.VoiceServiceStandIn;
import com.mibetro.sport.stub.watch.WatchAlexa;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Voice sessions from the watch: the audio decoded and heard, the answers shown on the watch as a caption and an alert, then the alert deleted. */
@RunWith(AppTestRunner.class)
public class VoiceSessionTest {
    private WatchRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig();
        // Sign-in runs against this rig's watch, so every test here starts with voice already
        // authorised.
        AvsPageTest.signInOnWatch(rig);
    }

    @After
    public void tearDown() {
        rig.stop();
        // The sign-in service is stopped on its own, apart from the rig.
        AmazonSignInService.stop();
    }

    @Test
    public void spokenTimerIsSetOnTheWatchWithItsCaptionThenCancelled() {
        WatchAlexa alexa = rig.watch.alexa();
        alexa.startTalking();
        WatchRig.await("listening on the watch", () -> shown(alexa, 0) != null);
        alexa.speak("set a timer for 5 minutes");
        WatchRig.await("the speech at the voice service", () -> "set a timer for 5 minutes".equals(VoiceServiceStandIn.heard()));
        alexa.stopTalking();
        WatchRig.await("the answer on the watch", () -> shown(alexa, 260) != null && shown(alexa, 262) != null);
        assertEquals("5 minute timer, starting now.", shown(alexa, 262).captionInfo.text);
        AvsMessage alert = shown(alexa, 260);
        assertEquals(2, alert.alertInfo.type);
        // scheduledTime is parsed as an epoch-millisecond string. For a five-minute timer set now,
        // due is at most 300000 ms, and the lower bound of 240000 leaves one minute for the
        // session and the waits.
        long due = Long.parseLong(alert.alertInfo.scheduledTime) - System.currentTimeMillis();
        assertTrue(String.valueOf(due), due > 240_000 && due <= 300_000);

        // a second session once the first has ended: the timer is cancelled on the watch by its token
        alexa.startTalking();
        // A type-0 message is already there from the first session, so this wait counts them and
        // needs a second one.
        WatchRig.await("listening again", () -> count(alexa, 0) == 2);
        alexa.speak("cancel my timer");
        WatchRig.await("the second speech", () -> "cancel my timer".equals(VoiceServiceStandIn.heard()));
        alexa.stopTalking();
        WatchRig.await("the cancel on the watch", () -> shown(alexa, 261) != null);
        // The cancel must name the same token that the first session's alert carried.
        assertEquals(alert.alertInfo.token, shown(alexa, 261).labelList.items[0].label);
    }

    private static int count(WatchAlexa alexa, int type) {
        int n = 0;
        for (AvsMessage m : alexa.shown()) {
            n += m.type == type ? 1 : 0;
        }
        return n;
    }

    /**
     * Returns the first shown message of the type, or null, so a later message of the same type is
     * never returned by this helper.
     */
    private static AvsMessage shown(WatchAlexa alexa, int type) {
        for (AvsMessage m : alexa.shown()) {
            if (m.type == type) {
                return m;
            }
        }
        return null;
    }
}
