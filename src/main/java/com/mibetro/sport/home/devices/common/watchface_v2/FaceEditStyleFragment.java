/*
 * Concrete style editor opened from FaceArtFragment's Modify button. It creates a
 * BaseFaceEditPresenter for the face's watchFaceId and serves as its own callback and MVP view.
 * After base setup it shows the photo at extraPath in mImageView.
 */
package com.mibetro.sport.home.devices.common.watchface_v2;

import android.view.View;

import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.home.devices.common.watchface_v2.presenter.BaseFaceEditPresenter;
import com.mibetro.sport.home.devices.common.watchface_v2.callback.FaceBaseCallback;

import java.io.File;

public class FaceEditStyleFragment extends FaceEditFragment {

    @Override
    protected BaseFaceEditPresenter<FaceBaseCallback> createPresenter() {
        return new BaseFaceEditPresenter<>(faceBean.watchFaceId);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // A null path, as when no background matched in FaceArtFragment, leaves the image
        // untouched.
        if (extraPath != null) {
            FaceUtil.showIconFile(new File(extraPath), mImageView);
        }
    }

    protected FaceBaseCallback asCallback() {
        return this;
    }

    @Override
    protected MvpView createView() {
        asCallback();
        return this;
    }
}
