// Stand-in for the Alexa voice engine (the native library jni_alexa4watch) and the Alexa voice
// service behind it, which can't be had: stubs/jni/jni_alexa4watch.c hands
// com.meldenix.alexa4watch.Alexa's native calls to these methods. It connects with the access
// token the app hands it (valid only while the sign-in stand-in's token is unexpired), takes the
// PCM of one utterance, reads its words (see FrameCodec) and answers as the service would: an
// alert set or deleted, a card, and a caption for the speech it plays, walking the dialog states
// on the way. It knows timers, alarms, reminders, cancelling them, and the time.
package com.mibetro.sport.stub.avs;

import com.meldenix.alexa4watch.JniAlexaListener;
import com.mibetro.sport.stub.amazon.AmazonSignInService;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VoiceServiceStandIn {
    // DialogUxState ordinals
    private static final int IDLE = 0;
    private static final int LISTENING = 1;
    private static final int THINKING = 3;
    private static final int SPEAKING = 4;
    // AuthState ordinal REFRESHED; connection status values
    private static final int REFRESHED = 1;
    private static final int DISCONNECTED = 0;
    private static final int CONNECTED = 2;

    private static final Pattern DURATION = Pattern.compile("(\\d+)\\s*(second|minute|hour)s?");
    private static final Pattern CLOCK = Pattern.compile("(\\d{1,2})(?::(\\d{2}))?\\s*(am|pm)?");
    private static final Pattern REMIND = Pattern.compile("remind me to (.+?) in (\\d+)\\s*(second|minute|hour)s?");

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final ByteArrayOutputStream AUDIO = new ByteArrayOutputStream();
    /** Alerts set and not deleted: token to type. */
    private static final Map<String, String> ALERTS = new LinkedHashMap<>();
    private static volatile JniAlexaListener listener;
    private static volatile boolean connected;
    private static volatile boolean recognizing;
    private static volatile String locale = "en-US";
    private static volatile String timezone = TimeZone.getDefault().getID();
    private static volatile boolean doNotDisturb;

    private VoiceServiceStandIn() {
    }

    public static void initEngine(JniAlexaListener engineListener, String clientInfo, String authCookies) {
        listener = engineListener;
        connected = false;
        recognizing = false;
    }

    public static void unInit() {
        listener = null;
        connected = false;
        recognizing = false;
    }

    public static void setAuthState(int state) {
        if (state == REFRESHED) {
            WORKER.submit(VoiceServiceStandIn::connect);
        } else {
            connected = false;
        }
    }

    public static void setAuthError(int error) {
        connected = false;
    }

    public static void startRecognize(int format) {
        JniAlexaListener l = listener;
        if (l == null) {
            return;
        }
        synchronized (AUDIO) {
            AUDIO.reset();
        }
        recognizing = true;
        l.onDialogUxState(LISTENING);
    }

    /** len is the number of 16-bit samples in buffer, from its start. */
    public static void writeBuffer(ByteBuffer buffer, int len) {
        if (!recognizing || buffer == null) {
            return;
        }
        ByteBuffer view = buffer.duplicate();
        view.clear();
        byte[] bytes = new byte[Math.min(len * 2, view.capacity())];
        view.get(bytes);
        synchronized (AUDIO) {
            AUDIO.write(bytes, 0, bytes.length);
        }
    }

    /** The words of the utterance taken so far (see FrameCodec). */
    public static String heard() {
        synchronized (AUDIO) {
            byte[] pcm = AUDIO.toByteArray();
            return FrameCodec.textOf(pcm, pcm.length);
        }
    }

    public static void stopRecognize() {
        JniAlexaListener l = listener;
        if (!recognizing || l == null) {
            return;
        }
        recognizing = false;
        byte[] pcm;
        synchronized (AUDIO) {
            pcm = AUDIO.toByteArray();
        }
        l.onDialogUxState(THINKING);
        WORKER.submit(() -> answer(l, FrameCodec.textOf(pcm, pcm.length)));
    }

    public static void inerrupt() {
        recognizing = false;
        JniAlexaListener l = listener;
        if (l != null) {
            l.onDialogUxState(IDLE);
        }
    }

    public static void logoutJni() {
        connected = false;
        synchronized (ALERTS) {
            ALERTS.clear();
        }
        JniAlexaListener l = listener;
        if (l != null) {
            l.onAuthClearData();
        }
    }

    public static void setTimezoneJni(String zone) {
        timezone = zone;
    }

    public static String getTimezoneJni() {
        return timezone;
    }

    public static String getLocaleJni() {
        return locale;
    }

    public static void setLocaleJni(String newLocale) {
        locale = newLocale;
    }

    public static boolean getDNDJni() {
        return doNotDisturb;
    }

    public static void setDoNotDisturbJni(boolean enabled) {
        doNotDisturb = enabled;
    }

    private static boolean connect() {
        JniAlexaListener l = listener;
        if (l == null) {
            return false;
        }
        String token = l.onAuthGetToken();
        if (AmazonSignInService.isAccessTokenValid(token)) {
            connected = true;
            l.onAvsConnectionStatus(CONNECTED);
        } else {
            connected = false;
            l.onAvsConnectionStatus(DISCONNECTED);
            l.onAuthFauilure(token);
        }
        return connected;
    }

    private static void answer(JniAlexaListener l, String heard) {
        // Every request carries the token; one that has expired meanwhile is refused.
        if (!connect()) {
            l.onDialogUxState(IDLE);
            return;
        }
        if (heard.isEmpty()) {
            l.onNoSpeechDetected();
            l.onDialogUxState(IDLE);
            return;
        }
        try {
            String speech = respond(l, heard.toLowerCase(Locale.US));
            l.onDialogUxState(SPEAKING);
            l.onPlay();
            l.onCaptionActivity(speech);
        } catch (JSONException e) {
            l.onCaptionActivity("Sorry, something went wrong.");
        }
        l.onDialogFinish();
        l.onDialogUxState(IDLE);
    }

    private static String respond(JniAlexaListener l, String text) throws JSONException {
        Matcher remind = REMIND.matcher(text);
        Matcher duration = DURATION.matcher(text);
        if (text.matches(".*\\b(cancel|stop|delete)\\b.*") && text.matches(".*\\b(timer|alarm|reminder)s?\\b.*")) {
            String type = text.contains("timer") ? "TIMER" : text.contains("alarm") ? "ALARM" : "REMINDER";
            List<String> tokens = new ArrayList<>();
            synchronized (ALERTS) {
                for (Map.Entry<String, String> alert : new ArrayList<>(ALERTS.entrySet())) {
                    if (alert.getValue().equals(type)) {
                        tokens.add(alert.getKey());
                        ALERTS.remove(alert.getKey());
                    }
                }
            }
            String name = type.toLowerCase(Locale.US);
            if (tokens.isEmpty()) {
                return "You have no " + name + "s set.";
            } else if (tokens.size() == 1) {
                l.onDeleteAlert(new JSONObject().put("token", tokens.get(0)).toString());
                return "Your " + name + " is cancelled.";
            }
            l.onDeleteAlerts(new JSONObject().put("tokens", new JSONArray(tokens)).toString());
            return "Your " + tokens.size() + " " + name + "s are cancelled.";
        } else if (remind.find()) {
            long at = System.currentTimeMillis() + millis(Integer.parseInt(remind.group(2)), remind.group(3));
            setAlert(l, "REMINDER", at, remind.group(1));
            return "Okay, I'll remind you to " + remind.group(1) + ".";
        } else if (text.contains("timer") && duration.find()) {
            long at = System.currentTimeMillis() + millis(Integer.parseInt(duration.group(1)), duration.group(2));
            setAlert(l, "TIMER", at, null);
            return duration.group(1) + " " + duration.group(2) + " timer, starting now.";
        } else if (text.contains("alarm")) {
            Matcher clock = CLOCK.matcher(text.substring(text.indexOf("alarm")));
            if (!clock.find()) {
                return "For what time?";
            }
            int hour = Integer.parseInt(clock.group(1)) % 24;
            if ("pm".equals(clock.group(3)) && hour < 12) {
                hour += 12;
            } else if ("am".equals(clock.group(3)) && hour == 12) {
                hour = 0;
            }
            Calendar when = Calendar.getInstance(TimeZone.getTimeZone(timezone));
            when.set(Calendar.HOUR_OF_DAY, hour);
            when.set(Calendar.MINUTE, clock.group(2) == null ? 0 : Integer.parseInt(clock.group(2)));
            when.set(Calendar.SECOND, 0);
            when.set(Calendar.MILLISECOND, 0);
            if (when.getTimeInMillis() <= System.currentTimeMillis()) {
                when.add(Calendar.DAY_OF_MONTH, 1);
            }
            setAlert(l, "ALARM", when.getTimeInMillis(), null);
            return "Alarm set for " + clockText(when.getTime()) + ".";
        } else if (text.contains("time")) {
            String now = clockText(new Date());
            JSONObject card = new JSONObject().put("type", "BodyTemplate1")
                    .put("title", new JSONObject().put("mainTitle", "Time").put("subTitle", timezone))
                    .put("textField", now);
            l.onTemplate(card.toString());
            return "It's " + now + ".";
        }
        return "Sorry, I don't know about " + text + ".";
    }

    private static void setAlert(JniAlexaListener l, String type, long at, String label) throws JSONException {
        String token = UUID.randomUUID().toString();
        synchronized (ALERTS) {
            ALERTS.put(token, type);
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONObject alert = new JSONObject().put("token", token).put("type", type).put("scheduledTime", iso.format(new Date(at)));
        if (label != null) {
            alert.put("label", label);
        }
        l.onSetAlert(alert.toString());
    }

    private static long millis(int amount, String unit) {
        long scale = "hour".equals(unit) ? 3600_000L : "minute".equals(unit) ? 60_000L : 1000L;
        return amount * scale;
    }

    private static String clockText(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(timezone));
        return format.format(date);
    }
}
