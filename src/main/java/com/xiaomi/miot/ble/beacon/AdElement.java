/*
 * Holds one decoded advertising element (length byte, type byte and data bytes) and renders it for
 * logs. Name types print their data as characters; every other type prints as space-separated hex
 * bytes.
 */
package com.xiaomi.miot.ble.beacon;

import androidx.annotation.NonNull;

import com.xiaomi.common.util.ByteUtils;

public class AdElement {

    public int length;
    public int type;
    public byte[] data;

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(String.format("@Len = %02X, @Type = 0x%02X", length, type));
        sb.append(" -> ");

        int type = this.type;
        // Each data byte is passed as an unsigned int, so %c prints it as the character with that
        // code, from 0 to 255.
        String format = type == AdElement.TYPE_SHORTENED_LOCAL_NAME || type == AdElement.TYPE_COMPLETE_LOCAL_NAME ? "%c" : "%02X ";

        StringBuilder dataText = new StringBuilder();
        try {
            int length = this.data.length;
            for (int i = 0; i < length; i++) {
                String _d = String.format(format, (this.data[i] & 0xff));
                dataText.append(_d);
            }
            sb.append(dataText.toString());
        } catch (Exception e) {
            sb.append(ByteUtils.toHexString(this.data));
        }

        return sb.toString();
    }

    public static final int TYPE_SHORTENED_LOCAL_NAME = 0x08;

    public static final int TYPE_COMPLETE_LOCAL_NAME = 0x09;

    public static final int TYPE_UNSPECIFIED_MANUFACTURER_DATA = 0xff;
}
