/*
 * Contract a presenter drives: show data, show or dismiss loading, finish the view, and report
 * through isInvalid whether the view can still be used.
 */
package com.mibetro.sport.common.base.mvp;

public interface MvpView<T> {

    void showData(T data);

    void showLoading(boolean cancelable);

    void showLoadingWithMessage(int messageId);

    boolean isInvalid();

    void finishView();

    boolean dismissLoading();

    void showDefaultLoading();

    void showLoadingDialog(boolean canCancel, int strId);
}
