/*
 * Inflates a second profile-header layout and only looks up its children. No fields or setters
 * exist, so nothing here fills those views with data.
 */
package com.mibetro.sport.data.sportmodel.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetro.sport.R;

public class DataShareProfileView2 extends RelativeLayout {

    public DataShareProfileView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_titlebar_share_profile2, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups are kept in locals, so no reference to the children remains after this
        // method returns.
        ImageView avatarView = findViewById(R.id.img_avatar);
        TextView nameView = findViewById(R.id.txt_name);
        TextView descView = findViewById(R.id.txt_desc);
        TextView descView2 = findViewById(R.id.txt_desc2);
        RelativeLayout layout = findViewById(R.id.rl_profile);
    }

}
