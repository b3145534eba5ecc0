package app.resource.ids2;

import com.mibetro.sport.R;

/** Resource ids under the names the code uses, joined to R. */
public final class LayoutIds {
    public static final int editTextLayout = R.layout.edit_text_layout;
    public static final int messageDialogLayout = R.layout.message_dialog_layout;
    public static final int numberInputLayout = R.layout.number_input_layout;
}
