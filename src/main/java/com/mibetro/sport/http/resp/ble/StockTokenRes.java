/*
 * Stock token wrapper that counts as successful only when is_succ is set and data has a non-empty
 * access_token.
 */
package com.mibetro.sport.http.resp.ble;

import android.text.TextUtils;

import com.mibetro.sport.http.resp.BaseResp;

public class StockTokenRes extends BaseResp {
    public StockModel.StockToken data;
    public boolean is_succ;

    @Override
    public boolean oK() {
        return is_succ && data != null && !TextUtils.isEmpty(data.access_token);
    }
}
