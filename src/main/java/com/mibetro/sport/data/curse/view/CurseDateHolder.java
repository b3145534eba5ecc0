/*
 * ConstraintLayout subclass whose sole constructor passes a null context upward.
 */
package com.mibetro.sport.data.curse.view;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class CurseDateHolder extends ConstraintLayout {

    protected CurseDateHolder() {
        super(null);
    }
}
