/*
 * Inflates a profile header (avatar, name, description) and tints the two text views with colours
 * read from XML attributes. The constructor reads the colours, `onFinishInflate` looks up the
 * children and applies them, and `setInfo` later fills the content. Without attributes both colour
 * fields stay 0.
 */
package com.mibetro.sport.data.sportmodel.share.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resource.ids.ResourceIds;
import app.util.ColorUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.db.table.XiaomiCoreInfo;
import com.mibetro.sport.data.util.DataFormatUtil;

public class DataShareProfileView extends RelativeLayout {

    int nameColor;
    int descColor;
    ImageView avatarView;
    TextView nameView;
    TextView descView;

    public DataShareProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_titlebar_share_profile, this);
        if (attrs != null) {
            TypedArray type = context.obtainStyledAttributes(attrs, ResourceIds.dataShareProfileView);
            // Index 1 of the styled array is the name colour and index 0 is the description
            // colour. Each falls back to a default colour resolved through `ColorUtils`.
            nameColor = type.getColor(1, ColorUtils.getColorOrDefault(R.color.black_80_transparent));
            descColor = type.getColor(0, ColorUtils.getColorOrDefault(R.color.black_60_transparent));
            type.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = findViewById(R.id.img_avatar);
        nameView = findViewById(R.id.txt_name);
        // When this view is inflated from XML, the constructor has already run, so `nameColor` and
        // `descColor` hold their final values here.
        nameView.setTextColor(nameColor);
        descView = findViewById(R.id.txt_desc);
        descView.setTextColor(descColor);
        RelativeLayout layout = findViewById(R.id.rl_profile);
    }

    /**
     * Needs `onFinishInflate` to have run, because the view fields are null before that. A null
     * `info` only skips the avatar. The name still comes from `DataFormatUtil.getUserName()`, and
     * the `kcal` string is shown exactly as given.
     */
    public void setInfo(XiaomiCoreInfo info, String kcal) {
        if (info != null) {
            DataFormatUtil.showImage(avatarView, info.realmGet$avatarAddress(), R.drawable.header_default_icon);
        }
        nameView.setText(DataFormatUtil.getUserName());
        descView.setText(kcal);
    }

}
