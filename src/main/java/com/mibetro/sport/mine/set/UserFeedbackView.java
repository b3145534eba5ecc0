/*
 * Lets the feedback presenter tell its screen that a submission or log upload has finished.
 */
package com.mibetro.sport.mine.set;

import com.mibetro.sport.common.base.mvp.MvpView;

public interface UserFeedbackView extends MvpView {
    void onSubmitSuccess();
}
