/*
 * Screen callbacks for the feedback presenter: upload info, or null on failure, and whether a
 * submission succeeded.
 */
package com.mibetro.sport.mine.feedback;

import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.core.api.model.UploadFileModel;

public interface FeedbackView extends MvpView {
    void onUploadResult(UploadFileModel.UploadFileResult fileInfo);
    void onSubmitResult(boolean success);
}
