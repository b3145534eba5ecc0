/*
 * ConstraintLayout subclass exposing an AttributeSet field through a getter; its sole constructor
 * passes a null context to the parent.
 */
package com.mibetro.sport.data.curse.view;

import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class RecordItem extends ConstraintLayout {

    private AttributeSet attr;

    public final AttributeSet getAttr() {
        return this.attr;
    }

    protected RecordItem() {
        super(null);
    }
}
