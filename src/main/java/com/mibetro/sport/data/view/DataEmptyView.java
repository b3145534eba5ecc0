/*
 * Shows an empty-data message from its own layout, with text that names a sport type, and passes
 * click handling down to the image, title and message.
 */
package com.mibetro.sport.data.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportmodel.sport.utils.SportTypeUtils;

/**
 * 数据为空 View
 */

public class DataEmptyView extends RelativeLayout {

    TextView titleView;

    TextView messageView;

    ImageView imageView;

    View container;

    /**
     * The children are inflated here, but the fields are bound only in onFinishInflate, which runs
     * when this view is itself inflated from XML.
     */
    public DataEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_data_empty_view, this);
    }

    public void setEmptyPath(Activity context, int sportType) {
        // Fills the format string with the label returned for sportType.
        messageView.setText(String.format(context.getString(R.string.sport_path_empty_path), SportTypeUtils.getTypeLabel(sportType)));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = findViewById(R.id.img_empty_view);
        messageView = findViewById(R.id.txt_empty_view);
        titleView = findViewById(R.id.txt_empty_title);
        container = findViewById(R.id.rl_container);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // A null listener leaves a no-op wrapper on the children, and the layout itself never gets
        // a listener.
        OnClickListener forward = v -> {
            if (l != null) l.onClick(v);
        };
        imageView.setOnClickListener(forward);
        titleView.setOnClickListener(forward);
        messageView.setOnClickListener(forward);
    }

    @Override
    public void setVisibility(int visibility) {
        // Only the inner container changes visibility; this view's own visibility is never
        // changed.
        container.setVisibility(visibility);
    }
}
