/*
 * Binds a setup step's back icon and next text, then sets the next text's label and tag.
 * ProfileSetupPresenter.onNextClick reads that tag: 1 opens the next step and 0 submits the
 * profile. The first step hides the back icon, and the last step shows the complete label with tag
 * 0. When the next text leaves the window, any pending device request in SetupFlowManager is
 * cancelled.
 */
package app.start.setup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.logger.AppLogger;

import com.mibetro.sport.R;

public class StepButtonHelper {

    private ImageView backIcon;
    private TextView nextText;

    public void bindButtons(int stepIndex, ImageView backIcon, View.OnClickListener backListener, TextView nextText, View.OnClickListener nextListener) {
        AppLogger.log("SetPageHelper go on " + stepIndex);
        this.backIcon = backIcon;
        this.nextText = nextText;
        backIcon.setOnClickListener(backListener);
        nextText.setOnClickListener(nextListener);

        // The first step always goes forward with tag 1 and offers no back control.
        if (SetupFlowManager.getInstance().isFirstStep(stepIndex)) {
            this.backIcon.setVisibility(View.GONE);
            this.nextText.setText(R.string.common_step_next);
            this.nextText.setTag(1);
        } else {
            this.backIcon.setVisibility(View.VISIBLE);
            this.nextText.setText(R.string.common_step_pre);

            // Only the last step, index 4, submits with tag 0.
            if (SetupFlowManager.getInstance().isLastStep(stepIndex)) {
                this.nextText.setText(R.string.common_complete);
                this.nextText.setTag(0);
            } else {
                this.nextText.setText(R.string.common_step_next);
                this.nextText.setTag(1);
            }
        }


        // Each bindButtons call adds another listener to the same view.
        this.nextText.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                //dispose requestDevices
                SetupFlowManager.getInstance().disposeRequest();
            }

        });
    }
}
