package app.fitness.core.api.event;

/**
 * Posted on the EventBus when the server answers that the token a request was sent with has
 * expired.
 */
public class TokenInvalidEvent {

    private final String token;

    public TokenInvalidEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
