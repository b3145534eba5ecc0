package app.resource.ids2;

import com.mibetro.sport.R;

/** Resource ids under the names the code uses, joined to R. */
public final class ViewIds {
    public static final int inputField = R.id.inputField;
    public static final int messageContainer = R.id.messageContainer;
    public static final int messageText = R.id.messageText;
    public static final int messageView = R.id.messageView;
    public static final int negativeButton = R.id.negativeButton;
    public static final int positiveButton = R.id.positiveButton;
    public static final int titleView = R.id.titleView;
}
