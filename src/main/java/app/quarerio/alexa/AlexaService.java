/*
 * Declares a device-bound service whose reads and writes return RxJava Observables of the result.
 * It also has a send-only command method and an accessor for a session object. Because it extends
 * Releasable, callers can tear it down.
 */
package app.quarerio.alexa;

import app.quarerio.Releasable;
import app.proto.messages.Command;
import app.proto.messages.Options;
import app.proto.messages.Summary;

import com.mibetro.sport.home.devices.ble.avs.AvsManager;

import io.reactivex.Observable;

public interface AlexaService extends Releasable {

    Observable<Options> getSettings();

    void applySettings(Options state);

    Observable<Boolean> login(String firstName, String lastName);

    Observable<Boolean> refreshToken(String locale);

    Observable<Boolean> setFlag(boolean checked);

    void sendPacket(Command.Kind kind);

    AvsManager getAlexaSession();

    Observable<Summary> getConfig();
}
