/*
 * Scopes response that succeeds only when status equals "ok". getCode reports the int error field,
 * not the String code field.
 */
package com.mibetro.sport.http.resp;

import java.util.List;

public class UserCredentialsScopesResp extends BaseResp{

    public List<Scope> scope;
    public String status;
    public String code;
    public int error;
    public String error_description;

    public UserCredentialsScopesResp() {
    }

    @Override
    public int getCode() {
        return error;
    }

    @Override
    public String getMsg() {
        return error_description;
    }

    @Override
    public boolean oK() {
        // With the literal first, a null status gives false instead of throwing.
        return "ok".equals(status);
    }

    public static class Scope {
        public int id;
        public String name;
        public String description;
    }
}
