package app.aivs;

/**
 * The voice channel a voice session's user data is kept for. Only held so far: nothing reads it.
 */
public class AivsChannel {
}
