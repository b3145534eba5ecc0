/*
 * Sends phone-side sport traffic to one watch as type-8 packets, each through the device's wear
 * API with a 15-second timeout. Two calls expect a reply: the status query on sequence 29 and the
 * sport request on sequence 26. Their reply packets are parsed back into `SportStatus` or
 * `SportResponse` and handed to the caller's listener, with fixed fallback values when sending or
 * parsing fails. Phone sport data is pushed without awaiting a reply, on sequence 27, 48 or 49
 * depending on the entry point and device protocol. No state is kept besides the device, so each
 * call stands alone.
 */
package app.wear.sport.sync;

import androidx.annotation.NonNull;

import fitness.sport.proto.SportProtoConverter;
import fitness.sport.message.ResponseListener;
import fitness.sport.message.SportDataPacket;
import fitness.sport.message.SportResponse;
import fitness.sport.message.SportStatus;
import fitness.sport.message.SportStatusListener;
import app.proto.messages.Heartbeat;
import app.proto.messages.FitnessData;
import app.proto.messages.Upload;
import app.proto.messages.Envelope7;
import app.proto.messages.Photo;
import app.proto.messages.Profile2;
import app.proto.messages.Login;
import app.proto.messages.Logout;
import app.sport.session.PhoneSportData;

import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.mibetro.sport.wear.api.WearApiResult;
import com.mibetro.sport.wear.api.WearApiBase;

import java.util.concurrent.TimeUnit;

public class SportWearSender {

    private static final String TAG = "SportWearSender";
    private final DeviceModel2 device;
    /**
     * 15 seconds converts to 15000 ms, cast to int for `sendProtoWithTimeout`.
     */
    private static final int TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(15);
    // util
    private void sendPacket(Envelope7 packet, boolean needResponse, WearApiBase.ResultCallback callback) {
        // With no device or API the packet is dropped and the callback never runs. The request
        // methods check this themselves first so that their listeners still get an answer.
        if (device != null && device.getWearApi() != null) {
            device.getWearApi().sendProtoWithTimeout(packet, needResponse, callback, TIMEOUT_MS);
        }
    }

    public SportWearSender(@NonNull DeviceModel2 device) {
        this.device = device;
    }

    // Proto parser
    private SportResponse parseSportResponse(Envelope7 wearPacket) {
        if (wearPacket == null) {
            FitnessLogger.logWarn(TAG, "handleSportRequestResponse -- wearPacket is null");
            return null;
        }
        if (wearPacket.type != 8) {
            FitnessLogger.logWarn(TAG, "handleSportRequestResponse -- not fitness response type");
            return null;
        }

        FitnessData fitnessProto = wearPacket.getFitnessProto();
        if (fitnessProto == null) {
            FitnessLogger.logWarn(TAG, "handleSportRequestResponse -- no fitness proto");
            return null;
        }

        Logout proto = fitnessProto.getSportResponse();
        if (proto == null) {
            FitnessLogger.logWarn(TAG, "no fitness sport response proto");
            return null;
        }

        SportResponse response = SportProtoConverter.toResponse(proto);

        FitnessLogger.logVerbose(TAG, "response data: " + response);
        return response;
    }

    private SportStatus parseSportStatus(Envelope7 wearPacket) {
        if (wearPacket == null) {
            FitnessLogger.logWarn(TAG, "handleWearSportStatus -- wearPacket is null");
            return null;
        }

        if (wearPacket.type != 8) {
            FitnessLogger.logWarn(TAG, "handleWearSportStatus -- not fitness response type");
            return null;
        }

        FitnessData fitnessProto = wearPacket.getFitnessProto();
        if (fitnessProto == null) {
            FitnessLogger.logWarn(TAG, "handleWearSportStatus -- no fitness proto");
            return null;
        }

        Heartbeat proto = fitnessProto.getSportStatus();
        if (proto == null) {
            FitnessLogger.logWarn(TAG, "no fitness sportStatus proto");
            return null;
        }

        SportStatus sportStatus = SportProtoConverter.toSportStatus(proto);
        FitnessLogger.logVerbose(TAG, "WearSportStatus: " + sportStatus);
        return sportStatus;
    }

    // Result Handler
    private void handleSportStatusResult(@NonNull SportStatusListener callback, WearApiResult wearApiResult) {
        int code = wearApiResult.getCode();
        FitnessLogger.logInfo(TAG, "getWearSportStatus resultCode = " + code);

        // On success an unparsable reply reaches the listener as null. A failed send instead
        // yields a default `SportStatus`.
        if (wearApiResult.isSuccess()) {
            Envelope7 wearPacket = wearApiResult.getPacket();
            SportStatus sportStatus = parseSportStatus(wearPacket);
            callback.onSportStatus(sportStatus);
        } else {
            callback.onSportStatus(new SportStatus());
        }
    }

    /**
     * Maps the transport outcome to a response. A parsed reply is passed on as is, while an
     * unparsable reply gives code 1. A send marked not supported gives code 7, and any other
     * failure gives code 1.
     */
    private void handleSportRequestResult(ResponseListener response, @NonNull SportDataPacket data, WearApiResult wearApiResult) {
        int code = wearApiResult.getCode();
        FitnessLogger.logInfo(TAG, "sendPhoneSportRequest resultCode = " + code);

        SportResponse sportResponse;
        if (wearApiResult.isSuccess()) {
            Envelope7 wearPacket = wearApiResult.getPacket();
            sportResponse = parseSportResponse(wearPacket);

            if (sportResponse == null) {
                sportResponse = new SportResponse(1, null, null);
            }
        } else {
            if (wearApiResult.isNotSupport()) {
                sportResponse = new SportResponse(7, null, null);
            } else {
                sportResponse = new SportResponse(1, null, null);
            }
        }
        // The raw transport code is recorded in every branch, e.g. a failed send stores its result
        // code beside response code 1.
        sportResponse.setSentCode(wearApiResult.getCode());

        if (response != null) {
            response.onResponse(data.sportState, sportResponse);
        }

    }

    // sender
    private void sendSportDataV1(@NonNull PhoneSportData data, WearApiBase.ResultCallback callback) {
        Envelope7 wearPacket = new Envelope7();
        wearPacket.type = 8;
        // The V1 summary goes on sequence 27 without waiting for a reply.
        wearPacket.sequence = 27;
        FitnessLogger.logVerbose(TAG, "sendPhoneSportDataV1 : " + data.toString());
        Upload summary = SportProtoConverter.toSummary(data);
        FitnessData sportData = new FitnessData();
        sportData.setPhoneSportDataV1(summary);
        wearPacket.setFitnessProto(sportData);

        sendPacket(wearPacket, false, callback);
    }

    private void sendSportDataV0(@NonNull PhoneSportData data, WearApiBase.ResultCallback callback) {
        Envelope7 wearPacket = new Envelope7();
        wearPacket.type = 8;
        // Protocol 0 stats go on sequence 49 without waiting for a reply.
        wearPacket.sequence = 49;
        Photo detail = SportProtoConverter.toSportStats(data);
        FitnessData sportData = new FitnessData();
        sportData.setPhoneSportDataV0(detail);
        wearPacket.setFitnessProto(sportData);

        sendPacket(wearPacket, false, callback);
    }

    private void sendSportDataV2(@NonNull PhoneSportData data, WearApiBase.ResultCallback callback) {
        Envelope7 wearPacket = new Envelope7();
        wearPacket.type = 8;
        // Protocol 1 location data goes on sequence 48; the log below reads the fields back from
        // the payload just set.
        wearPacket.sequence = 48;
        FitnessLogger.logVerbose(TAG, "sendPhoneSportDataV2 : " + data.toString());
        Profile2 phone_data_v1a = SportProtoConverter.toSummaryDetail(data);
        FitnessData sportData = new FitnessData();
        sportData.setPhoneSportLocation(phone_data_v1a);
        FitnessLogger.logVerbose(TAG,"timestamp:"+sportData.getPhoneSportLocation().timestamp+"longitude :"
                + sportData.getPhoneSportLocation().longitude + "latitude:"
                + sportData.getPhoneSportLocation().latitude + "altitude:"
                + sportData.getPhoneSportLocation().altitude + "speed:"
                + sportData.getPhoneSportLocation().speed + "bearing:"
                + sportData.getPhoneSportLocation().bearing + "horizontal_accuracy:"
                + sportData.getPhoneSportLocation().horizontalAccuracy + "vertical_accuracuy:"
                + sportData.getPhoneSportLocation().verticalAccuracy);
        wearPacket.setFitnessProto(sportData);

        sendPacket(wearPacket, false, callback);
    }

    private void sendSportRequest(@NonNull SportDataPacket data, ResponseListener response) {
        // This early fallback gives code 1 but, unlike `handleSportRequestResult`, sets no sent
        // code.
        if (device == null || device.getWearApi() == null) {
            if (response != null) {
                response.onResponse(data.sportState, new SportResponse(1, null, null));
            }
            return;
        }
        Envelope7 wearPacket = new Envelope7();
        wearPacket.type = 8;
        wearPacket.sequence = 26;
        Login sportRequest = SportProtoConverter.toSportDataProto(data);
        FitnessData sportData = new FitnessData();
        sportData.setSportRequest(sportRequest);
        wearPacket.setFitnessProto(sportData);

        // A reply is awaited so that the result carries the watch's packet for parsing.
        sendPacket(wearPacket, true, result -> handleSportRequestResult(response, data, result));
    }

    // public method
    public void requestSportStatus(@NonNull SportStatusListener callback) {
        if (device == null || device.getWearApi() == null) {
            callback.onSportStatus(new SportStatus());
            return;
        }
        Envelope7 wearPacket = new Envelope7();
        wearPacket.type = 8;
        // The request carries an empty FitnessData on sequence 29, and the status comes back in
        // the reply.
        wearPacket.sequence = 29;

        FitnessData fitnessProto = new FitnessData();
        wearPacket.setFitnessProto(fitnessProto);

        sendPacket(wearPacket, true, (result) -> handleSportStatusResult(callback, result));
    }

    public void sendPhoneSportDataV1(@NonNull PhoneSportData data, WearApiBase.ResultCallback callback) {
        // Always takes the V1 path (sequence 27), whatever the device protocol.
        sendSportDataV1(data, callback);
    }

    public void sendPhoneSportData(@NonNull PhoneSportData data, WearApiBase.ResultCallback callback,int deviceProtocol) {
        // Any protocol other than 0 or 1 sends nothing, and the callback is not called.
        if (deviceProtocol == 1) {
            sendSportDataV2(data, callback);
        } else if (deviceProtocol ==0) {
            sendSportDataV0(data, callback);
        }
    }

    public void sendSportRequestWithCallback(@NonNull SportDataPacket data, ResponseListener response) {
        sendSportRequest(data, response);
    }
}
