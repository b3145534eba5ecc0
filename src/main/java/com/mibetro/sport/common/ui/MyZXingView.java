/*
 * A ZXingView subclass that only forwards the inflation constructor and adds no behavior of its
 * own.
 */
package com.mibetro.sport.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

public class MyZXingView extends ZXingView {
    /**
     * 构造方法
     */
    public MyZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
