/*
 * Callback that AccountLoginPresenter invokes when its account request returns without error.
 */
package com.mibetro.sport.mine.userinfo;

import com.mibetro.sport.start.login.CodeSendView;

public interface AccountLoginView extends CodeSendView {
    void onAccountLoginSuccess();
}
