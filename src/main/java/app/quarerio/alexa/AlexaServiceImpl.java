/*
 * Drives a connected watch through its wear API by building Envelope7 packets. Reads and writes
 * use type 0x02 with a sequence that names the operation: 96 reads options, 97 writes the flag, 80
 * reads the config summary and 81 sends it; commands use type 0x20. Each read or write is wrapped
 * in Observable.create, so nothing is sent until subscription, every subscription sends again, and
 * the reply callback emits one value and completes. The two name fields are shared state: login
 * and a config read fill them, refreshToken resends them, and release clears them. The session
 * object exists only after getAlexaSession, and applySettings reaches nothing before that.
 */
package app.quarerio.alexa;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import app.proto.messages.Command;
import app.proto.messages.CommandPayload;
import app.proto.messages.Envelope7;
import app.proto.messages.MessageEnvelope;
import app.proto.messages.Options;
import app.proto.messages.Summary;

import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.home.devices.ble.avs.AvsManager;
import com.mibetro.sport.wear.api.WearApiResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Implementation of AlexaService. Only avaliable on Android 5.0+.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class AlexaServiceImpl implements AlexaService {

    private final DeviceModel2 device;

    /**
     * Created lazily by getAlexaSession and never replaced; release notifies it of a disconnect
     * but keeps the instance.
     */
    private AvsManager alexaModel;

    /**
     * Last names sent or read back, never null. Empty values make refreshToken skip the device.
     */
    private String firstName = "";
    private String lastName = "";

    public AlexaServiceImpl(DeviceModel2 device) {
        this.device = device;
    }

    @Override
    public Observable<Options> getSettings() {
        // Deferred: each subscriber triggers its own sequence-96 query.
        Observable<Options> settings =  Observable.create(emitter -> queryState(emitter));
        return settings;
    }

    @Override
    public void applySettings(Options state) {
        // Before getAlexaSession has run this does nothing, and nothing is sent to the watch.
        if (alexaModel != null) {
            alexaModel.setDoNotDisturb(state.enabled);
        }
    }

    @Override
    public Observable<Boolean> login(String firstName, String lastName) {
        return doLogin(firstName, lastName, null);
    }

    @Override
    public Observable<Boolean> refreshToken(String locale) {
        // With no stored names there is nothing to refresh, so success is reported without
        // sending.
        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName)) {
            return Observable.just(true);
        } else {
            return doLogin(firstName, lastName, locale);
        }
    }

    @Override
    public Observable<Boolean> setFlag(boolean checked) {
        return Observable.create(emitter -> setOptionFlag(checked, emitter));
    }

    @Override
    public void sendPacket(Command.Kind kind) {
        // Send-only: a null callback means no result is observed, and sequence 0 is used for every
        // command.
        Envelope7 p = new Envelope7();
        p.type = 0x20;
        p.sequence = 0x00;
        CommandPayload command = new CommandPayload();
        command.setKind(kind);
        p.setAlexaCommand(command);

        device.getWearApi().sendProto(p, false, null);
    }

    @Override
    public Observable<Summary> getConfig() {
        return Observable.create(emitter -> queryStatus(emitter));
    }

    /**
     * The names are stored at call time, before subscription, so a later refreshToken reuses them
     * even if this Observable is never subscribed.
     */
    private Observable<Boolean> doLogin(String firstName, String lastName, String locale) {
        this.firstName = firstName == null ? "" : firstName;
        this.lastName = lastName == null ? "" : lastName;
        Summary config = new Summary();
        config.key = this.firstName;
        config.value = this.lastName;
        // The note goes out empty when either name is empty. Otherwise it is the locale, or
        // "en-US" when none is given; for example, refreshToken on a login made with a null locale
        // sends "en-US".
        if (TextUtils.isEmpty(this.firstName) || TextUtils.isEmpty(this.lastName))
            config.note = "";
        else {
            if (TextUtils.isEmpty(locale))
                config.note = "en-US";
            else
                config.note = locale;
        }
        // The packet goes out only when subscribed, once per subscriber.
        return Observable.create(emitter -> sendConfig(config, emitter));
    }

    /**
     * Sends the summary as payload 50 under sequence 81. The reply emits true only when a result
     * exists and reports success, then completes.
     */
    private void sendConfig(Summary config, ObservableEmitter emitter) throws Exception {
        Envelope7 p = new Envelope7();
        p.type = 0x02;
        p.sequence = 81;
        MessageEnvelope message = new MessageEnvelope();
        message.setPayload50(config);
        p.setMessage(message);
        device.getWearApi().sendProto(p, false, (result) -> {
            emitter.onNext(result != null && result.isSuccess());
            emitter.onComplete();
        });
    }

    /**
     * A missing or failed reply, or one without payload 60, still emits a new empty Options
     * instead of an error.
     */
    private void queryState(ObservableEmitter emitter) throws Exception {
        Envelope7 p = new Envelope7();
        p.type = 0x02;
        p.sequence = 96;
        device.getWearApi().sendProto(p, true, result -> {
            Options state = new Options();
            if (result != null && result.isSuccess()
                    && result.getPacket() != null
                    && result.getPacket().getMessage() != null
                    && result.getPacket().getMessage().getPayload60() != null) {

                state = result.getPacket().getMessage().getPayload60();
            }
            emitter.onNext(state);
            emitter.onComplete();
        });
    }

    /**
     * Sequence 80 asks for the stored summary; the reply is handled by handleConfigResult.
     */
    private void queryStatus(ObservableEmitter emitter) throws Exception {
        Envelope7 p = new Envelope7();
        p.type = 0x02;
        p.sequence = 80;
        device.getWearApi().sendProto(p, true, result -> {
            handleConfigResult(emitter, result);
        });
    }

    private void setOptionFlag(boolean checked, ObservableEmitter emitter) throws Exception {
        Envelope7 p = new Envelope7();
        p.type = 0x02;
        p.sequence = 97;
        MessageEnvelope message = new MessageEnvelope();

        Options options = new Options();
        options.enabled = checked;
        message.setPayload60(options);
        p.setMessage(message);
        device.getWearApi().sendProto(p, false, result -> {
            emitter.onNext(result != null && result.isSuccess());
            emitter.onComplete();
        });
    }

    @Override
    public AvsManager getAlexaSession() {
        // Built on first call from the device id and the product's setting, then reused.
        if (alexaModel == null) {
            alexaModel = new AvsManager(device.getDid(), device.getProduct().alexa);
        }
        return alexaModel;
    }

    /**
     * Falls back to an empty Summary when any part of the reply is missing. Either way, its key
     * and value overwrite the stored names, so a later refreshToken sends what the watch reported.
     */
    private void handleConfigResult(ObservableEmitter emitter, WearApiResult result) {
        Summary config = new Summary();
        if (result != null && result.isSuccess()
                && result.getPacket() != null
                && result.getPacket().getMessage() != null
                && result.getPacket().getMessage().getPayload50() != null) {

            config = result.getPacket().getMessage().getPayload50();
        }
        firstName = config.key;
        lastName = config.value;
        emitter.onNext(config);
        emitter.onComplete();
    }

    @Override
    public void release() {
        // With the names cleared, refreshToken returns true without contacting the watch until the
        // next login or config read.
        firstName = "";
        lastName = "";
        if (alexaModel != null) {
            alexaModel.handleDeviceDisconnect();
        }
    }
}
