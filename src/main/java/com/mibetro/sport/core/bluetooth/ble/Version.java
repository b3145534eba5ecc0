/*
 * Holds a three-part version number that can be filled by Gson from the major, minor and revision
 * keys, from three raw bytes, or directly, and compares it part by part against a minimum.
 */
package com.mibetro.sport.core.bluetooth.ble;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class Version {

    public static Version ZERO = new Version(0, 0, 0);

    public static Version INITIAL = new Version(0, 0, 1);

    @SerializedName("major")
    public int major;
    @SerializedName("minor")
    public int minor;
    @SerializedName("revision")
    public int revision;

    public Version() {
    }

    public Version(int major, int minor, int revision) {
        this.major = major;
        this.minor = minor;
        this.revision = revision;
    }

    /**
     * Compares part by part and stops at the first part that differs: 1.2.0 against 1.1.9 is true
     * at minor, and 1.2.3 against 1.2.3 is true at revision.
     */
    public boolean isAtLeast(Version version) {
        if (this.major > version.major) return true;
        if (this.major < version.major) return false;
        if (this.minor > version.minor) return true;
        if (this.minor < version.minor) return false;
        return this.revision >= version.revision;
    }

    public boolean isAtLeastInitial() {
        return isAtLeast(INITIAL);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) return false;
        if (obj == this) return true;

        if (obj instanceof Version) {
            Version v = (Version) obj;
            return this.major == v.major && this.minor == v.minor && this.revision == v.revision;
        }
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        return "Version:{major:" + major + " minor:" + minor + " revision:" + revision + "}";
    }

    // Expects exactly three bytes: major, minor, revision
    public Version(byte[] bytes) {
        // Masking with 0xFF reads each byte as unsigned, so byte -1 becomes 255; any other length
        // or null leaves all three parts at 0.
        if (bytes != null && bytes.length == 3) {
            this.major = bytes[0] & 0xFF;
            this.minor = bytes[1] & 0xFF;
            this.revision = bytes[2] & 0xFF;
        }
    }
}
