/*
 * Binds the photo-face fragment's background section, style section, count label and two lists to
 * its fields, on top of the parent editor binding. The parent binds its views first and unbinds
 * them after this level.
 */
package com.mibetro.sport.home.devices.common.watchface_v2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class FacePhotoFragment_ViewBinding extends FaceInfoBleV2Fragment_ViewBinding {
    private FacePhotoFragment target;

    @UiThread
    public FacePhotoFragment_ViewBinding(FacePhotoFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each required lookup throws when the inflated view lacks the id or holds a different
        // view type, so the layout must keep all five ids.
        target.mLLBackground = Utils.findRequiredViewAsType(source, R.id.ll_background, "field 'mLLBackground'", LinearLayout.class);
        target.tvPhotoBgCounts = Utils.findRequiredViewAsType(source, R.id.tv_photo_bg_counts, "field 'tvPhotoBgCounts'", TextView.class);
        target.mLLStyleView = Utils.findRequiredViewAsType(source, R.id.mLLStyleView, "field 'mLLStyleView'", LinearLayout.class);
        target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo_bg, "field 'rvPhoto'", RecyclerView.class);
        target.rvStyle = Utils.findRequiredViewAsType(source, R.id.rv_photo_style, "field 'rvStyle'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FacePhotoFragment target = this.target;
        // Unbinding twice throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // This class's own fields are nulled before super.unbind clears the parent's, dropping
        // every reference into the destroyed view.
        target.mLLBackground = null;
        target.tvPhotoBgCounts = null;
        target.mLLStyleView = null;
        target.rvPhoto = null;
        target.rvStyle = null;

        super.unbind();
    }
}
