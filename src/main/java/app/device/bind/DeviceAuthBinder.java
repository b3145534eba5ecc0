/*
 * Runs a three-step bind and authentication exchange with a watch and reports each outcome as an
 * int through AuthCallback. start stores the callback and asks the watch for its auth status. A
 * cleared flag leads to startBind, whose reply may carry a challenge that startChallenge forwards
 * to the server. The server's answer then goes back to the watch in sendAuthResult. All three
 * packets are type 3 with first argument 5 and differ by sequence 0, 1 and 2. Every reply handler
 * returns early once cancel has set disposed.
 */
package app.device.bind;

import androidx.annotation.NonNull;

import app.fitness.api.MaiApiRequests;
import app.logger.AppLogger;
import app.proto.messages.Command;
import app.proto.messages.Container;
import app.proto.messages.Envelope7;
import app.proto.messages.Timestamped;
import app.secure.prefs.UserInfoStore;
import app.util.AppUtils;
import lib.codec.ByteCodec;
import log.Logger;

import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.start.login.LoginManager2;
import com.mibetro.sport.wear.api.BleWearSession;
import com.mibetro.sport.wear.api.WearApiBase;
import com.mibetro.sport.wear.api.WearApiResult;

import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Random;

public class DeviceAuthBinder implements WearApiBase.ProtoListener {
    private final WearApiBase device;
    /**
     * Volatile so a write by cancel is seen by whichever thread runs the reply handlers, each of
     * which checks it first.
     */
    private volatile boolean disposed;
    /**
     * Set to the watch's authKey once the server accepts the challenge, and cleared when the watch
     * rejects the result; null before that.
     */
    private String authKey;
    /**
     * Holds only the server request, so cancel can dispose it; replies from the watch are silenced
     * by the disposed flag instead.
     */
    private Disposable subscription;
    /**
     * Set by start; every handler calls it without a null check, so start must run before any
     * reply arrives.
     */
    private AuthCallback callback;
    /**
     * appId and keyIndex feed AppUtils.buildSystemInfo for the final packet.
     */
    private int appId;
    private int keyIndex;

    public interface AuthCallback {
        void onAuthResult(int result);
    }


    public DeviceAuthBinder(int appId,
                            int keyIndex,
                            @NonNull WearApiBase device) {
        this.device = device;
        this.appId = appId;
        this.keyIndex = keyIndex;
    }

    /**
     * Forwards the watch's authKey and its challenge, encoded by ByteCodec, to the server. A reply
     * with a body moves on to sendAuthResult. A null, failed or bodiless reply, and any stream
     * error, all report 7.
     */
    private void startChallenge(Command cmd) {
        AppLogger.log("|DEVICE|BINDER|authStart");
        subscription = MaiApiRequests.challengeAuth(device.getDeviceName(), cmd.authKey, ByteCodec.encode(cmd.challenge))
                .subscribe(new Consumer<MaiCommonResult<MaiWatchModel.ChallengeAuthResponse>>() {
                    @Override
                    public void accept(MaiCommonResult<MaiWatchModel.ChallengeAuthResponse> result) throws Exception {
                        if (disposed) {
                            return;
                        }
                        if (result == null || !result.isSuccess() || result.resultBodyObject == null) {
                            callback.onAuthResult(7);
                        } else {
                            sendAuthResult(result.resultBodyObject);
                            // Recorded after sendAuthResult is dispatched; the watch-rejection
                            // path there resets it to null.
                            authKey = cmd.authKey;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (disposed) {
                            return;
                        }
                        Logger.logThrowable("|DEVICE|BINDER|", throwable);
                        callback.onAuthResult(7);
                    }
                });
    }

    /**
     * Step one, sequence 0, with no container, waiting up to 20000 for the reply. A container with
     * its flag set reports 6 and a cleared flag proceeds to startBind. A timeout reports 2, and
     * any other failure or a missing container reports 5.
     */
    private void requestAuthStatus() {
        AppLogger.log("|DEVICE|BINDER|requestAuthStatus");
        final Envelope7 packet = new Envelope7();
        packet.type = 3;
        packet.sequence = 0;
        device.sendTypedWithTimeout(5, packet, true, new WearApiBase.ResultCallback() {
            @Override
            public void onResult(WearApiResult result) {
                if (disposed) {
                    return;
                }
                AppLogger.log("|DEVICE|BINDER|requestAuthStatus:" + new Gson().toJson(result));
                if (result.isSuccess() && result.getPacket() != null && result.getPacket().getContainer() != null) {
                    if (result.getPacket().getContainer().getFlag()) {
                        callback.onAuthResult(6);
                    } else {
                        startBind();
                    }
                } else if (result.isTimeout()) {
                    callback.onAuthResult(2);
                } else {
                    callback.onAuthResult(5);
                }
            }
        }, 20000);
    }

    /**
     * Last step, sequence 2: decodes the server's challengeRespBody back to bytes and sends it
     * with system info built from appId and keyIndex. Success needs a container with no signal;
     * any signal, a failure or a missing container reports 8 and clears authKey.
     */
    private void sendAuthResult(final MaiWatchModel.ChallengeAuthResponse challengeBody) {
        AppLogger.log("|DEVICE|BINDER|sendAuthResult");
        final Envelope7 packet = new Envelope7();
        packet.type = 3;
        packet.sequence = 2;
        Command auth = new Command();
        auth.challenge = ByteCodec.decode(challengeBody.challengeRespBody);
        auth.systemInfo = AppUtils.buildSystemInfo(appId, keyIndex);
        Container container = new Container();
        container.setCommand(auth);
        packet.setContainer(container);
        device.sendTyped(5, packet, true, new WearApiBase.ResultCallback() {
            @Override
            public void onResult(WearApiResult result) {
                if (disposed) {
                    return;
                }
                AppLogger.log("|DEVICE|BINDER|sendAuthResult:" + new Gson().toJson(result));
                if (result.isSuccess() && result.getPacket() != null
                        && result.getPacket().getContainer() != null
                        && result.getPacket().getContainer().getSignal() == null) {
                    // Only a BleWearSession takes the server's aesKey through setDeviceName; other
                    // devices skip it and still report 0.
                    if (device instanceof BleWearSession) {
                        ((BleWearSession) device).setDeviceName(challengeBody.aesKey);
                    }
                    callback.onAuthResult(0);
                } else {
                    authKey = null;
                    callback.onAuthResult(8);
                }
            }
        });
    }

    /**
     * Step two, sequence 1: sends the user's ID, a random level from 0 to 9999 and, when a profile
     * with a nickname exists, that nickname as label. It waits up to 30000 for the reply.
     */
    private void startBind() {
        AppLogger.log("|DEVICE|BINDER|startBind");
        final Envelope7 packet = new Envelope7();
        packet.type = 3;
        packet.sequence = 1;
        final Timestamped body = new Timestamped();
        body.timestamp = LoginManager2.getInstance().getUser().userID;
        body.level = new Random().nextInt(10000);
        MaiUserModel.UserProfile profile = UserInfoStore.getInstance().getUserProfile();
        if (profile != null) {
            if (profile.nickName != null) {
                body.label = profile.nickName;
            }
        }
        Container sendContainer = new Container();
        sendContainer.setResponse(body);
        packet.setContainer(sendContainer);
        device.sendTypedWithTimeout(5, packet, true, new WearApiBase.ResultCallback() {
            @Override
            public void onResult(WearApiResult result) {
                if (disposed) {
                    return;
                }
                AppLogger.log("|DEVICE|BINDER|startBind:" + new Gson().toJson(result));
                if (result.isTimeout()) {
                    callback.onAuthResult(2);
                } else if (result.isSuccess() && result.getPacket() != null
                        && result.getPacket().getContainer() != null
                        && result.getPacket().getContainer().getSignal() != null
                        && result.getPacket().getContainer().getSignal().code == 0) {
                    // The signal check comes first, so a reply with signal code 0 reports 3 even
                    // if it also holds a command.
                    callback.onAuthResult(3);
                } else if (result.isSuccess() && result.getPacket() != null
                        && result.getPacket().getContainer() != null
                        && result.getPacket().getContainer().getCommand() != null) {
                    // 1 is an interim report: the caller hears it before the server call starts
                    // and can still receive 0, 7 or 8 afterwards.
                    callback.onAuthResult(1);
                    startChallenge(result.getPacket().getContainer().getCommand());
                } else {
                    callback.onAuthResult(4);
                }
            }
        }, 30000);
    }

    /**
     * Sets disposed before disposing, so replies arriving meanwhile are ignored; nothing resets
     * the flag, so replies after a later start are ignored too.
     */
    public void cancel() {
        disposed = true;
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    /**
     * Non-null only from the server acceptance in startChallenge until a watch rejection clears
     * it.
     */
    public String getAuthKey() {
        return authKey;
    }


    public void start(@NonNull AuthCallback callback) {
        this.callback = callback;
        requestAuthStatus();
    }

    /**
     * Unsolicited proto messages are ignored; the binder reacts only to the replies of its own
     * sends.
     */
    @Override
    public void onProtoResult(int aspect8, Envelope7 packet) {

    }
}
