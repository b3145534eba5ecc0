/*
 * Connects the five views of a tag row holder and later releases them. The constructor finds each
 * view by id inside the source view and assigns it to the holder's public fields; ButterKnife's
 * required lookups fail if a view is missing or has the wrong type. unbind nulls those fields and
 * the stored target, so it can run only once per binding.
 */
package com.mibetro.sport.home.devices.common.watchface_v2.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceImageView;

public class FaceDiyTagAdapter$FaceTagHolder_ViewBinding implements Unbinder {
    private FaceDiyTagAdapter.FaceTagHolder target;

    @UiThread
    public FaceDiyTagAdapter$FaceTagHolder_ViewBinding(
        FaceDiyTagAdapter.FaceTagHolder target,
        View source
    ) {
        this.target = target;

        target.mTvTagName = Utils.findRequiredViewAsType(
                source,
                R.id.tv_tag_name,
                "field 'mTvTagName'",
                TextView.class
        );
        target.mIvWatchFace = Utils.findRequiredViewAsType(
                source,
                R.id.iv_watch_face,
                "field 'mIvWatchFace'",
                FaceImageView.class
        );
        target.tvFaceDesc1 = Utils.findRequiredViewAsType(
                source,
                R.id.tv_face_desc1,
                "field 'tvFaceDesc1'",
                TextView.class
        );
        target.tvFaceDesc2 = Utils.findRequiredViewAsType(
                source,
                R.id.tv_face_desc2,
                "field 'tvFaceDesc2'",
                TextView.class
        );
        // The divider is kept as a plain View, so no type check is made on it.
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FaceDiyTagAdapter.FaceTagHolder target = this.target;
        if (target == null) {
            // A second unbind reaches this because the first one sets target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvTagName = null;
        target.mIvWatchFace = null;
        target.tvFaceDesc1 = null;
        target.tvFaceDesc2 = null;
        target.divider = null;
    }
}
