/*
 * Full-screen, focusable share popup that inflates the share entry layout and sends taps on its
 * long-image, square-image and cancel views to one listener supplied by the caller. The
 * constructor wires the views, fixes the size and focus, and lets the window extend past the
 * screen edges over a fully transparent background.
 */
package com.mibetro.sport.data.sportmodel.share;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mibetro.sport.R;

public class SharePopupWindow extends PopupWindow {
    private View contentView;
    private TextView longFigureView, squareFigureView;
    private ImageView cancelView;

    public SharePopupWindow(Context context, View.OnClickListener clickListener) {
        super();
        // The context is used only to get the inflater and is not stored by the window.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null parent is passed because the popup sets its own width and height below.
        contentView = inflater.inflate(R.layout.share_entry_layout, null);
        longFigureView = contentView.findViewById(R.id.tv_long_figure_share);
        squareFigureView = contentView.findViewById(R.id.tv_square_figure_share);
        cancelView = contentView.findViewById(R.id.iv_cancel_share);
        // All three views share the one listener, which must tell them apart by the clicked view.
        longFigureView.setOnClickListener(clickListener);
        squareFigureView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        // 允许弹出窗体超出屏幕边界
        this.setClippingEnabled(false);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }
}
