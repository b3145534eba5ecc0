/*
 * Token-issue response whose success means the error field is absent. getCode maps a null error to
 * 0 and otherwise returns the error code.
 */
package com.mibetro.sport.http.resp;

public class UserCredentialsIssuedTokenResp extends BaseResp{
    public String access_token;
    public String mac_algorithm;
    public String mac_key;
    public String refresh_token;
    public long expires_in;
    public String scope;
    public String openId;
    /**
     * Boxed so a missing field stays null, letting oK tell success apart from any error, including
     * 0.
     */
    public Integer error;
    public String error_description;

    public UserCredentialsIssuedTokenResp() {
    }

    @Override
    public int getCode() {
        return error == null ? 0 : error;
    }

    @Override
    public String getMsg() {
        return error_description;
    }

    @Override
    public boolean oK() {
        return error==null;
    }
}
