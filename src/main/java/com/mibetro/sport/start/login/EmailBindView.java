/*
 * Callbacks for email binding: bind success, login success and conflict prompts, added to the
 * countdown callbacks.
 */
package com.mibetro.sport.start.login;

public interface EmailBindView extends CodeSendView {
    void onEmailBindSuccess(String oauthToken, Integer oauthType);

    void onOauthLoginSuccess();

    void showEmailConflict(int resId, String oauthToken, int oauthType);
}
