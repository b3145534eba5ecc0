/*
 * Connects the fragment's view fields to the views in its layout and clears them again. The
 * constructor looks up each view by id under source and assigns it to the matching field. A
 * missing view fails with a message naming that field. unbind sets those same fields to null and
 * then lets the superclass clear its own bindings.
 */
package com.mibetro.sport.common.test;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;

public class AiWatchFaceDebugFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private AiWatchFaceDebugFragment target;

    @UiThread
    public AiWatchFaceDebugFragment_ViewBinding(AiWatchFaceDebugFragment target,
                                                View source) {
        super(target, source);
        this.target = target;

        // Views used only as plain View take no cast, while the typed ones are checked against the
        // class given in the call.
        target.mChoice = Utils.findRequiredView(source, R.id.choice, "field 'mChoice'");
        target.mAiView = Utils.findRequiredView(source, R.id.ai, "field 'mAiView'");
        target.mOilView = Utils.findRequiredView(source, R.id.oil, "field 'mOilView'");
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
        target.ai_container = Utils.findRequiredView(source, R.id.ai_container, "field 'ai_container'");
        target.ai_shape = Utils.findRequiredViewAsType(source, R.id.ai_shape, "field 'ai_shape'", TextView.class);
        target.ai_color_container = Utils.findRequiredViewAsType(source, R.id.ai_color_container, "field 'ai_color_container'", LinearLayout.class);
        target.Oil_container = Utils.findRequiredViewAsType(source, R.id.Oil_container, "field 'Oil_container'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AiWatchFaceDebugFragment target = this.target;
        // A second unbind call throws, because target is set to null on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mChoice = null;
            target.mAiView = null;
            target.mOilView = null;
            target.mImage = null;
            target.ai_container = null;
            target.ai_shape = null;
            target.ai_color_container = null;
            target.Oil_container = null;
            super.unbind();
        }
    }
}
