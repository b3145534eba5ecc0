package com.mibetro.sport.common.widget.button;

/**
 * interface definition for a switcher.
 * 
 */
public interface ISwitchButton {

    /**
     * Scroll state change listener
     * 
     */
    public static interface OnScrollStateChangeListener {

        /**
         * This method will be invoked when scroll state has changed
         * 
         * @param oldState old state
         * @param newState new state
         * @param view SwitchButton state has changed
         */
        void onScrollStateChanged(ScrollState oldState, ScrollState newState, ISwitchButton view);
    }

    /**
     * OnCheckedChange listener
     * 
     */
    public static interface OnCheckedChangeListener {
        /**
         * Called when the checked state of a switch has changed.
         * 
         * @param isChecked true if it's chosen else false
         * @param view SwitchButton whose state has changed
         */
        void onCheckedChanged(boolean isChecked, ISwitchButton view);
    }

    /**
     * OnSwitchClickListener listener
     * 
     */
    public static interface OnSwitchClickListener {
        /**
         * Called when the switchbutton is clicked.
         * 
         * @param view SwitchButton which clicked
         */
        void onSwitchClick(ISwitchButton view);
    }

    /**
     * Scroll state
     * 
     */
    public static enum ScrollState  {
        /** The scroll view is not scrolling */
        Idle,
        /** The scroll view is scrolled by user */
        Drag,
        /** Scroll view perform fling animation */
        Fling
    }

    // -------------------------------------------------------------------
    // API
    // -------------------------------------------------------------------
    boolean setChecked(boolean isChecked);

}
