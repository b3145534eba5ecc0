/*
 * A title bar for a video share screen with back, more, share and volume buttons. The constructor
 * inflates the layout, onFinishInflate looks up the buttons, and each click is forwarded to a
 * ShareVideoListener if one is set. The volume button also keeps its own on/off state in volumeOn,
 * which starts on and is flipped before the listener is told.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;

import com.mibetro.sport.R;
import com.xiaomi.viewlib.banner.SingleClickListener;

public class DataTitleShareVideo extends RelativeLayout {

    ShareVideoListener listener;
    ImageView backImg, downShareImg, volumeImg, moreImg;
    public boolean volumeOn = true;

    public DataTitleShareVideo(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.layout_titlebar_share_video, this);
    }

    public void toggleVolume() {
        // Flips the flag and swaps the icon to match; only the volume button's click handler goes
        // on to notify the listener.
        volumeOn = !volumeOn;
        if (volumeOn) {
            volumeImg.setImageResource(R.drawable.ic_volume_up_black_24dp);
        } else {
            volumeImg.setImageResource(R.drawable.ic_volume_off_black_24dp);
        }

    }

    public boolean getVolumeFlag(){
        return volumeOn;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        backImg = findViewById(R.id.img_back_white);
        downShareImg = findViewById(R.id.img_down_share);
        moreImg = findViewById(R.id.img_more);
        volumeImg = findViewById(R.id.img_volume);

        // The volume button uses a debouncing listener so a quick double tap does not flip the
        // state twice; the listener receives the new state after the toggle.
        volumeImg.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                toggleVolume();
                if (listener != null) {
                    listener.onVolumeChanged(volumeOn);
                }
            }
        });
        backImg.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
        moreImg.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onMoreClick();
                }
            }
        });
        downShareImg.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onShareClick();
                }
            }
        });
    }

    /**
     * The handlers read this field on every click, so clicks made before it is set are ignored.
     */
    public void setOnTitleBarClickListener(ShareVideoListener listener) {
        this.listener = listener;
    }

    public interface ShareVideoListener {
        void onBackClick();

        void onMoreClick();

        void onVolumeChanged(boolean on);

        void onShareClick();
    }
}
