/*
 * Holds a peer's reply to a sport request: a final response code, message bytes and an optional
 * SportStatus, plus sentCode and sequence, which are filled in after construction.
 */
package fitness.sport.message;

import androidx.annotation.NonNull;

public class SportResponse {
    public final int responseCode;
    public final byte[] message;
    public final SportStatus sportStatus;
    public int sentCode;
    public int sequence;

    public SportResponse(int responseCode, byte[] msg, SportStatus status) {
        this.responseCode = responseCode;
        this.message = msg;
        sportStatus = status;
    }

    /**
     * Called only by toString; codes without a case, 1 included, read as unknown.
     */
    private String describeResponseCode() {
        switch (responseCode) {
            case 0:
                return "ok";
            case 2:
                return "busy";
            case 3:
                return "stateNotMatch";
            case 4:
                return "notSupportSport";
            case 5:
                return "NoGpsPermission";
            case 6:
                return "noBackgroundGpsPermission,lackOfAccuracy";
            case 7:
                return "peer device notSupport sportRequest";
        }
        return "unknown";
    }

    public boolean isBusy() {
        // Busy counts only when code 2 comes with a status that passes SportStatus.isValid, so
        // code 2 with a null status is not busy.
        return responseCode == 2 && sportStatus != null && sportStatus.isValid();
    }

    public boolean isOk() {
        return responseCode == 0;

    }

    public void setSentCode(int code) {
        sentCode = code;

    }


    @NonNull
    @Override
    public String toString() {
        return "sentCode = " + sentCode + ", responseCode = " + responseCode + ", responseMsg = " + describeResponseCode();
    }
}
