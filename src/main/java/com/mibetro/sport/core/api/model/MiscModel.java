/*
 * Holds a Gson-mapped binding-status response whose isBound is true only when bind_status is 2.
 */
package com.mibetro.sport.core.api.model;

import com.google.gson.annotations.SerializedName;

public class MiscModel {

    public static class WechatBindResult {

        @SerializedName("bind_status")
        public int status;

        @SerializedName("qr_ticket")
        public String ticket;

        public boolean isBound() {
            return status == 2;
        }
    }
}
