package com.mibetro.sport.data.view;

/**
 * Told when the back or the share icon of a data title bar is tapped.
 */
public interface TitleBarClickListener {
    void onBackClick();

    void onShareClick();
}
