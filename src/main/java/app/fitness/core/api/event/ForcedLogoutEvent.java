package app.fitness.core.api.event;

/**
 * Posted on the EventBus when the server ends the session and the user must sign in again.
 */
public class ForcedLogoutEvent {
}
