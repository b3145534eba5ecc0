/*
 * Static helpers that show or hide the soft keyboard for a given EditText through the
 * InputMethodManager.
 */
package app.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
    //显示虚拟按键
    public static void showKeyboard(EditText editText) {
        editText.requestFocus();
        // The show request is posted to the view's message queue to run 300 ms later, after focus
        // has been requested.
        editText.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        }, 300);
    }

    //隐藏
    public static void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
