/*
 * Shared envelope for face responses, where success means code is exactly 200. err_msg and
 * sys_time are parsed, but getMsg returns only msg.
 */
package com.mibetro.sport.http.resp.face;

import com.mibetro.sport.http.resp.BaseResp;

public abstract class FaceResp extends BaseResp{

    public int code;
    public String msg;
    public String err_msg;
    public long sys_time;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public boolean oK() {
        return code == 200;
    }
}
