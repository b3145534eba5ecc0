/*
 * Java front for a native speech engine, loaded from jni_alexa4watch and exposed as one
 * process-wide instance. create() stores the state listener, reads supported locales from the
 * client-info JSON and starts the engine with jniListener as its callback sink. Talk, locale,
 * time-zone, do-not-disturb and auth calls are forwarded to native methods. The engine reports
 * back through jniListener. Auth requests are answered on the calling thread, while most other
 * events update dialog flags and are queued on one background thread, so app listeners run one at
 * a time in arrival order.
 */
package com.meldenix.alexa4watch;

import java.nio.ByteBuffer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public class Alexa {

    private static final Alexa ourInstance = new Alexa();

    private static final String TAG = "Alexa";

    static {
        // Static initializers run in textual order, so the library loads just after ourInstance is
        // built. Neither the constructor nor the field initializers call a native method.
        System.loadLibrary("jni_alexa4watch");
    }

    public static Alexa getInstance() {
        return ourInstance;
    }

    private Alexa() {
    }

    /**
     * Returns -1 without touching the engine when listener is null. Otherwise it returns 0 once
     * initEngine returns.
     */
    public int create(final StateListener listener, final String clientInfo, final String authCookies) {
        if (listener == null) {
            return -1;
        }
        mStateListener = listener;

        // Invalid JSON, or a missing deviceSettings or locales entry, leaves supportedLocales as
        // it was, null before the first successful parse. The engine is still started, and while
        // the list is null setLocale rejects every locale.
        try {
            final JSONObject jsonObject = new JSONObject(clientInfo);
            if (jsonObject.has("deviceSettings")) {
                final JSONObject deviceSettings = jsonObject.getJSONObject("deviceSettings");
                if (deviceSettings.has("locales")) {
                    final JSONArray jsonArray = deviceSettings.getJSONArray("locales");
                    supportedLocales = new String[jsonArray.length()];
                    for (int i = 0; i < supportedLocales.length; i++) {
                        supportedLocales[i] = jsonArray.getString(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        final String log = "create: " + clientInfo;
        // clientInfo and authCookies reach the engine unchanged; the parse above only feeds the
        // locale check.
        initEngine(jniListener, clientInfo, authCookies);
        return 0;
    }

    /**
     * Set by startTalk and cleared by stopTalk, interruptTalk or the engine leaving the listening
     * state, so a second startTalk during one capture is ignored.
     */
    private transient boolean started;

    public void startTalk(final AudioFormat format) {
        if (started) {
            return;
        }
        started = true;
        // The engine receives the enum ordinal, so reordering AudioFormat constants changes what
        // native code sees.
        startRecognize(format.ordinal());
    }

    public void write(final ByteBuffer buffer, final int len) {
        // Passes the buffer and length straight through; it does not check started.
        writeBuffer(buffer, len);
    }

    public void stopTalk() {
        if (started) {
            started = false;
            stopRecognize();
        }
    }

    /**
     * Works like stopTalk but calls inerrupt instead of stopRecognize. Both do nothing when no
     * capture was started.
     */
    public void interruptTalk() {
        if (started) {
            started = false;
            inerrupt();
        }
    }

    public boolean isDuringDialog() {
        // True from the start of listening until a closing event sets mDialogFininshed. It also
        // stays true after an EXPECTING state until the next LISTENING state clears
        // mExpectingSpeech.
        return !mDialogFininshed || mExpectingSpeech;
    }

    public void logout() {
        logoutJni();
    }

    public void destroyEngine() {
        unInit();
    }

    public void setAuthError(final AuthError authError) {
        // Only the ordinal crosses to native code, so AuthError and AuthState constant order must
        // match the engine's numbering.
        setAuthError(authError.ordinal());
    }

    public void setAuthState(final AuthState authState) {
        setAuthState(authState.ordinal());
    }

    public void setAuthListener(final AuthListener listener) {
        // Setters only store the reference. Queued tasks read the field when they run, so a
        // listener set or replaced later is used by pending events.
        mAuthListener = listener;
    }

    public void setAvsConnectionListener(final AvsConnectionListener listener) {
        mAvsConnectionListener = listener;
    }

    public void setDialogUxStateListener(final DialogUxStateListener listener) {
        mUxListener = listener;
    }

    public void setCaptionListener(final CaptionListener listener) {
        mCaptionListener = listener;
    }

    public void setTemplateListener(final TemplateListener listener) {
        mTemplateListener = listener;
    }

    public void setAlertListener(final AlertListener listener) {
        mAlertListener = listener;
    }

    public void setNotificationListener(final NotificationIndicatorListener listener) {
        mNotificationListener = listener;
    }

    public void setDoNotDisturbChangedListener(final DoNotDisturbListener listener) {
        mDndListener = listener;
    }

    public void setDoNotDisturb(final boolean doNotDisturb) {
        // Changes from the engine side arrive through onAvsDndChanged instead.
        setDoNotDisturbJni(doNotDisturb);
    }

    public boolean getDoNotDistrub() {
        // Asks native code on each call; nothing is cached in Java.
        return getDNDJni();
    }

    public void setPlayListener(final PlayListener listener) {
        mPlayListener = listener;
    }

    public void setNoSpeechDetectedListener(final NoSpeechDetectedListener listener) {
        mNoSpeechDetectedListener = listener;
    }

    public void setTimeZone(final String timezone) {
        setTimezoneJni(timezone);
    }

    public String getTimezone() {
        return getTimezoneJni();
    }

    public String[] getSupportedLocales() {
        return supportedLocales;
    }

    public void setLocale(final String locale) {
        boolean supported = false;
        // A null list is treated as empty, so before create parses locales every locale is
        // rejected.
        for (String lo : supportedLocales != null ? supportedLocales : new String[0]) {
            if (lo.equals(locale)) {
                supported = true;
                break;
            }
        }
        // An unsupported locale is dropped without reaching the engine or the caller.
        if (!supported) {
            final String logStr = "Not supported locale: " + locale;
            return;
        }
        setLocaleJni(locale);

    }

    public String getLocale() {
        return getLocaleJni();
    }

    /**
     * Filled in create; getSupportedLocales hands out this same array, not a copy.
     */
    private String[] supportedLocales = null;

    private DialogUxStateListener mUxListener = null;
    private CaptionListener mCaptionListener = null;
    private StateListener mStateListener = null;
    private AuthListener mAuthListener = null;
    private AvsConnectionListener mAvsConnectionListener = null;
    private TemplateListener mTemplateListener = null;
    private AlertListener mAlertListener = null;
    private DoNotDisturbListener mDndListener = null;
    private NotificationIndicatorListener mNotificationListener = null;
    private NoSpeechDetectedListener mNoSpeechDetectedListener = null;
    private PlayListener mPlayListener = null;

    /**
     * Last dialog state reported by the engine; repeats of it are ignored in onDialogUxState.
     */
    private DialogUxState mUxState = DialogUxState.IDLE;
    /**
     * Cleared when listening starts. It is set again by connection loss, captions, no-speech,
     * templates or alert events handled on mEs, and all of these except connection loss and
     * captions do so only when their listener is set.
     */
    private boolean mDialogFininshed = true;
    private boolean mExpectingSpeech = false;
    /**
     * Marks an open LISTENING period so onListeningEnded fires once per period.
     */
    private boolean isListening = false;

    /**
     * One worker thread, so queued listener callbacks never overlap and run in submission order.
     */
    private ScheduledExecutorService mEs = Executors.newSingleThreadScheduledExecutor();


    /**
     * Callback object given to the native engine in create.
     */
    public JniAlexaListener jniListener = new JniAlexaListener() {

        @Override
        public String onAuthGetToken() {
            if (mAuthListener != null) {
                return mAuthListener.onGetToken();
            }
            return null;
        }

        @Override
        public void onAuthClearData() {
            if (mAuthListener != null) {
                mAuthListener.onClearData();
            }
        }

        @Override
        public void onAuthFauilure(final String fauiler) {
            if (mAuthListener != null) {
                mAuthListener.onAuthFailure(fauiler);
            }
        }

        @Override
        public void onLogger(String log) {
            final String logInfo = "onLogger: " + log;
        }

        @Override
        public void onAvsConnectionStatus(int value) {
            final String logInfo = "onAvsConnectionStatus "+value;
            final int connected = value;
            mEs.submit(new Runnable() {
                @Override
                public void run() {
                    if (mAvsConnectionListener != null) {
                        mAvsConnectionListener.onAvsConnectionStatusChanged(connected);
                        // Status 0 ends the current dialog, but only when a connection listener is
                        // set.
                        if (connected == 0) {
                            mDialogFininshed = true;
                        }
                    }
                }
            });
        }

        @Override
        public void onDialogUxState(int value) {
            final String state = "new state:" + value;
            DialogUxState newState = DialogUxState.get(value);
            // A null result from DialogUxState.get makes the whole event a no-op.
            if (newState != null) {
                // Repeated states are dropped so listeners see each change once.
                if (newState == mUxState) {
                    return;
                }
                mUxState = newState;

                // These flags change on the engine's calling thread, before any task queued for
                // this event runs.
                if (mUxState == DialogUxState.LISTENING) {
                    mDialogFininshed = false;
                    mExpectingSpeech = false;
                } else if (mUxState == DialogUxState.EXPECTING) {
                    mExpectingSpeech = true;
                }

                // Example: LISTENING queues onListeningStarted, then the UX update. A later other
                // state queues onListeningEnded, then its UX update, and resets started so
                // startTalk can begin again.
                if (DialogUxState.LISTENING == newState) {
                    isListening = true;
                    mEs.submit(new Runnable() {
                        @Override
                        public void run() {
                            mDialogFininshed = false;
                            // Relies on create having stored a non-null state listener.
                            mStateListener.onListeningStarted();
                        }
                    });
                } else if (isListening) {
                    isListening = false;
                    // Clears started so the next startTalk is accepted without a stopTalk call.
                    started = false;
                    mEs.submit(new Runnable() {
                        @Override
                        public void run() {
                            mStateListener.onListeningEnded();
                        }
                    });
                }

                // Captured in a final local so the task reports this state even if mUxState
                // changes before it runs.
                final DialogUxState s = newState;
                mEs.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (mUxListener != null) {
                            mUxListener.onDialogUxState(s);
                        }
                    }
                });
            }
        }


        @Override
        public void onCaptionActivity(final String caption) {
            mEs.submit(new Runnable() {
                @Override
                public void run() {
                    if (mCaptionListener != null) {
                        mCaptionListener.onCaptionActivity(caption);
                    }
                    // Unlike the template and alert handlers, this marks the dialog finished even
                    // without a caption listener.
                    mDialogFininshed = true;
                }
            });
        }

        @Override
        public void onNoSpeechDetected() {
            mEs.submit(new Runnable() {
                @Override
                public void run() {
                    if (mNoSpeechDetectedListener != null) {
                        mNoSpeechDetectedListener.onNoSpeechDetected();
                        mDialogFininshed = true;
                    }
                }
            });
        }


        @Override
        public void onTemplate(final String template) {
            mEs.submit(new Runnable() {
                @Override
                public void run() {
                    if (mTemplateListener != null) {
                        mTemplateListener.onTemplate(template);
                        mDialogFininshed = true;
                    }
                }
            });
        }

        @Override
        public void onAvsDndChanged(final boolean enabled) {
            mEs.submit(new Runnable() {
                @Override
                public void run() {
                    if (mDndListener != null) {
                        mDndListener.onAvsDoNotDisturbChanged(enabled);
                    }
                }
            });
        }

        @Override
        public void onSetAlert(final String payload) {
            mEs.submit(new Runnable() {
                @Override
                public void run() {
                    if (mAlertListener != null) {
                        mAlertListener.onSetAlert(payload);
                        mDialogFininshed = true;
                    }
                }
            });
        }

        @Override
        public void onDeleteAlert(final String token) {
            mEs.submit(new Runnable() {
                @Override
                public void run() {
                    if (mAlertListener != null) {
                        mAlertListener.onDeleteAlert(token);
                        mDialogFininshed = true;
                    }
                }
            });
        }

        @Override
        public void onDeleteAlerts(final String type) {
            mEs.submit(new Runnable() {
                @Override
                public void run() {
                    if (mAlertListener != null) {
                        mAlertListener.onDeleteAlerts(type);
                        mDialogFininshed = true;
                    }
                }
            });
        }

        @Override
        public void onDialogFinish() {

        }

        @Override
        public void onPlay() {
            mEs.submit(new Runnable() {
                @Override
                public void run() {
                    if (mPlayListener != null) {
                        mPlayListener.onPlay();
                    }
                }
            });
        }

        @Override
        public void onNotifications(final int op, final boolean audioAttentionRequired, final boolean visualAttentionRequired) {
            mEs.submit(new Runnable() {
                @Override
                public void run() {
                    if (mNotificationListener != null) {
                        // An op of 0 sets the indicator with both attention flags; any other value
                        // clears it.
                        if (op == 0) {
                            mNotificationListener.onSetIndicator(audioAttentionRequired, visualAttentionRequired);
                        } else {
                            mNotificationListener.onClearIndicator();
                        }
                    }
                }
            });

        }

    };


    /**
     * Native side of the wrappers above; most public methods forward to exactly one of these.
     */
    private native void initEngine(JniAlexaListener listener, final String clientInfo, final String authCookies);

    private native void unInit();

    private native void startRecognize(final int format);

    private native void writeBuffer(final ByteBuffer buffer, final int len);

    private native void stopRecognize();

    private native void inerrupt();

    private native void logoutJni();

    /**
     * Overloads the public setAuthState and setAuthError, taking the enum ordinal as an int.
     */
    private native void setAuthState(final int stateOrdinal);

    private native void setAuthError(final int errorOrdinal);

    /**
     * Time-zone strings pass through unchecked, while setLocale filters locales before
     * setLocaleJni.
     */
    private native void setTimezoneJni(final String timezone);

    private native String getTimezoneJni();

    private native String getLocaleJni();

    private native void setLocaleJni(final String locale);

    private native boolean getDNDJni();

    private native void setDoNotDisturbJni(final boolean doNotDisturb);
}
