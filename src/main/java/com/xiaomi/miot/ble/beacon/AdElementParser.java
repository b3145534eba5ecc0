/*
 * Splits raw advertising bytes into a list of AdElement records by walking length-prefixed
 * elements from offset 0. Parsing stops at the first element that cannot be read, keeping
 * everything decoded before it.
 */
package com.xiaomi.miot.ble.beacon;

import com.xiaomi.common.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class AdElementParser {

    /**
     * 广播报文是由 Ad Element 组成的
     * <p>
     * 最外层 ad_element:
     *
     * Ad Elemnt:
     * ----------------------------------------------------------------------
     * |   Length  |  Type  |  Data                   |
     * |   1 byte  |  1 byte|  （Length-1） bytes      |
     * ----------------------------------------------------------------------
     *
     */
    private static AdElement parseElement(byte[] bytes, int offset) {
        // Rejects the element if fewer than two bytes remain, if only the length and type bytes
        // remain with no data, or if the length byte is zero or negative; bytes are signed, so any
        // length of 0x80 or more also ends parsing.
        if (bytes.length - offset < 2 ||
                bytes[offset] <= 0 ||
                offset + 1 + 1 >= bytes.length) {

            return null;
        }

        byte len = bytes[offset];
        byte type = bytes[offset + 1];

        int dataStart = offset + 2;
        // The length covers the type byte plus data, so len - 1 data bytes starting at dataStart
        // end at dataStart + len - 2; for bytes 02 01 06 that is index 2.
        int dataEnd = dataStart + len - 2;
        if (dataEnd >= bytes.length) {
            // An element whose declared length runs past the array is cut off at the array's last
            // byte.
            dataEnd = bytes.length - 1;
        }

        AdElement element = new AdElement();
        element.length = len;
        element.type = type & 0xff;
        element.data = ByteUtils.subArray(bytes, dataStart, dataEnd);

        return element;
    }

    public static List<AdElement> parseElements(byte[] beaconBytes) {
        List<AdElement> elements = new ArrayList<>();

        int offset = 0;
        while (offset < beaconBytes.length) {
            AdElement element = parseElement(beaconBytes, offset);
            if (element == null) {
                break;
            }
            // Skips the length byte itself plus the len bytes it counts; element.length is
            // positive here because parseElement rejects zero or negative lengths.
            offset += 1 + element.length;
            elements.add(element);
        }

        return elements;
    }

}
