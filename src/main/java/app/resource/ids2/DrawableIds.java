package app.resource.ids2;

import com.mibetro.sport.R;

/** Resource ids under the names the code uses, joined to R. */
public final class DrawableIds {
    public static final int messageBackground = R.drawable.message_background;
}
