/*
 * UI callbacks for sending a code. showCountdown receives the seconds left, or -1 when the
 * countdown ends.
 */
package com.mibetro.sport.start.login;

import com.mibetro.sport.common.base.mvp.MvpView;

public interface CodeSendView extends MvpView {
    void showCountdown(int countdown);

    void onCodeSent();
}
