package fitness.sport.message;

/**
 * The watch asks whether the phone can start a sport of this type, and how it was launched.
 */
public class SportCheckRequest {

    public int sportType;

    public int launchType;

    public SportCheckRequest(int sportType, int launchType) {
        this.sportType = sportType;
        this.launchType = launchType;
    }
}
