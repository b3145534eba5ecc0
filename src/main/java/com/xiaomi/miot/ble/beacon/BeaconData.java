/*
 * Keeps the raw bytes of an advertisement together with the elements AdElementParser splits out of
 * them, and prints both for logs.
 */
package com.xiaomi.miot.ble.beacon;

import androidx.annotation.NonNull;

import com.xiaomi.common.util.ByteUtils;

import java.util.LinkedList;
import java.util.List;

public class BeaconData {

    public byte[] rawBytes;
    public List<AdElement> elements = new LinkedList<>();

    public BeaconData(byte[] beaconBytes) {
        // For null or empty input, rawBytes stays null and elements stays empty.
        if (ByteUtils.isEmpty(beaconBytes)) {
            return;
        }
        this.rawBytes = beaconBytes;
        this.elements.addAll(AdElementParser.parseElements(beaconBytes));
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("preParse: %s\n" +
                "postParse:\n", ByteUtils.toHexString(rawBytes)));

        // Puts one element per line, with no newline after the last one.
        for (int i = 0; i < elements.size(); i++) {
            AdElement element = elements.get(i);
            sb.append(element.toString());
            if (i != elements.size() - 1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }
}
