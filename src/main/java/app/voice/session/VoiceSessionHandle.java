/*
 * A session handle that AivsUserData stops when it releases its instances.
 */
package app.voice.session;

public class VoiceSessionHandle {

    public void stop() {
        throw null;
    }
}
