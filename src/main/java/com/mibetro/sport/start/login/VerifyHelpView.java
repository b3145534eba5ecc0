/*
 * Single callback that receives the token from a successful verification-help request.
 */
package com.mibetro.sport.start.login;

import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.core.api.UserToken;

public interface VerifyHelpView extends MvpView {
    void showVerifyHelpResult(UserToken userToken);
}
