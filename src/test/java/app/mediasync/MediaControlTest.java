/*
 * Sets the phone's music stream to half its maximum, has the simulated watch ask for the media
 * state and checks the reported code, then sends a control command and expects both the code and
 * the real stream volume to rise.
 */
package app.mediasync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;


import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The watch asks for the phone's media state and turns the phone's volume up. */
@RunWith(AppTestRunner.class)
public class MediaControlTest {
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
    public void watchReadsTheMediaStateAndRaisesTheVolume() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 2, 0);
        rig.watch.session().askMediaState();
        WatchRig.await("the media state", () -> rig.watch.session().mediaState() != null);
        int before = rig.watch.session().mediaState().code;
        // max / 2 is integer division before the float step: with a maximum of 15 the volume is 7,
        // and 7 * 100 / 15 = 46.67 rounds up to 47.
        assertEquals((int) Math.ceil(max / 2 * 100.0f / max), before);

        rig.watch.session().controlMedia(5, 100);
        // Compared with the code read before the command, so any rise passes.
        WatchRig.await("the louder state", () -> rig.watch.session().mediaState().code > before);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > max / 2);
    }
}
