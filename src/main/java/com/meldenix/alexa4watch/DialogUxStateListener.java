/*
 * Callback that receives each new DialogUxState value as the dialog changes state.
 */
package com.meldenix.alexa4watch;

public interface DialogUxStateListener {

    void onDialogUxState(DialogUxState state);
}
