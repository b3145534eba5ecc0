/*
 * Shows a device's connection and sync state in a card. setStatus picks the background, text,
 * icon, connect button and click handling for each status code, and starts or stops a rotating
 * icon plus a blinking ellipsis after the text. The ellipsis comes from LoadingDotsHandler, which
 * appends or strips it every 500 ms and keeps posting to itself. Detaching stops both animations
 * and drops the handler and the click listener; attaching creates a new handler. After a reattach,
 * the listener must be set again.
 */
package com.mibetro.sport.home.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ImageAnimator;
import app.logger.AppLogger;

import com.airbnb.lottie.LottieAnimationView;
import com.mibetro.sport.R;

import java.lang.ref.WeakReference;

public class DeviceStatusView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private ImageView loadingImage;
    private TextView descText;
    private Button connectButton;
    private LinearLayout statusLayout;
    private LinearLayout extraLayout;
    private LottieAnimationView syncFinishView;

    /**
     * Called from onClick, and the card registers onClick only for statuses 5 and 7.
     */
    private StatusClickListener clickListener;
    /**
     * The handler holds this view only weakly and is nulled on detach. It is created again when
     * the view is attached.
     */
    private LoadingDotsHandler handler = new LoadingDotsHandler(this);

    public DeviceStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_device_status, this);
        loadingImage = findViewById(R.id.device_status_loading_img);
        descText = findViewById(R.id.device_status_des_tv);
        connectButton = findViewById(R.id.device_status_connect_button);
        statusLayout = findViewById(R.id.device_status_linear);
        ImageView rightImage = findViewById(R.id.arrow_right_arrow_imgv);
        rightImage.setVisibility(GONE);
        syncFinishView = findViewById(R.id.device_sync_finish_view);
        statusLayout.setBackgroundResource(R.drawable.shape_card_round_white);
        descText.setText(R.string.device_status_connecting);
        descText.setTextColor(Color.BLACK);
    }

    private void hideExtraLayout() {
        if (extraLayout != null) {
            extraLayout.setVisibility(GONE);
        }
    }

    /**
     * Does nothing after detach, when handler is null; the first tick comes after 500 ms.
     */
    private void scheduleDotsAnimation() {
        if (null == handler) return;
        handler.sendEmptyMessageDelayed(1, 500);
    }

    private void stopDotsAnimation() {
        if (null == handler) return;
        // Removing all messages ends the self-reposting ellipsis loop.
        handler.removeCallbacksAndMessages(null);
    }

    private void setClickAble(boolean isStatusClick) {
        // Registering this view as its own listener forwards card taps to clickListener; null
        // detaches it, so taps do nothing here.
        setOnClickListener(isStatusClick ? this : null);
    }

    public void showLoadingAnimation() {
        // Returns early while the icon is already rotating, so repeated calls don't queue a second
        // ellipsis loop.
        if (ImageAnimator.isAnimating(loadingImage)) return;
        ImageAnimator.startRotation(loadingImage);
        scheduleDotsAnimation();
    }

    public void hideLoadingAnimation() {
        ImageAnimator.stopRotation(loadingImage);
        stopDotsAnimation();
    }

    public void setStatusClickListener(StatusClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        if (null != clickListener) {
            clickListener.onStatusClick();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null == handler) {
            handler = new LoadingDotsHandler(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Animations stop while the handler still exists, because stopDotsAnimation needs it to
        // remove pending ticks.
        hideLoadingAnimation();
        clickListener = null;
        handler = null;
        super.onDetachedFromWindow();
    }

    @SuppressLint("DefaultLocale")
    public void setStatus(int status) {
        // Every status first clears the sync-finished animation and shows the status icon; case 7
        // then reverses both.
        syncFinishView.cancelAnimation();
        syncFinishView.setVisibility(GONE);
        loadingImage.setVisibility(VISIBLE);
        switch (status) {
            // Statuses 1 and 4 show an orange card with the connect button and are not clickable.
            // Unlike the other cases, this one doesn't call setVisible, so a hidden card stays
            // hidden.
            case 1:
            case 4:
                hideLoadingAnimation();
                statusLayout.setBackgroundResource(R.drawable.shape_card_round_orange);

                connectButton.setVisibility(VISIBLE);
                descText.setText(R.string.device_status_not_connected);
                loadingImage.setImageResource(R.drawable.device_status_stoped);
                connectButton.setText(context.getString(R.string.common_connect));
                descText.setTextColor(Color.WHITE);
                setClickAble(false);
                break;
            case 2:
                setVisible(true);
                statusLayout.setBackgroundResource(R.drawable.shape_card_round_white);
                connectButton.setVisibility(GONE);
                descText.setText(R.string.device_status_connecting);
                descText.setTextColor(Color.BLACK);
                loadingImage.setImageResource(R.drawable.device_status_connecting);
                showLoadingAnimation();
                setClickAble(false);
                break;
            // Status 3 only stops the animations and shows the card, keeping the previous text,
            // icon and colors.
            case 3:
                setClickAble(false);
                setVisible(true);
                hideLoadingAnimation();
                break;
            // Sync failure: apart from 7, the only status where tapping the card reaches the
            // listener.
            case 5:
                setVisible(true);
                hideLoadingAnimation();
                statusLayout.setBackgroundResource(R.drawable.selector_white_round);

                connectButton.setVisibility(GONE);
                descText.setText(R.string.device_status_sync_failure);
                loadingImage.setImageResource(R.drawable.device_status_sync_failure);
                descText.setTextColor(Color.BLACK);
                setClickAble(true);
                break;
            case 6:
                setVisible(true);
                setClickAble(false);
                statusLayout.setBackgroundResource(R.drawable.shape_card_round_white);
                connectButton.setVisibility(GONE);
                descText.setText(R.string.device_status_syncing);
                descText.setTextColor(Color.BLACK);
                loadingImage.setImageResource(R.drawable.device_status_syncing);
                showLoadingAnimation();
                break;
            // Sync finished: plays the animation in place of the status icon, and the card becomes
            // clickable.
            case 7:
                syncFinishView.setVisibility(VISIBLE);
                syncFinishView.playAnimation();
                loadingImage.setVisibility(GONE);
                setVisible(true);
                hideLoadingAnimation();
                setClickAble(true);
                statusLayout.setBackgroundResource(R.drawable.selector_white_round);
                connectButton.setVisibility(GONE);
                descText.setText(R.string.device_status_synced);
                descText.setTextColor(Color.BLACK);
                break;
            // Unknown codes keep the current look, show the card and make it unclickable.
            default:
                setVisible(true);
                setClickAble(false);
                break;
        }
        AppLogger.log(String.format("%s DeviceStatusView setStatus:%d\n\n", "|DEVICE|", status));
    }

    /**
     * Showing the card also hides extraLayout when one is set.
     */
    public void setVisible(boolean visible) {
        statusLayout.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            hideExtraLayout();
        }
    }

    public interface StatusClickListener {
        void onStatusClick();
    }

    private static class LoadingDotsHandler extends Handler {
        /**
         * Weak reference, so pending messages don't keep a detached view alive.
         */
        private WeakReference<DeviceStatusView> viewRef;

        LoadingDotsHandler(DeviceStatusView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                DeviceStatusView parent = viewRef.get();
                if (null == parent) return;
                // Each tick toggles a trailing ellipsis. For example, text X becomes X…, then X
                // again, since replace strips every ellipsis in the text.
                TextView textView = parent.findViewById(R.id.device_status_des_tv);
                String text = textView.getText().toString().trim();
                if (text.endsWith("…")) {
                    textView.setText(text.replace("…", ""));
                } else {
                    textView.append("…");
                }
                // Reposts itself until removeCallbacksAndMessages runs, or until the view has been
                // collected, in which case the check above returns before reposting.
                sendEmptyMessageDelayed(1, 500);
            }
        }
    }
}
