/*
 * Retrofit interface for OAuth2 user-credential endpoints, each returning an RxJava Observable. A
 * GET lists the scopes the user has granted, and two form-encoded POSTs issue and refresh a token,
 * sharing one response type. For the scopes call, sid and device_id are marked encoded, so
 * Retrofit sends them without percent-encoding them again.
 */
package com.mibetro.sport.http.api;

import com.mibetro.sport.http.resp.UserCredentialsIssuedTokenResp;
import com.mibetro.sport.http.resp.UserCredentialsScopesResp;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AivsAuthApi {

    /**
     * 用户已授权的权限列表
     */
    @GET("/oauth2/user-credentials/scopes")
    Observable<UserCredentialsScopesResp> userCredentialsScopes(@Query("client_id") long client_id
            , @Query(value = "sid", encoded = true) String sid, @Query(value = "device_id", encoded = true) String device_id
            , @Query("state") String state, @Query("pt") int pt);

    /**
     * Each map entry is sent as one URL-encoded form field; the refresh call below builds its body
     * the same way.
     */
    @POST("/oauth2/user-credentials/issued-token")
    @FormUrlEncoded
    Observable<UserCredentialsIssuedTokenResp> userCredentialsIssuedToken(@FieldMap Map<String, Object> params);

    @POST("/oauth2/refresh/token")
    @FormUrlEncoded
    Observable<UserCredentialsIssuedTokenResp> refreshUserCredentialsToken(@FieldMap Map<String, Object> params);
}
