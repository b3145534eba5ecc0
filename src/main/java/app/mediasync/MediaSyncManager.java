/*
 * Mirrors the phone's media playback to paired wearable devices: play state, title, artist,
 * duration, estimated position and music volume. It also carries out play, pause, skip and volume
 * commands sent back from a wearable. Active sessions come from MediaSessionManager, and each
 * tracked controller gets a callback keyed by its session token. Those callbacks and a settings
 * observer all write into one shared MediaState and schedule a delayed push. Pushes run through a
 * main-looper handler, and scheduleSync replaces any pending push, so bursts of updates collapse
 * into one send to every qualifying device. registerRemoteController starts session tracking, and
 * release tears it down and pushes a reset state.
 */
package app.mediasync;

import android.content.ComponentName;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.RemoteController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.device.manager.DeviceManager;
import app.logger.AppLogger;
import app.logger.Logger;
import app.proto.messages.Envelope7;
import app.proto.messages.MediaPayload;
import app.proto.messages.MediaState;
import app.util.AppUtils;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.home.devices.ble.sync.NotifySyncService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaSyncManager implements RemoteController.OnClientUpdateListener {

    private static Logger log = AppLogger.getLogger("Wearable.MediaSyncManager").build();
    /**
     * Static default, replaced in initVolume by the music stream maximum. It is the divisor for
     * every volume percentage, so it must stay above zero.
     */
    private static int maxVolume = 15;
    /**
     * Stays 0 below API 28, where the stream minimum is not queried.
     */
    private static int minVolume = 0;
    /**
     * Target of media key events. It is set by addController and updateActiveController, and while
     * it is null, sendMediaKey does nothing.
     */
    private MediaController currentController;
    /**
     * Raw music stream volume last read by initVolume or pushSyncModel. VolumeObserver compares
     * against it to ignore settings changes that left the music volume unchanged.
     */
    private int lastVolume;
    private ComponentName componentName;
    private MediaSessionManager sessionManager;
    private MediaSessionManager.OnActiveSessionsChangedListener sessionsListener;
    private List<MediaController> controllers = new ArrayList<>();
    /**
     * A token present here means its controller is already registered, so addController skips it.
     * The map size also decides whether ControllerCallback re-selects the current controller.
     */
    private Map<MediaSession.Token, ControllerCallback> callbacks = new HashMap<>();
    /**
     * Kept as one instance so removeCallbacks in scheduleSync can cancel the pending push before
     * posting a new one.
     */
    private Runnable syncRunnable = this::syncAllModels;
    private AudioManager audioManager;
    /**
     * Shared state sent to devices: code holds the volume percentage, kind the play state, summary
     * the title, link the artist, depth the duration in seconds and weight the position in
     * seconds.
     */
    private MediaState syncState;
    private VolumeObserver volumeObserver;
    /**
     * elapsedRealtime of the last playback update; with lastPositionMs it lets pushSyncModel
     * extrapolate the position at send time.
     */
    private long lastUpdateTime;
    private long lastPositionMs;
    /**
     * Main-looper handler created in initVolume; pushes and controller callbacks are all delivered
     * on it.
     */
    private Handler handler;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void removeCallback(MediaController removedController) {
        ControllerCallback callback = callbacks.get(removedController.getSessionToken());
        if (callback != null) {
            removedController.unregisterCallback(callback);
        }
    }

    private void unregisterVolumeObserver() {
        WearableApplication.getInstance().getContentResolver().unregisterContentObserver(volumeObserver);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void addController(MediaController controller) {
        currentController = controller;
        if (!callbacks.containsKey(controller.getSessionToken())) {
            controllers.add(controller);
            ControllerCallback callback = new ControllerCallback(controller.getSessionToken());
            controller.registerCallback(callback, handler);
            callback.onPlaybackStateChanged(controller.getPlaybackState());
            callback.onMetadataChanged(controller.getMetadata());
            callbacks.put(controller.getSessionToken(), callback);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void addControllers(List<MediaController> controllers) {
        for (MediaController controller : controllers) {
            addController(controller);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void clearControllers() {
        // Unregisters every tracked callback, then drops all tracking and the current controller.
        for (MediaController controller : controllers) {
            removeCallback(controller);
        }
        this.callbacks.clear();
        this.controllers.clear();
        this.currentController = null;
    }

    /**
     * Builds one media envelope from the shared state and sends it to the given device. Volume and
     * position are refreshed at send time rather than when the state last changed.
     */
    private void pushSyncModel(DeviceModel2 model) {
        if (model == null) {
            log.info("sync posted model == null ");
            return;
        }
        log.info(model.getDid() + " sync posted " + (syncState.summary));

        Envelope7 envelope = new Envelope7();
        envelope.type = 18;
        envelope.sequence = 1;

        MediaPayload payload = new MediaPayload();

        if (audioManager != null) {
            lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // With min 0 and max 15, a volume of 7 gives ceil(46.67) = 47 percent.
            syncState.code = (int) Math.ceil(((lastVolume - minVolume) * 100.0f / maxVolume));
        }
        // Estimate the current position from the time elapsed since the last update while playing
        long deltaPosition = syncState.kind == 1 ? (SystemClock.elapsedRealtime() - lastUpdateTime) : 0;
        // Playing with lastPositionMs 30000 and 2500 ms elapsed gives ceil(32.5) = 33 seconds,
        // capped at depth. If depth is 0, the position sent is 0.
        syncState.weight = Math.min(syncState.depth, (int) Math.ceil((lastPositionMs + deltaPosition) * 1.0f / 1000));
        payload.setFirstMessage(syncState);
        envelope.setMediaControl(payload);
        model.getWearApi().sendProto(envelope, false, null);
    }

    public static MediaSyncManager getInstance() {
        // Holder idiom: the instance is built on first call, and JVM class initialisation makes
        // that creation happen once.
        return InstanceHolder.instance;
    }

    /**
     * Resets the shared state to an empty, not-playing state with the current volume percentage,
     * and creates the handler on first use.
     */
    private void initVolume() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // A new MediaState discards title, artist and position, and kind 0 means nothing is playing.
        syncState = new MediaState();
        audioManager = (AudioManager) WearableApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Stream limits are read again on each reset, so later percentages use the device's
            // real range.
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                minVolume = audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
            }
            lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            syncState.code = (int) Math.ceil(((lastVolume - minVolume) * 100.0f / maxVolume));
        }
        syncState.kind = 0;
    }

    private void syncAllModels() {
        // Sends only to devices that match the "media" key, are WearDeviceModel instances and are
        // paired. A null device array sends nothing.
        DeviceModel2[] allDevices = DeviceManager.getInstance().getAllDevices();
        if (allDevices != null) {
            for (DeviceModel2 model : allDevices) {
                if (model.matchesKey("media") && (model instanceof WearDeviceModel) && model.isPaired()) {
                    pushSyncModel(model);
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private boolean isControllerActive(MediaController controller) {
        if (controller == null || controller.getPackageName() == null) {
            return false;
        }
        PlaybackState playbackState = controller.getPlaybackState();
        if (playbackState == null) {
            return false;
        }

        // Check if playbackState was initialized and is not in error state.
        switch (playbackState.getState()) {
            case PlaybackState.STATE_NONE:
            case PlaybackState.STATE_ERROR:
                return false;
            default:
                return true;
        }
    }

    /**
     * Cancelling before posting means only the last call within the delay window sends. Every
     * caller shown passes syncState itself.
     */
    private void scheduleSync(MediaState state, long delay) {
        this.syncState = state;
        handler.removeCallbacks(syncRunnable);
        handler.postDelayed(syncRunnable, delay);
    }

    private void registerVolumeObserver() {
        // The first call creates the observer; a later call unregisters it first so it is never
        // registered twice.
        if (volumeObserver == null) {
            volumeObserver = new VolumeObserver(handler);
        } else {
            unregisterVolumeObserver();
        }
        // Watches all of Settings.System including descendants; VolumeObserver filters by
        // re-reading the music volume.
        WearableApplication.getInstance().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void sendMediaKey(int keyEvent) {
        if (currentController != null) {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyEvent);
            currentController.dispatchMediaButtonEvent(event);
            event = new KeyEvent(KeyEvent.ACTION_UP, keyEvent);
            currentController.dispatchMediaButtonEvent(event);
        }
    }

    @Override
    public void onClientChange(boolean clearing) {
        log.info("onClientChange, clearing = " + clearing);
        // Only a clearing change acts: the state is reset and pushed with no delay.
        if (clearing) {
            initVolume();
            scheduleSync(syncState, 0);
        }
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
        // Older-style entry point; reports no position, time or speed.
        onClientPlaybackStateUpdate(state, 0L, 0L, 0.0f);
    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        log.info("onClientPlaybackStateUpdate, state = " + state + ", currentPosMs = " + currentPosMs + ", speed = " + speed);
        int kind = 0;
        // Time and position are stored before the unchanged-kind check, so later pushes
        // extrapolate from the newest report even when no push happens here.
        lastUpdateTime = SystemClock.elapsedRealtime();
        lastPositionMs = currentPosMs;
        // Map the player state to the synced state: 1 playing, 2 paused/transitional, 3 stopped, 0 none
        switch (state) {
            case 1:
                kind = 3;
                break;
            case 2:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
                kind = 2;
                break;
            case 3:
                kind = 1;
                break;
        }
        // Repeating the same kind returns early, so a position change alone schedules no push.
        if (syncState.kind == kind) {
            return;
        }
        syncState.kind = kind;
        // Kind 0 wipes the track fields, so devices show nothing playing.
        if (kind == 0) {
            syncState.title = "";
            syncState.link = "";
            syncState.summary = "";
            syncState.weight = 0;
            syncState.depth = 0;
        }
        // Playing is pushed at once, while other states wait 100 ms so quick transitions collapse
        // into one push. stateChangeTimeMs and speed are only logged.
        scheduleSync(syncState, kind == 1 ? 0 : 100);
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
    }

    /**
     * Applies a command from a device to the current controller or the music stream. Kind 2 and
     * unknown kinds are ignored.
     */
    public void handleControl(MediaPayload payload) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            log.info("onControl SDK_INT < 21");
            return;
        }
        if (payload == null || payload.getSecondMessage() == null) {
            return;
        }
        log.info("onControl " + payload.getSecondMessage().kind);
        switch (payload.getSecondMessage().kind) {
            case 0:
                sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
                break;
            case 1:
                sendMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
                break;
            case 3:
                sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                break;
            case 4:
                sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
                break;
            case 5:
                // Moves volume by one step toward the requested percentage per command. With code
                // 47 and a request of 60, the volume is raised from 7 to 8, and ceil(53.33) = 54
                // is then pushed at once.
                if (payload.getSecondMessage().code > syncState.code) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                } else if (payload.getSecondMessage().code < syncState.code) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                }
                final int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                log.info("onControl currentVolume = " + currentVolume);
                syncState.code = (int) Math.ceil((currentVolume - minVolume) * 100.0f / maxVolume);
                scheduleSync(syncState, 0);
                break;
        }
    }

    public void handleRequest(String deviceId) {
        // Answers one device's request with the current state; an unknown id reaches pushSyncModel
        // as null and is only logged.
        log.info(deviceId + " onRequest " + this.syncState.summary);
        pushSyncModel(DeviceManager.getInstance().getDeviceById(deviceId));
    }

    public void registerRemoteController(Context context, boolean activateRequest) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            log.info("registerRemoteController SDK_INT < 21");
            return;
        }
        try {
            boolean enabled = AppUtils.isNotificationListenerEnabled(context);
            // activateRequest forces registration even when notification listener access is not
            // reported as enabled.
            if (activateRequest || enabled) {
                if (componentName == null) {
                    // Session access is requested through this notification listener component.
                    componentName = new ComponentName(context, NotifySyncService.class);
                }
                if (sessionManager == null) {
                    sessionManager = (MediaSessionManager) context.getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
                }
                if (sessionsListener == null) {
                    sessionsListener = new SessionsChangedListener();
                }
                if (handler != null) {
                    // Drops every pending message, including a pending push, before tracking is
                    // rebuilt.
                    handler.removeCallbacksAndMessages(null);
                }
                // Removing before adding keeps repeated calls from registering the listener twice.
                sessionManager.removeOnActiveSessionsChangedListener(sessionsListener);
                sessionManager.addOnActiveSessionsChangedListener(sessionsListener, componentName, handler);
                List<MediaController> controllers = sessionManager.getActiveSessions(componentName);
                // Calls the listener directly with the present sessions so tracking starts without
                // waiting for a change event.
                sessionsListener.onActiveSessionsChanged(controllers);
            } else {
                log.error("isNotificationListenerServiceEnabled false");
            }
        } catch (Exception ex) {
            log.errorObject(ex);
        }
    }

    public void release() {
        // Pending work is cancelled first. The final onClientChange then posts its reset push
        // after that cancellation, so the reset still goes out.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        unregisterVolumeObserver();
        if (controllers.size() != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clearControllers();
        }
        componentName = null;
        if (sessionManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sessionManager.removeOnActiveSessionsChangedListener(sessionsListener);
            sessionManager = null;
            sessionsListener = null;
        }
        // Resets the shared state and immediately pushes the empty state to devices.
        onClientChange(true);
    }

    private MediaSyncManager() {
        registerVolumeObserver();
        initVolume();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private class ControllerCallback extends MediaController.Callback {
        private final MediaSession.Token sessionToken;

        public ControllerCallback(MediaSession.Token token) {
            sessionToken = token;
        }

        /**
         * Update the current active controller. A playing controller always wins.
         *
         * @param sessionChanged when true, this callback's session is selected if nothing is playing;
         *                       when false, another active session is selected instead.
         */
        private void updateActiveController(boolean sessionChanged) {
            // A playing controller wins and stops the scan. Otherwise later matches overwrite
            // earlier ones, so the last match in list order is selected. For example, with this
            // callback on A and A and B both paused, passing false selects B. If nothing matches,
            // the current controller becomes null.
            boolean isUpdated = false;
            for (MediaController controller : controllers) {
                PlaybackState state = controller.getPlaybackState();
                if (state != null && state.getState() == PlaybackState.STATE_PLAYING) {
                    currentController = controller;
                    isUpdated = true;
                    break;
                }
                boolean isSessionActive = sessionToken.equals(controller.getSessionToken());
                if (sessionChanged && isSessionActive) {
                    currentController = controller;
                    isUpdated = true;
                }
                if (!sessionChanged && !isSessionActive && isPlaybackActive(controller.getPlaybackState())) {
                    currentController = controller;
                    isUpdated = true;
                }
            }
            if (!isUpdated) {
                currentController = null;
            }
        }

        /**
         * Maps a missing string to "" so later empty checks and comparisons never see null.
         */
        private String getMetadataString(MediaMetadata metaData, String id) {
            String value = metaData.getString(id);
            return value == null ? "" : value;
        }

        private boolean isPlaybackActive(PlaybackState state) {
            if (state == null) {
                return false;
            }
            switch (state.getState()) {
                case PlaybackState.STATE_ERROR:
                case PlaybackState.STATE_NONE:
                    return false;
                default:
                    return true;
            }
        }

        /**
         * Re-selection runs only when more than one session is registered; a single session keeps
         * what addController chose.
         */
        private void updateFromState(@Nullable PlaybackState state) {
            if (callbacks.size() > 1) {
                updateActiveController(isPlaybackActive(state));
            }
        }

        @Override
        public void onMetadataChanged(@Nullable MediaMetadata metaData) {
            super.onMetadataChanged(metaData);
            if (metaData == null) {
                return;
            }
            if (callbacks.size() > 1) {
                updateActiveController(true);
            }

            String artistText = getMetadataString(metaData, MediaMetadata.METADATA_KEY_ARTIST);
            String titleText = getMetadataString(metaData, MediaMetadata.METADATA_KEY_TITLE);
            if (TextUtils.isEmpty(titleText)) {
                titleText = getMetadataString(metaData, MediaMetadata.METADATA_KEY_DISPLAY_TITLE);
            }
            long duration = metaData.getLong(MediaMetadata.METADATA_KEY_DURATION);
            // no dup
            if (!TextUtils.isEmpty(artistText) && artistText.equals(syncState.link)
                    && !TextUtils.isEmpty(titleText) && titleText.equals(syncState.summary)
                    && duration != 0 && duration == syncState.depth) {
                return;
            }
            log.info("onClientMetadataUpdate...  title: " + titleText
                    + ", artist: " + artistText
                    + ", duration = " + duration);
            syncState.summary = titleText;
            syncState.link = artistText;
            syncState.depth = Math.round(duration * 1.0f / 1000);
            // An unknown duration waits 100 ms instead of 50.
            scheduleSync(syncState, duration == 0 ? 100 : 50);
        }

        @Override
        public void onPlaybackStateChanged(@Nullable PlaybackState state) {
            super.onPlaybackStateChanged(state);
            updateFromState(state);

            if (currentController != null) {
                onMetadataChanged(currentController.getMetadata());
            }
            PlaybackState pbState = currentController == null ? null : currentController.getPlaybackState();
            // The position-aware overload is used only when the position is known; otherwise the
            // state alone is reported, and no controller reports 0, which clears the track.
            if (pbState != null && pbState.getPosition() != PlaybackState.PLAYBACK_POSITION_UNKNOWN) {
                onClientPlaybackStateUpdate(pbState.getState(), pbState.getLastPositionUpdateTime(), pbState.getPosition(), pbState.getPlaybackSpeed());
            } else {
                onClientPlaybackStateUpdate(pbState == null ? 0 : pbState.getState());
            }
        }
    }

    /**
     * Pushes after a settings change only when the music volume differs from lastVolume;
     * pushSyncModel then stores the new value.
     */
    private class VolumeObserver extends ContentObserver {

        VolumeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Changes made through this observer itself are not delivered back to it.
            return false;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            int currentVolume = MediaSyncManager.this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (MediaSyncManager.this.lastVolume == currentVolume) {
                return;
            }
            // The 50 ms delay merges several settings writes from one volume change into a single
            // push.
            scheduleSync(syncState, 50);
        }
    }

    private static class InstanceHolder {
        private static MediaSyncManager instance = new MediaSyncManager();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private class SessionsChangedListener implements MediaSessionManager.OnActiveSessionsChangedListener {

        @Override
        public void onActiveSessionsChanged(List<MediaController> controllers) {
            log.info("onActiveSessionsChanged size = " + controllers.size());
            int numControllers = controllers.size();
            clearControllers();
            for (int i = 0; i < numControllers; i++) {
                MediaController controller = controllers.get(i);
                if (isControllerActive(controller)) {
                    addController(controller);
                }
            }

            // If sessions exist but none qualified, all of them are added anyway. An empty list
            // clears tracking and pushes the reset state.
            if (controllers.size() > 0) {
                if (MediaSyncManager.this.controllers.size() == 0) {
                    addControllers(controllers);
                }
            } else {
                clearControllers();
                onClientChange(true);
            }
        }

    }
}
