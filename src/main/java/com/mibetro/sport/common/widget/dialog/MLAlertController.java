/*
 * AlertParams.apply copies the values a builder gathered into the controller, and install then
 * builds the views from them, so apply must run first. install stacks the title, description and
 * message, then either the custom view or a list, then a bar of the buttons that have text, all in
 * a rounded white card that becomes the window's content. Buttons are kept by slot: 0 negative, 1
 * neutral, 2 positive. The title and message setters only store their values until install has
 * made the views, and update the views from then on.
 */
package com.mibetro.sport.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Builds a CommonDialog's content from its AlertParams: title, description, message, a custom
 * view or a (single or multiple choice) list, and up to three buttons (negative, neutral,
 * positive). A button tap calls its listener with the dialog and the button's constant, then
 * closes the dialog.
 */
public class MLAlertController {

    private final Context context;
    private final DialogInterface dialog;
    private final Window window;
    private CharSequence title;
    private CharSequence description;
    private CharSequence message;
    /**
     * Centred unless the builder asked for wrapped content; used only when messageGravity is -1.
     */
    private boolean messageCenter = true;
    /**
     * -1 means no explicit gravity; any other value overrides messageCenter.
     */
    private int messageGravity = -1;
    private View customView;
    private boolean useCustomPadding;
    /**
     * Left, top, right, bottom, applied only when useCustomPadding is set.
     */
    private int[] customPadding = new int[4];
    private CharSequence[] items;
    private ListAdapter adapter;
    /**
     * -1 means no item starts checked in a single-choice list.
     */
    private int checkedItem = -1;
    private boolean[] checkedItems;
    private boolean singleChoice;
    private boolean multiChoice;
    private DialogInterface.OnClickListener listener;
    private DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
    /**
     * These three arrays share the slot indices that slot() gives.
     */
    private final CharSequence[] buttonTexts = new CharSequence[3];
    private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];
    private final TextView[] buttons = new TextView[3];
    private boolean cancelable = true;
    private int backgroundResId;
    private TextView titleView;
    private TextView messageView;
    private LinearLayout root;

    public MLAlertController(Context context, DialogInterface dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
    }

    private int dp(float value) {
        // Converts dp to whole pixels, so dp(24) is 48 at density 2; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Any constant other than negative or neutral lands in the positive slot.
     */
    private static int slot(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_NEGATIVE:
                return 0;
            case DialogInterface.BUTTON_NEUTRAL:
                return 1;
            default:
                return 2;
        }
    }

    /**
     * A second call for the same button replaces both its text and its listener.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        buttonTexts[slot(whichButton)] = text;
        buttonListeners[slot(whichButton)] = listener;
    }

    /** Builds the views and makes them the window's content. */
    public void install() {
        // Must come before setContentView below, since Android refuses to request window features
        // once content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(24), dp(20), dp(24), dp(12));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(16));
        root.setBackground(background);
        // A given background resource replaces the rounded white card.
        if (backgroundResId != 0) {
            root.setBackgroundResource(backgroundResId);
        }
        titleView = text(18, Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        TextView descriptionView = text(14, Color.DKGRAY);
        descriptionView.setText(description);
        // Hidden only when null; an empty description still takes a row, unlike the title and
        // message.
        descriptionView.setVisibility(description == null ? View.GONE : View.VISIBLE);
        root.addView(descriptionView);
        messageView = text(15, Color.DKGRAY);
        root.addView(messageView);
        // Runs after the views exist, so these setters apply text, visibility and gravity rather
        // than only storing them.
        setTitleText(title);
        setMessageText(message, messageCenter);
        // A custom view wins: items or an adapter set alongside it are not shown.
        if (customView != null) {
            FrameLayout frame = new FrameLayout(context);
            if (useCustomPadding) {
                frame.setPadding(customPadding[0], customPadding[1], customPadding[2], customPadding[3]);
            }
            // A view may have only one parent, so it is taken out of any earlier one, for example
            // from a previous install.
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            frame.addView(customView);
            root.addView(frame);
        } else if (items != null || adapter != null) {
            root.addView(buildList());
        }
        LinearLayout buttonBar = new LinearLayout(context);
        buttonBar.setGravity(Gravity.END);
        int[] which = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE};
        for (int i = 0; i < 3; i++) {
            // Only buttons with text are built; their listener may be null.
            if (buttonTexts[i] == null) {
                continue;
            }
            final int button = which[i];
            final DialogInterface.OnClickListener buttonListener = buttonListeners[i];
            // The positive button is blue and the others are grey.
            TextView view = text(16, i == 2 ? 0xFF0099FF : Color.GRAY);
            view.setText(buttonTexts[i]);
            view.setPadding(dp(16), dp(12), dp(16), dp(12));
            view.setGravity(Gravity.CENTER);
            // Calls the listener with the dialog and the button constant, then dismisses the
            // dialog in every case, even when there is no listener.
            view.setOnClickListener(v -> {
                if (buttonListener != null) {
                    buttonListener.onClick(dialog, button);
                }
                dialog.dismiss();
            });
            buttons[i] = view;
            // Equal shares of the bar: a long label wraps at its words and leaves the others whole
            buttonBar.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttonBar);
        window.setContentView(root);
        // Clears the window's own background so that only the card's rounded corners show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView text(float sizeSp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setPadding(0, dp(4), 0, dp(4));
        return view;
    }

    private ListView buildList() {
        ListView list = new ListView(context);
        ListAdapter listAdapter = adapter;
        if (listAdapter == null) {
            // Multi choice wins over single choice when both are set; neither gives a plain row.
            int layout = multiChoice ? android.R.layout.simple_list_item_multiple_choice
                    : singleChoice ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1;
            listAdapter = new ArrayAdapter<>(context, layout, android.R.id.text1, items);
        }
        list.setAdapter(listAdapter);
        if (multiChoice) {
            list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            // Restores the initial checks up to the array's length; a null array checks nothing.
            for (int i = 0; checkedItems != null && i < checkedItems.length; i++) {
                list.setItemChecked(i, checkedItems[i]);
            }
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (checkedItems != null && position < checkedItems.length) {
                    // Writes the new state back into checkedItems, which is the same array the
                    // AlertParams held, so the caller can read the selections from it.
                    checkedItems[position] = list.isItemChecked(position);
                }
                if (multiChoiceListener != null) {
                    multiChoiceListener.onClick(dialog, position, list.isItemChecked(position));
                }
            });
        } else {
            // Single choice marks checkedItem when it is 0 or more; plain lists mark nothing.
            if (singleChoice) {
                list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
                if (checkedItem >= 0) {
                    list.setItemChecked(checkedItem, true);
                }
            }
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (listener != null) {
                    listener.onClick(dialog, position);
                }
                // A plain list closes on tap; a single-choice list stays open until a button is
                // used.
                if (!singleChoice) {
                    dialog.dismiss();
                }
            });
        }
        return list;
    }

    /**
     * Null for a button without text, or for any button before install.
     */
    public TextView getButton(int whichButton) {
        return buttons[slot(whichButton)];
    }

    /** The custom view when it is a text input, else null. */
    public EditText getInputView() {
        return customView instanceof EditText ? (EditText) customView : null;
    }

    public void setCancelable(boolean cancelable) {
        // Read only by onKeyDown and onKeyUp here.
        this.cancelable = cancelable;
    }

    /** Shows the current title and message again. */
    public void refresh() {
        setTitleText(title);
        setMessageText(message, messageCenter);
    }

    public void release() {
        // Drops the custom view and root; titleView and messageView are still held, so refresh
        // still updates them.
        customView = null;
        root = null;
    }

    public void setTitleText(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
            // A null or empty title hides the title row.
            titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public void setMessageText(CharSequence text, boolean isCenter) {
        message = text;
        messageCenter = isCenter;
        if (messageView != null) {
            messageView.setText(text);
            // An explicit gravity wins; otherwise the message is centred or start-aligned, so -1
            // with isCenter false gives START.
            messageView.setGravity(messageGravity != -1 ? messageGravity : isCenter ? Gravity.CENTER : Gravity.START);
            messageView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public void setCustomView(View view) {
        customView = view;
    }

    /** Back is swallowed while the dialog is not cancelable. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true, meaning consumed, only for back on a non-cancelable dialog; every other
        // key, or a cancelable dialog, gives false.
        return keyCode == KeyEvent.KEYCODE_BACK && !cancelable;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && !cancelable;
    }

    /** What CommonDialog.Builder collects before the dialog exists. */
    public static class AlertParams {
        public final Context context;
        public CharSequence titleText;
        public CharSequence description;
        public CharSequence message;
        /**
         * -1 leaves the message gravity to isContentWrapped.
         */
        public int messageGravity = -1;
        public boolean isContentWrapped;
        public int iconResId;
        public int themeResId;
        public int gravity = -1;
        public int backgroundResId;
        public boolean cancelable = true;
        public boolean cancelableFlag;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnKeyListener keyListener;
        public CommonDialog.AlertDialogCallback dismissCallback;
        public CharSequence positiveText;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeListener;
        public CharSequence neutralButtonText;
        public DialogInterface.OnClickListener neutralListener;
        public CharSequence[] items;
        public ListAdapter adapter;
        public DialogInterface.OnClickListener listener;
        public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
        public boolean[] checkedItems;
        /**
         * -1 means nothing is preselected.
         */
        public int checkedItem = -1;
        public boolean singleChoice;
        public boolean multiChoice;
        public View customView;
        public boolean useCustomPadding;
        public int paddingLeft;
        public int paddingTop;
        public int paddingRight;
        public int paddingBottom;

        public AlertParams(Context context) {
            this.context = context;
        }

        /**
         * Must run before install, which reads the copied fields; checkedItems, items, adapter and
         * customView are shared by reference, not copied.
         */
        public void apply(MLAlertController controller) {
            controller.title = titleText;
            controller.description = description;
            // The text given with setPositiveText/setPositiveRes is the dialog's text where no
            // message is set.
            controller.message = TextUtils.isEmpty(message) ? positiveText : message;
            // Wrapped content means a start-aligned message.
            controller.messageCenter = !isContentWrapped;
            controller.messageGravity = messageGravity;
            controller.customView = customView;
            controller.useCustomPadding = useCustomPadding;
            // A new array on each call, so later padding changes in the params do not reach the
            // controller.
            controller.customPadding = new int[]{paddingLeft, paddingTop, paddingRight, paddingBottom};
            controller.items = items;
            controller.adapter = adapter;
            controller.checkedItem = checkedItem;
            controller.checkedItems = checkedItems;
            controller.singleChoice = singleChoice;
            controller.multiChoice = multiChoice;
            controller.listener = listener;
            controller.multiChoiceListener = multiChoiceListener;
            controller.cancelable = cancelable;
            controller.backgroundResId = backgroundResId;
            // A button exists only when its text is set; a listener without text adds nothing.
            if (positiveButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveListener);
            }
            if (negativeButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeListener);
            }
            if (neutralButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText, neutralListener);
            }
        }
    }
}
