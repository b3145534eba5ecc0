/*
 * Gson models for a stock service. StockHost supplies the quote and oauth hosts,
 * StockSuggestResult and StockInfo wrap symbol search and quote data, and StockToken carries the
 * oauth token. Both result types count success as ret == 0, report ret as the code and report the
 * error string as the message.
 */
package com.mibetro.sport.http.resp.ble;

import com.mibetro.sport.http.resp.BaseResp;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Random;

public class StockModel {

    public static class StockHost {
        @SerializedName("hqlist")
        public String hqlist;
        @SerializedName("oauth")
        public String oauth;

        // hqlist holds hosts separated by ';', one of them is picked at random
        public String getHost() {
            // hqlist must be non-null. For example, "a;b;c" splits into three hosts and an index
            // from 0 to 2 is drawn. "a" or "a;" splits to length 1 and returns "a" directly, and
            // an empty hqlist returns an empty string.
            String[] data = hqlist.split(";");
            if (data.length > 1) {
                // A new Random is made on each call, so each call chooses independently of earlier
                // picks.
                Random random = new Random();
                return data[random.nextInt(data.length)];
            }
            return data[0];
        }

        public String getOauthHost() {
            return oauth;
        }
    }
    public static class StockSuggestResult extends BaseResp {

        @Override
        public int getCode() {
            return ret;
        }

        @Override
        public String getMsg() {
            return error;
        }

        @Override
        public boolean oK() {
            // ret is a primitive int, so a body with no ret field stays 0 and counts as success.
            return ret == 0;
        }

        @SerializedName("ret")
        public int ret;
        @SerializedName("serverTime")
        public Long serverTime;
        @SerializedName("error")
        public String error;
        @SerializedName("items")
        public List<Item> items;

        public static class Item {
            @SerializedName("symbol")
            public String symbol;
            @SerializedName("nameCN")
            public String nameCN;
            @SerializedName("type")
            public Integer type;
            @SerializedName("halted")
            public Integer halted;
            @SerializedName("market")
            public String market;
        }
    }
    public static class StockInfo extends BaseResp{

        @Override
        public int getCode() {
            return ret;
        }

        @Override
        public String getMsg() {
            return error;
        }

        @Override
        public boolean oK() {
            // Same rule as StockSuggestResult: success only when ret is 0, including when ret is
            // absent.
            return ret == 0;
        }

        @SerializedName("ret")
        public int ret;
        @SerializedName("serverTime")
        public Long serverTime;
        @SerializedName("error")
        public String error;
        @SerializedName("items")
        public List<Item> items;

        public static class Item {
            @SerializedName("latestPrice")
            public Float latestPrice;
            @SerializedName("symbol")
            public String symbol;
            @SerializedName("secType")
            public String secType;
            /**
             * halted is a Float here but an Integer in StockSuggestResult.Item, so the two Item
             * types are not interchangeable.
             */
            @SerializedName("halted")
            public Float halted;
            @SerializedName("timestamp")
            public Long timestamp;
            @SerializedName("preClose")
            public Float preClose;
            @SerializedName("market")
            public String market;
            @SerializedName("nameCN")
            public String nameCN;
            @SerializedName("delay")
            public Integer delay;
        }
    }


    public static class StockToken {
        @SerializedName("access_token")
        public String access_token;
        @SerializedName("refresh_token")
        public String refresh_token;
        /**
         * Boxed numbers stay null when the token body omits them, rather than becoming 0.
         */
        @SerializedName("uuid")
        public Long uuid;
        @SerializedName("token_type")
        public String token_type;
        @SerializedName("expires_in")
        public Long expires_in;
        @SerializedName("scopes")
        public String scopes;
    }
}
