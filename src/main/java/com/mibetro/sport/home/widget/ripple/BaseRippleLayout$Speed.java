/*
 * Enum of two speed values, normal and fast.
 */
package com.mibetro.sport.home.widget.ripple;

public enum BaseRippleLayout$Speed {
        normal,
        fast
    }
