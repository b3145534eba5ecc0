/*
 * Connects one paired device to a single process-wide Alexa engine. It creates, configures and
 * tears down the engine, relays the device's audio and control data into it, and turns engine
 * callbacks into AvsMessage objects sent back through AvsAudioController. Engine ownership lives
 * in the static activeDeviceId under the class-wide LOCK, so many instances can coexist while only
 * the owning one touches the engine through the guarded paths. Startup is driven by AuthManager:
 * start registers an AuthController whose callbacks run initEngine, which reads the device config
 * and settings before createEngine runs on ClickBinder's scheduler. Template and alert directives
 * arrive as JSON strings and are mapped field by field into proto objects, with missing fields
 * becoming empty strings or -1.
 */
package com.mibetro.sport.home.devices.ble.avs;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.RequiresApi;

import log.Logger;
import app.proto.messages.AlertInfo;
import app.proto.messages.AvsMessage;
import app.proto.messages.CaptionInfo;
import app.proto.messages.IndicatorFlags;
import app.proto.messages.Forecast;
import app.proto.messages.Label3;
import app.proto.messages.ListInfo;
import app.proto.messages.OtherPair;
import app.proto.messages.Summary;
import app.proto.messages.Tag;
import app.proto.messages.TextInfo;
import app.proto.messages.WeatherInfo;
import app.device.manager.DeviceManager;
import app.quarerio.alexa.AlexaService;
import app.util.AppInfo;
import app.util.ClickBinder;

import com.meldenix.alexa4watch.AlertListener;
import com.meldenix.alexa4watch.Alexa;
import com.meldenix.alexa4watch.AlexaConfig;
import com.meldenix.alexa4watch.AudioFormat;
import com.meldenix.alexa4watch.AuthListener;
import com.meldenix.alexa4watch.AuthState;
import com.meldenix.alexa4watch.AvsConnectionListener;
import com.meldenix.alexa4watch.CaptionListener;
import com.meldenix.alexa4watch.DialogUxState;
import com.meldenix.alexa4watch.DialogUxStateListener;
import com.meldenix.alexa4watch.DoNotDisturbListener;
import com.meldenix.alexa4watch.NoSpeechDetectedListener;
import com.meldenix.alexa4watch.NotificationIndicatorListener;
import com.meldenix.alexa4watch.PlayListener;
import com.meldenix.alexa4watch.StateListener;
import com.meldenix.alexa4watch.TemplateListener;
import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.core.config.model.ProductModel;
import com.mibetro.sport.home.devices.ble.avs.auth.AuthController;
import com.mibetro.sport.home.devices.ble.avs.auth.AuthStateListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.common.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class AvsManager implements DialogUxStateListener, CaptionListener, AuthListener, StateListener, AvsConnectionListener, TemplateListener, AlertListener, DoNotDisturbListener,
        NotificationIndicatorListener, NoSpeechDetectedListener, PlayListener {

    /**
     * Every log line from this class shares the "AVS|" prefix followed by the simple class name,
     * giving the tag "AVS|AvsManager".
     */
    private static final String LOG_TAG = "AVS|" + AvsManager.class.getSimpleName();

    /**
     * Keys are matched exactly and case-sensitively against an image's contentDescription by
     * weatherCode; any text not listed here maps to -1 in the WeatherInfo and Forecast messages.
     */
    public static final Map<String, Integer> WEATHER_CODES = new HashMap<>();
    static {
        WEATHER_CODES.put("Sunny", 0);
        WEATHER_CODES.put("Rainy", 1);
        WEATHER_CODES.put("Cloudy", 2);
        WEATHER_CODES.put("Partly cloudy", 3);
        WEATHER_CODES.put("Partly cloudy night", 4);
        WEATHER_CODES.put("Partly cloudy with rain", 5);
        WEATHER_CODES.put("Lightning", 6);
        WEATHER_CODES.put("Clear night", 7);
        WEATHER_CODES.put("Snow", 8);
    }

    /**
     * Shared by all instances because they all drive the one object behind Alexa.getInstance().
     * Create, destroy and the ownership-checked setters run under it, so an ownership check and
     * the engine call that follows cannot interleave with another instance's create or destroy.
     */
    private static final Object LOCK = new Object();

    /**
     * An empty string means no engine exists. Ownership is set only after a successful create and
     * cleared only at the end of destroyEngine.
     */
    private volatile static String activeDeviceId = "";

    /**
     * Written by onDialogUxState from engine callbacks and read by startTalk's subscriber,
     * possibly on another thread, hence volatile; startTalk only begins a dialog while this is
     * IDLE.
     */
    private volatile DialogUxState uxState = DialogUxState.IDLE;

    /**
     * Compared with activeDeviceId to decide whether this instance owns the engine; it is assigned
     * only in the constructor.
     */
    private volatile String deviceId;

    /** Alexa模型 */
    private ProductModel.Alexa alexaModel;
    /** AVS授权管理器 */
    private AuthManager sessionController;
    /** AVS音频管理器 */
    private AvsAudioController directiveSender;

    /**
     * Held weakly so this manager does not keep UI listeners alive; every use checks both the
     * reference and get() for null because the target may already be collected.
     */
    private WeakReference<StateListener> talkStateListener;
    private WeakReference<CaptionListener> captionListener;
    private WeakReference<TemplateListener> templateListener;

    /**
     * No engine is created here; that waits for the AuthController callbacks registered by start.
     * Auth state changes from AuthManager are routed to applyAuthState, which applies them only
     * while this device owns the engine.
     */
    public AvsManager(String deviceId, ProductModel.Alexa alexaModel) {
        this.deviceId = deviceId;
        this.alexaModel = alexaModel;
        new Gson();
        sessionController = new AuthManager(alexaModel, deviceId, new AuthStateListener() {
            @Override
            public void onAuthStateChanged(AuthState authState) {
                applyAuthState(authState);
            }
        });
        directiveSender = new AvsAudioController(this);
    }

    /**
     * 初始化Alexa引擎
     *
     * @param fromLogin 是否以已刷新的授权状态创建
     */
    private Observable<Boolean> initEngine(boolean fromLogin) {
        // Emits false without touching the engine when the device is unknown or unpaired;
        // startTalk treats false as a failed start and logs it.
        Logger.info(LOG_TAG, "initAlexaEngine :: " + deviceId);
        DeviceModel2 deviceModel2 = DeviceManager.getInstance().getDeviceById(deviceId);
        if (deviceModel2 == null || !deviceModel2.isPaired()) {
            return Observable.just(false);
        }
        // Data path: device config (a Summary) goes to resolveAuthPair, which adds the
        // do-not-disturb flag from the device settings, and the pair then goes to
        // createEngineAsync, which emits true once this device owns the engine.
        return deviceModel2.getConfig()
                .flatMap(info -> resolveAuthPair(info))
                .flatMap(pair -> createEngineAsync(fromLogin, pair));
    }

    /**
     * 异步创建初始化
     *
     * @param fromLogin 是否以已刷新的授权状态创建
     * @param info      语言与免打扰状态
     */
    private Observable<Boolean> createEngineAsync(final boolean fromLogin, final Pair<Summary, Boolean> info) {
        // Deferring createEngine into Observable.create with subscribeOn moves the LOCK wait and
        // the engine creation onto ClickBinder's scheduler instead of the subscribing thread.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                createEngine(info, fromLogin, emitter);
            }
        }).subscribeOn(ClickBinder.getScheduler());
    }

    private void createEngine(Pair<Summary, Boolean> info, boolean fromLogin, ObservableEmitter<Boolean> emitter) throws Exception{
        // Three cases. If another device owns the engine, destroyEngine runs first and, when it
        // clears ownership, the next check builds a new engine for this device. If nobody owns it,
        // one is built. If this device already owns it, nothing is created and true is emitted.
        synchronized (LOCK) {
            if (!TextUtils.isEmpty(activeDeviceId) && !activeDeviceId.equals(deviceId)) {
                destroyEngine();
            }
            if (TextUtils.isEmpty(activeDeviceId)) {
                // Defaults apply when the pair, its Summary or its note is missing or empty. For
                // example, (Summary with note "de-DE", true) gives locale "de-DE" with
                // do-not-disturb on, while (null, null) gives "en-US" with it off.
                String locale = "en-US";
                boolean doNotDisturb = false;
                if (info != null) {
                    if (info.first != null && !TextUtils.isEmpty(info.first.note)) {
                        locale = info.first.note;
                    }
                    if (info.second != null) {
                        doNotDisturb = info.second;
                    }
                }
                // Reset before the callbacks are wired up, so a state left over from a previous
                // engine cannot block startTalk, which starts only from IDLE.
                uxState = DialogUxState.IDLE;
                // Ten listeners are pointed at this instance here and destroyEngine clears the
                // same ten, so a listener added here needs a matching null there or callbacks
                // would keep reaching a torn-down manager.
                Alexa.getInstance().setDialogUxStateListener(this);
                Alexa.getInstance().setCaptionListener(this);
                Alexa.getInstance().setAuthListener(this);
                Alexa.getInstance().setAvsConnectionListener(this);
                Alexa.getInstance().setTemplateListener(this);
                Alexa.getInstance().setAlertListener(this);
                Alexa.getInstance().setDoNotDisturbChangedListener(this);
                Alexa.getInstance().setNotificationListener(this);
                Alexa.getInstance().setNoSpeechDetectedListener(this);
                Alexa.getInstance().setPlayListener(this);
                String[] languages = StringUtils.getStringArray(
                        WearableApplication.getInstance(),
                        R.array.language_keys);
                // Serialising to a JSON array and stripping the brackets turns a resource array
                // such as en-US, de-DE into the text "en-US","de-DE", keeping quotes and commas;
                // an empty array becomes the empty string.
                String langStr = new Gson().toJson(languages);
                // 去掉JSON数组两端的方括号
                langStr = langStr.substring(1, langStr.length() -1);
                // The engine config combines the application context, this device's id and the
                // product id and client id from the Alexa model passed to the constructor.
                String config = AlexaConfig.createConfig(
                        WearableApplication.getInstance(),
                        deviceId,
                        alexaModel.productID,
                        alexaModel.client_id,
                        langStr);
                try {
                    // create must come before the setters that follow. fromLogin is true on the
                    // AuthController release path and on startTalk's retry, giving REFRESHED, and
                    // false on startAuth, giving UNINITIALIZED.
                    Alexa.getInstance().create(this, config, "DEBUG9");
                    Alexa.getInstance().setAuthState(fromLogin ? AuthState.REFRESHED : AuthState.UNINITIALIZED);

                    Alexa.getInstance().setTimeZone(TimeZone.getDefault().getID());
                    Alexa.getInstance().setLocale(locale);
                    Alexa.getInstance().setDoNotDisturb(doNotDisturb);
                    // Set only after every setter has returned, so an exception in any of them
                    // skips this line and the catch reports false with ownership left empty.
                    activeDeviceId = deviceId;
                    Logger.debug(LOG_TAG, "initAlexaEngine create success");
                } catch (Exception e) {
                    Logger.debug(LOG_TAG, "initAlexaEngine create fail");
                    Logger.error(LOG_TAG, e);
                    // Emits false and returns so the trailing onNext(true) is skipped and the
                    // subscriber sees exactly one value.
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
            }
        }
        // Reached both after a successful create and when this device already owned the engine, so
        // true means this device owns an engine, not that one was just built.
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * 退出Alexa，销毁引擎
     */
    public void logoutAccount() {
        // The session is marked unrecoverable before the engine logout. The engine is logged out
        // and then destroyed, both only if this device owns it.
        sessionController.markUnrecoverable();
        // logout runs on the caller's thread while holding LOCK, but destruction is posted to the
        // scheduler, so the engine can still exist for a short time after this method returns.
        synchronized (LOCK) {
            if (!TextUtils.isEmpty(activeDeviceId) && activeDeviceId.equals(deviceId)) {
                Alexa.getInstance().logout();
            }
        }
        destroyEngineAsync();
    }

    /**
     * Fire-and-forget: the emitted value has no observer. The ownership check means one device's
     * instance never tears down an engine that another device owns.
     */
    private void destroyEngineAsync() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                synchronized (LOCK) {
                    if (!TextUtils.isEmpty(activeDeviceId) && activeDeviceId.equals(deviceId)) {
                        destroyEngine();
                    }
                }
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(ClickBinder.getScheduler()).subscribe();
    }

    /**
     * 销毁引擎
     */
    private void destroyEngine() {
        // Must be called while holding LOCK. Listeners are detached before Alexa.destroyEngine()
        // so that no callback reaches this instance during teardown. If any step throws, the
        // exception is only printed and activeDeviceId keeps its value.
        try {
            Alexa.getInstance().setDialogUxStateListener(null);
            Alexa.getInstance().setCaptionListener(null);
            Alexa.getInstance().setAuthListener(null);
            Alexa.getInstance().setAvsConnectionListener(null);
            Alexa.getInstance().setTemplateListener(null);
            Alexa.getInstance().setAlertListener(null);
            Alexa.getInstance().setDoNotDisturbChangedListener(null);
            Alexa.getInstance().setNotificationListener(null);
            Alexa.getInstance().setNoSpeechDetectedListener(null);
            Alexa.getInstance().setPlayListener(null);
            Alexa.getInstance().destroyEngine();
            // Decoding is stopped only after the engine is gone and its listeners are detached, so
            // no new engine callback can restart the audio controller in between.
            directiveSender.stopDecoding();
            // Clearing ownership is what lets the next createEngine build a fresh engine; the
            // other guarded calls in this class do nothing until then.
            activeDeviceId = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设备断开连接事件
     */
    public void handleDeviceDisconnect() {
        Logger.debug(LOG_TAG, "onDeviceDisconnect");
        // The work is posted to the scheduler, so this returns at once; the emitted value is
        // ignored.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                disconnectEngine(emitter);
            }
        })
                .subscribeOn(ClickBinder.getScheduler())
                .subscribe();
    }

    /**
     * Alexa断开连接
     *
     * @param emitter 结果发射器
     */
    private void disconnectEngine(ObservableEmitter<Boolean> emitter) throws Exception {
        // When this device owns the engine, the auth session is stopped before the engine is
        // destroyed. When it does not, a disconnect leaves both the engine and this session
        // untouched.
        synchronized (LOCK) {
            if (!TextUtils.isEmpty(activeDeviceId) && activeDeviceId.equals(deviceId)) {
                sessionController.stop();
                destroyEngine();
            }
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    public void start() {
        Logger.debug(LOG_TAG, "onDeviceSync");
        // The engine's lifetime follows AuthManager through these callbacks: startAuth builds it
        // with UNINITIALIZED auth, release builds it with REFRESHED auth, and stopAuth destroys it
        // if this device owns it.
        registerSyncCallback(new AuthController() {
            @Override
            public void startAuth() {
                initEngine(false).subscribe();
            }

            @Override
            public void stopAuth() {
                destroyEngineAsync();
            }

            @Override
            public void release() {
                initEngine(true).subscribe();
            }
        });
    }

    public void resync() {
        // Tears down any engine this device owns and registers a new AuthController; the engine is
        // rebuilt only when AuthManager next calls startAuth or release.
        destroyEngineAsync();
        start();
    }

    /**
     * 将授权状态同步给Alexa引擎
     */
    private void applyAuthState(final AuthState authState) {
        // A state that arrives while this device owns no engine is dropped, not queued; a later
        // createEngine sets its own initial auth state instead.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                synchronized (LOCK) {
                    if (!TextUtils.isEmpty(activeDeviceId) && activeDeviceId.equals(deviceId)) {
                        Alexa.getInstance().setAuthState(authState);
                    }
                }
            }
        }).subscribeOn(ClickBinder.getScheduler()).subscribe();
    }

    /**
     * 设置AVS语言
     *
     * @param locale 语言
     */
    public void setLocale(final String locale) {
        // The locale is not stored here. For example, setLocale("fr-FR") while another device owns
        // the engine does nothing, and the next createEngine takes the locale from the device
        // config again.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                setLocaleAsync(locale, emitter);
            }
        }).subscribeOn(ClickBinder.getScheduler()).subscribe();
    }

    private void setLocaleAsync(String locale, ObservableEmitter<Boolean> emitter) throws Exception {
        // Runs on the scheduler under LOCK; the same ownership-check, apply, emit-true pattern is
        // used by the do-not-disturb and time zone setters below.
        synchronized (LOCK) {
            if (!TextUtils.isEmpty(activeDeviceId) && activeDeviceId.equals(deviceId)) {
                Alexa.getInstance().setLocale(locale);
            }
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * 设置是否正在DND状态
     *
     * @param enabled 是否开启免打扰
     */
    public void setDoNotDisturb(final boolean enabled) {
        // Like setLocale, the value is applied only if this device owns the engine at the moment
        // the scheduler runs it, and is not kept for later engines.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                setDoNotDisturbAsync(enabled, emitter);
            }
        }).subscribeOn(ClickBinder.getScheduler()).subscribe();
    }

    private void setDoNotDisturbAsync(boolean enabled, ObservableEmitter<Boolean> emitter) throws Exception {
        synchronized (LOCK) {
            if (!TextUtils.isEmpty(activeDeviceId) && activeDeviceId.equals(deviceId)) {
                Alexa.getInstance().setDoNotDisturb(enabled);
            }
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * 设置时区
     */
    public void setTimeZone() {
        // The default time zone is read when the scheduled task runs, not when this method is
        // called, so a zone change in between is picked up.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                setTimeZoneAsync(emitter);
            }
        }).subscribeOn(ClickBinder.getScheduler()).subscribe();
    }

    private void setTimeZoneAsync(ObservableEmitter<Boolean> emitter) throws Exception{
        synchronized (LOCK) {
            if (!TextUtils.isEmpty(activeDeviceId) && activeDeviceId.equals(deviceId)) {
                Alexa.getInstance().setTimeZone(TimeZone.getDefault().getID());
            }
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * 设置AlexaService音频输入流
     *
     * @param data 音频流数据
     */
    public void writeAudio(final byte[] data) {
        // Audio bytes go to the audio controller; no LOCK or ownership check is made at this
        // point.
        directiveSender.feedAudio(data);
    }

    /**
     * Raw Alexa data from the device (TLV records: start, audio, stop, interrupt).
     */
    public void setFlag(byte[] data) {
        directiveSender.onReceiveData(data);
    }

    public void setCaptionListener(CaptionListener captionListener) {
        // Replaces any earlier listener. A null argument gives a reference whose get() is null,
        // which onCaptionActivity treats as no listener; setTemplateListener follows the same
        // rule.
        this.captionListener = new WeakReference<>(captionListener);
    }

    public ProductModel.Alexa getAlexaModel() {
        return alexaModel;
    }

    public void setTemplateListener(TemplateListener templateListener) {
        this.templateListener = new WeakReference<>(templateListener);
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void onClearData() {
        Logger.debug(LOG_TAG, "onClearData");
        sessionController.markUnrecoverable();
    }

    @Override
    public String onGetToken() {
        Logger.debug(LOG_TAG, "onGetToken");
        return sessionController.getAccessToken();
    }

    @Override
    public void onAuthFailure(String message) {
        Logger.debug(LOG_TAG, "onAuthFailure:" + message);
        sessionController.onAuthFailure(message);
        Alexa.getInstance().isDuringDialog();
    }

    @Override
    public void onAvsConnectionStatusChanged(int status) {
        Logger.debug(LOG_TAG, "onAvsConnectionStatusChanged:" + status);
        if (status == 0 && Alexa.getInstance().isDuringDialog()) {
            directiveSender.sendStatus(80);
        }
    }

    @Override
    public void onDialogUxState(DialogUxState dialogUxState) {
        Logger.debug(LOG_TAG, "UxState: " + dialogUxState);
        uxState = dialogUxState;
        // Only EXPECTING produces a device message; every other state is just recorded for
        // startTalk's IDLE check.
        if (dialogUxState == DialogUxState.EXPECTING) {
            AvsMessage iSM = new AvsMessage();
            iSM.type = 263;
            directiveSender.sendMessage(iSM);
        }
    }

    @Override
    public void onCaptionActivity(String captionText) {
        Logger.debug(LOG_TAG, "caption: " + captionText);
        if (this.captionListener != null && this.captionListener.get() != null) {
            this.captionListener.get().onCaptionActivity(captionText);
        }
        if (!TextUtils.isEmpty(captionText)) {
            AvsMessage iSM = new AvsMessage();
            iSM.type = 262;
            CaptionInfo iCm = new CaptionInfo();
            iCm.text = captionText;
            iSM.captionInfo = iCm;
            directiveSender.sendMessage(iSM);
        }
    }

    /**
     * 开始讲话，开始AlexaService输入输出
     */
    public void startTalk(StateListener stateListener) {
        // Flow: checkEngineReady on the scheduler, then initEngine(true) if this device owns no
        // engine, then the subscriber starts PCM capture. Errors anywhere in the chain are only
        // logged.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                checkEngineReady(emitter);
            }
        })
                .subscribeOn(ClickBinder.getScheduler())
                .flatMap(aBoolean -> {
                    if (aBoolean) {
                        return Observable.just(true);
                    } else {
                        return initEngine(true);
                    }
                })
                .subscribe(aBoolean -> {
                    if (!aBoolean) {
                        Logger.debug(LOG_TAG, "startTalk initAlexaEngine fail!");
                        return;
                    }
                    Logger.debug(LOG_TAG, "startTalk mUxState:" + uxState);
                    // The IDLE check makes a request that arrives mid-dialog a silent no-op
                    // instead of restarting capture. The listener is stored only when capture
                    // actually starts, and a null listener keeps the previous one.
                    if (aBoolean && DialogUxState.IDLE == uxState) {
                        if (stateListener != null) {
                            talkStateListener = new WeakReference<>(stateListener);
                        }
                        Alexa.getInstance().startTalk(AudioFormat.PCM);
                    }
                }, throwable -> Logger.error(LOG_TAG, throwable));
    }

    /**
     * Emits exactly one value: true only when this device owns the engine. LOCK is held just for
     * the check, so ownership may change before startTalk's subscriber runs.
     */
    private void checkEngineReady(ObservableEmitter<Boolean> emitter) throws Exception {
        synchronized (LOCK) {
            if (!TextUtils.isEmpty(activeDeviceId) && activeDeviceId.equals(deviceId)) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
        }
        emitter.onNext(false);
        emitter.onComplete();
    }

    public void writeBuffer(ByteBuffer buffer, int length) {
        // Writes straight to the engine singleton with no LOCK or ownership check; stopTalk and
        // interruptTalk below call the engine the same way.
        Alexa.getInstance().write(buffer, length);
    }

    /**
     * 停止讲话，停止AlexaService输入输出
     */
    public void stopTalk() {
        Logger.debug(LOG_TAG, "stopTalk");
        Alexa.getInstance().stopTalk();
    }

    /**
     * 中断AlexaSerivce对话
     */
    public void interruptTalk() {
        Logger.debug(LOG_TAG, "interruptTalk");
        Alexa.getInstance().interruptTalk();
    }

    @Override
    public void onListeningStarted() {
        // The local listener hears first, then the device receives a type 0 message, and only
        // after that is the audio controller resumed. onListeningEnded mirrors this with type 1
        // and pause.
        Logger.debug(LOG_TAG, "onListeningStarted");
        if (this.talkStateListener != null && this.talkStateListener.get() != null) {
            this.talkStateListener.get().onListeningStarted();
        }
        AvsMessage iSM = new AvsMessage();
        iSM.type = 0;
        directiveSender.sendMessage(iSM);
        directiveSender.resume();
    }

    @Override
    public void onListeningEnded() {
        Logger.debug(LOG_TAG, "onListeningEnded");
        if (this.talkStateListener != null && this.talkStateListener.get() != null) {
            this.talkStateListener.get().onListeningEnded();
        }
        AvsMessage iSM = new AvsMessage();
        iSM.type = 1;
        directiveSender.sendMessage(iSM);
        directiveSender.pause();
    }

    @Override
    public void onTemplate(String directive) {
        // The local listener gets the raw JSON before parsing, so it is called even when the
        // directive later fails to parse.
        Logger.debug(LOG_TAG, "onTemplate:" + directive);
        if (templateListener != null && templateListener.get() != null) {
            templateListener.get().onTemplate(directive);
        }
        try {
            // A directive that is not a JSON object, or has fields of the wrong kind, throws and
            // is caught below, so this callback never throws back into the engine. Three template
            // types are recognised but send nothing, and unknown types fall through the switch.
            JsonObject obj = JsonParser.parseString(directive).getAsJsonObject();
            if (obj != null) {
                if (!isNullElement(obj.get("type"))) {
                    String type = obj.get("type").getAsString();
                    switch (type) {
                        case "BodyTemplate1":
                            sendBodyTemplate1(obj);
                            break;
                        case "BodyTemplate2":
                            sendBodyTemplate2(obj);
                            break;
                        case "ListTemplate1":
                            sendListTemplate1(obj);
                            break;
                        case "LocalSearchDetailTemplate1":
                            break;
                        case "LocalSearchListTemplate2":
                            break;
                        case "TrafficDetailsTemplate":
                            break;
                        case "WeatherTemplate":
                            sendWeatherTemplate(obj);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSetAlert(String directive) {
        Logger.debug(LOG_TAG, "onSetAlert:" + directive);
        try {
            // Expects an object with token, type, scheduledTime and an optional label;
            // sendSetAlert maps each one.
            JsonObject obj = JsonParser.parseString(directive).getAsJsonObject();
            if (obj != null) {
                sendSetAlert(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteAlert(String directive) {
        Logger.debug(LOG_TAG, "onDeleteAlert:" + directive);
        /*
        {
            "token" : "199AD12DEF3",
        }
         */
        try {
            JsonObject obj = JsonParser.parseString(directive).getAsJsonObject();
            if (obj != null) {
                sendDeleteAlert(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteAlerts(String directive) {
        Logger.debug(LOG_TAG, "onDeleteAlerts:" + directive);
        /*
        {
            "tokens" : [
                "ABCD12DEF3",
                "BCDE12DEF3"
            ]
        }
         */
        try {
            // Both delete callbacks send message type 261 with a label list; a single delete
            // carries one label and this one carries all tokens.
            JsonObject obj = JsonParser.parseString(directive).getAsJsonObject();
            if (obj != null) {
                sendDeleteAlerts(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSetIndicator(boolean isOn, boolean isVisual) {
        // The two booleans travel in the message as first = isOn and second = isVisual.
        IndicatorFlags flags = new IndicatorFlags();
        flags.first = isOn;
        flags.second = isVisual;
        AvsMessage iSM = new AvsMessage();
        iSM.type = 264;
        iSM.flags = flags;
        directiveSender.sendMessage(iSM);
    }

    @Override
    public void onClearIndicator() {
        AvsMessage iSM = new AvsMessage();
        iSM.type = 265;
        directiveSender.sendMessage(iSM);
    }

    @Override
    public void onAvsDoNotDisturbChanged(boolean doNotDisturb) {
        Logger.debug(LOG_TAG, "onAvsDoNotDisturbChanged:" + doNotDisturb);
        // 免打扰模式
        AlexaService service = DeviceManager.getInstance().getDeviceById(deviceId);
        if (service != null) {
            service.setFlag(doNotDisturb)
                    .subscribeOn(ClickBinder.getScheduler())
                    .subscribe(aBoolean -> Logger.debug(LOG_TAG, "syncQuietModeToDevice:" + doNotDisturb),
                            throwable -> Logger.debug(LOG_TAG, "syncQuietModeToDevice fail"));
        }
    }

    @Override
    public void onNoSpeechDetected() {
        // The message carries only its type; onPlay below does the same with type 87.
        AvsMessage iSM = new AvsMessage();
        iSM.type = 83;
        directiveSender.sendMessage(iSM);
    }

    @Override
    public void onPlay() {
        AvsMessage iSM = new AvsMessage();
        iSM.type = 87;
        directiveSender.sendMessage(iSM);
    }

    public void registerSyncCallback(AuthController authController) {
        // AuthManager keeps the controller and drives startAuth, stopAuth and release on it; start
        // is the usual caller.
        sessionController.authorize(authController);
    }

    /**
     * Pairs the config Summary with the settings' enabled flag, which createEngine uses as
     * do-not-disturb. An unknown or unpaired device gives false, for example (info, false).
     */
    private Observable<Pair<Summary, Boolean>> resolveAuthPair(final Summary info) {
        DeviceModel2 device = DeviceManager.getInstance().getDeviceById(deviceId);
        if (device != null && device.isPaired()) {
            return device.getSettings()
                    .flatMap(bindResult -> Observable.just(new Pair<>(info, bindResult.enabled)));
        } else {
            return Observable.just(new Pair<Summary, Boolean>(info, false));
        }
    }

    /**
     * For example "Partly cloudy" gives 3, "partly cloudy" gives -1 because matching is
     * case-sensitive, and null or "" gives -1.
     */
    private int weatherCode(String iconName) {
        if (!TextUtils.isEmpty(iconName)) {
            Integer code = WEATHER_CODES.get(iconName);
            if (code != null) {
                return code;
            }
        }
        return -1;
    }

    /**
     * Never returns a null items array: a missing or non-array value gives zero items. A JSON null
     * entry still produces an item with empty strings and weatherCode -1, because weatherCode("")
     * is -1. For example [null, {"day":"Mon"}] gives two items.
     */
    private Forecast.ForecastList parseForecast(JsonElement jsonForecasts) {
        Forecast.ForecastList forecasts = new Forecast.ForecastList();
        if (jsonForecasts != null && jsonForecasts.isJsonArray()) {
            JsonArray fs = jsonForecasts.getAsJsonArray();
            forecasts.items = new Forecast[fs.size()];
            for (int i = 0; i < fs.size(); i++) {
                Forecast forecast = new Forecast();
                forecast.date = isNullElement(fs.get(i)) ? "" : getStringOrEmpty(fs.get(i).getAsJsonObject().get("date"));
                forecast.day = isNullElement(fs.get(i)) ? "" : getStringOrEmpty(fs.get(i).getAsJsonObject().get("day"));
                forecast.highTemperature = isNullElement(fs.get(i)) ? "" : getStringOrEmpty(fs.get(i).getAsJsonObject().get("highTemperature"));
                forecast.lowTemperature = isNullElement(fs.get(i)) ? "" : getStringOrEmpty(fs.get(i).getAsJsonObject().get("lowTemperature"));
                String imageText = "";
                JsonElement image = null;
                if (!isNullElement(fs.get(i))) {
                    image = fs.get(i).getAsJsonObject().get("image");
                    // Images are downloaded only in debug builds, since that flag is passed to
                    // parseImageText as its download switch.
                    imageText = parseImageText(image, AppInfo.isDebugBuild());
                }
                forecast.imageText = imageText;
                forecast.weatherCode = weatherCode(imageText);
                forecasts.items[i] = forecast;
            }
        } else {
            forecasts.items = new Forecast[0];
        }
        return forecasts;
    }

    private void sendBodyTemplate1(JsonObject obj) {
        // Title fields come from parseTitle and a missing textField becomes "", so the message
        // always has non-null strings.
        TextInfo bodyTemplate = new TextInfo();
        bodyTemplate.title = parseTitle(obj.get("title"));
        bodyTemplate.textField = getStringOrEmpty(obj.get("textField"));
        AvsMessage template = new AvsMessage();
        template.type = 257;
        template.textInfo = bodyTemplate;
        directiveSender.sendMessage(template);
    }

    private void sendBodyTemplate2(JsonObject obj) {
        // Only title and textField are read, so a BodyTemplate2 directive produces the same type
        // 257 message as BodyTemplate1.
        sendBodyTemplate1(obj);
    }

    private void sendListTemplate1(JsonObject obj) {
        ListInfo listTemplate = new ListInfo();
        listTemplate.title = parseTitle(obj.get("title"));
        Tag.TagList tagList = new Tag.TagList();
        // Missing listItems gives zero tags. A JSON null inside the array makes getAsJsonObject
        // throw, which onTemplate catches, so no list message is sent at all.
        if (!isNullElement(obj.get("listItems"))) {
            JsonArray jsonArray = obj.get("listItems").getAsJsonArray();
            tagList.items = new Tag[jsonArray.size()];
            for (int i = 0; i < jsonArray.size(); i++) {
                Tag tag = new Tag();
                tag.key = getStringOrEmpty(jsonArray.get(i).getAsJsonObject().get("leftTextField"));
                tag.value = getStringOrEmpty(jsonArray.get(i).getAsJsonObject().get("rightTextField"));
                tagList.items[i] = tag;
            }
        } else {
            tagList.items = new Tag[0];
        }
        listTemplate.list = tagList;
        AvsMessage template = new AvsMessage();
        template.type = 259;
        template.listInfo = listTemplate;
        directiveSender.sendMessage(template);
    }

    private void sendWeatherTemplate(JsonObject obj) {
        WeatherInfo weatherTemplate = new WeatherInfo();
        weatherTemplate.title = parseTitle(obj.get("title"));
        weatherTemplate.currentWeather = getStringOrEmpty(obj.get("currentWeather"));
        weatherTemplate.description = getStringOrEmpty(obj.get("description"));
        // The temperatures are read from a nested "value" field; for example
        // {"highTemperature":{"value":"21°"}} gives "21°", and a null or missing object gives "".
        weatherTemplate.highTemperature = isNullElement(obj.get("highTemperature")) ? "" : getStringOrEmpty(obj.get("highTemperature").getAsJsonObject().get("value"));
        weatherTemplate.lowTemperature = isNullElement(obj.get("lowTemperature")) ? "" : getStringOrEmpty(obj.get("lowTemperature").getAsJsonObject().get("value"));
        JsonElement image = obj.get("currentWeatherIcon");
        String imageText = parseImageText(image, AppInfo.isDebugBuild());
        weatherTemplate.icon = imageText;
        weatherTemplate.forecast = parseForecast(obj.get("weatherForecast"));
        // The code is derived from the icon's content description; for example "Snow" gives icon
        // "Snow" and weatherCode 8.
        weatherTemplate.weatherCode = weatherCode(imageText);
        AvsMessage template = new AvsMessage();
        template.type = 258;
        template.weatherInfo = weatherTemplate;
        directiveSender.sendMessage(template);
    }

    private void sendSetAlert(JsonObject obj) {
        AlertInfo setAlert = new AlertInfo();
        setAlert.token = getStringOrEmpty(obj.get("token"));
        setAlert.type = parseAlertType(obj.get("type"));
        setAlert.scheduledTime = parseTimeMillis(obj.get("scheduledTime"));
        // Unlike the other fields, a missing or null label is left unassigned rather than set to
        // "".
        if (!isNullElement(obj.get("label"))) {
            setAlert.label = getStringOrEmpty(obj.get("label"));
        }
        AvsMessage template = new AvsMessage();
        template.type = 260;
        template.alertInfo = setAlert;
        directiveSender.sendMessage(template);
    }

    private void sendDeleteAlert(JsonObject obj) {
        // Always sends one label, even when the token is missing, in which case the label is "".
        Label3 token = new Label3();
        token.label = getStringOrEmpty(obj.get("token"));
        Label3.LabelList labelList = new Label3.LabelList();
        labelList.items = new Label3[1];
        labelList.items[0] = token;
        AvsMessage template = new AvsMessage();
        template.type = 261;
        template.labelList = labelList;
        directiveSender.sendMessage(template);
    }

    private void sendDeleteAlerts(JsonObject obj) {
        // A missing, null or empty tokens array sends nothing. A null entry becomes an empty
        // label, and a non-array value throws into onTemplate's caller's catch.
        if (!isNullElement(obj.get("tokens"))) {
            JsonArray tokens = obj.get("tokens").getAsJsonArray();
            if (tokens != null && tokens.size() > 0) {
                Label3.LabelList labelList = new Label3.LabelList();
                labelList.items = new Label3[tokens.size()];
                for (int i = 0; i < tokens.size(); i++) {
                    Label3 label = new Label3();
                    label.label = getStringOrEmpty(tokens.get(i));
                    labelList.items[i] = label;
                }
                AvsMessage template = new AvsMessage();
                template.type = 261;
                template.labelList = labelList;
                directiveSender.sendMessage(template);
            }
        }
    }

    /**
     * Never returns null: a missing title gives "" on both sides; otherwise mainTitle maps to
     * leftText and subTitle to rightText.
     */
    private OtherPair parseTitle(JsonElement title) {
        OtherPair titleModel = new OtherPair();
        titleModel.leftText = "";
        titleModel.rightText = "";
        if (!isNullElement(title)) {
            JsonObject obj = title.getAsJsonObject();
            titleModel.leftText = getStringOrEmpty(obj.get("mainTitle"));
            titleModel.rightText = getStringOrEmpty(obj.get("subTitle"));
        }
        return titleModel;
    }

    /**
     * parse Time
     *
     * @param timeElement time string
     * @return timeMillis
     */
    private String parseTimeMillis(JsonElement timeElement) {
        String timeMillis = "";
        try {
            if (!isNullElement(timeElement)) {
                String time = timeElement.getAsString();
                // The result is the epoch milliseconds as a decimal string. A null element or text
                // the pattern rejects gives "" instead of an exception.
                timeMillis = String.valueOf(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(time).getTime());
            }
        } catch (Exception e) {
        }
        return timeMillis;
    }

    /**
     * parse image text
     *
     * @param image image element
     * @param from  whether to download the image sources
     * @return image text
     */
    private String parseImageText(final JsonElement image, final boolean from) {
        // Returns "" when the image or its contentDescription is missing or null; the description
        // text is both the returned value and the file name for any download.
        if (isNullElement(image) || isNullElement(image.getAsJsonObject().get("contentDescription"))) {
            return "";
        }
        String imageText = image.getAsJsonObject().get("contentDescription").getAsString();
        // When downloading is on and sources is non-empty, only the first source is used, on a new
        // thread, so the text is returned without waiting for the files. A source without url
        // throws here and is caught, and no download starts.
        if (from) {
            if (!isNullElement(image.getAsJsonObject().get("sources"))) {
                JsonArray sources = image.getAsJsonObject().get("sources").getAsJsonArray();
                if (sources.size() > 0) {
                    try {
                        JsonObject source = sources.get(0).getAsJsonObject();
                        final String lightUrl = source.get("url").getAsString();
                        final String darkUrl = isNullElement(source.get("darkBackgroundUrl")) ? null : source.get("darkBackgroundUrl").getAsString();
                        new Thread(() -> downloadImages(imageText, lightUrl, darkUrl)).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return imageText;
    }

    /**
     * Matching is exact and case-sensitive: "ALARM" gives 0, "REMINDER" 1, "TIMER" 2, and any
     * other value or a null or missing element gives -1.
     */
    private int parseAlertType(JsonElement type) {
        if (!isNullElement(type)) {
            String typeStr = type.getAsString();
            switch (typeStr) {
                case "ALARM":
                    return 0;
                case "REMINDER":
                    return 1;
                case "TIMER":
                    return 2;
            }
        }
        return -1;
    }

    /**
     * The two downloads are independent, so a failed light image still lets the dark one run. The
     * dark copy is stored under the name plus "_dark", so "Snow" gives "Snow_dark".
     */
    private void downloadImages(String fileName, String lightUrl, String darkUrl) {
        try {
            downloadImage(fileName, lightUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(darkUrl)) {
            try {
                downloadImage(fileName + "_dark", darkUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Files are cached by name in the app's external "avs-image" directory; an existing file skips
     * the request, so a new image under the same description is not fetched again.
     */
    private void downloadImage(String fileName, String lightUrl) throws IOException {
        File targetDir = WearableApplication.getInstance().getExternalFilesDir("avs-image");
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        File file = new File(targetDir, fileName);
        if (!file.exists()) {
            OkHttpClient client = new OkHttpClient.Builder().build();
            Request request = new Request.Builder().url(lightUrl).build();
            if (request != null) {
                Response response = client.newCall(request).execute();
                try {
                    // An unsuccessful response or an empty body writes no file; the finally below
                    // closes the response in every case.
                    if (response.isSuccessful() && response.body() != null) {
                        InputStream in = response.body().byteStream();
                        OutputStream out = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        int len;
                        try {
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                        } catch (IOException e) {
                            // The stream is closed before deleting the partial file, and the error
                            // is rethrown to downloadImages; closing it again in the finally is
                            // harmless for FileOutputStream.
                            out.close();
                            file.delete();
                            throw e;
                        } finally {
                            out.close();
                            in.close();
                        }
                    }
                } finally {
                    response.close();
                }
            }
        }
    }

    /**
     * Never returns null. A missing element, JSON null, empty text, or anything getAsString
     * rejects (an object, or an array without exactly one element) gives ""; numbers keep their
     * text form, so 21 gives "21".
     */
    private String getStringOrEmpty(JsonElement jsonElement) {
        String text = "";
        try {
            if (!isNullElement(jsonElement)) {
                String t = jsonElement.getAsString();
                if (!TextUtils.isEmpty(t)) {
                    text = t;
                }
            }
        } catch (Exception e) {
        }
        return text;
    }

    /**
     * Treats an absent key, where get returns Java null, the same as an explicit JSON null value.
     */
    private boolean isNullElement(JsonElement jsonElement) {
        return jsonElement == null || jsonElement.isJsonNull();
    }
}
