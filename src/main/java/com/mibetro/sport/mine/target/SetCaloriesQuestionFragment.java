/*
 * Help page that shows a description with one clickable link, which opens a web page through
 * NavigationHelper. initView takes the text already set in the layout and substitutes the link
 * into it with String.format. It then marks the link's range as a ClickableSpan and puts the
 * result back into the TextView.
 */
package com.mibetro.sport.mine.target;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.util.NavigationHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.widget.TitleBar;

public class SetCaloriesQuestionFragment extends BaseFragment {
    @BindView(R.id.settings_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_desc_sandwich)
    TextView tvSandwich;

    @Override
    protected void initView(View view) {
        String desc = tvSandwich.getText().toString();
        // The layout string must hold a format placeholder for the link. Without one, the link
        // never appears in desc, indexOf returns -1 and setSpan rejects the range.
        desc = String.format(desc, "https://fdc.nal.usda.gov/fdc-app.html#/food-details/338652/nutrients");
        SpannableString spannableString = new SpannableString(desc);
        // Must equal the string passed to format above, because the span's range is found by
        // searching desc for it.
        String link = "https://fdc.nal.usda.gov/fdc-app.html#/food-details/338652/nutrients";
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NavigationHelper.getInstance().openWebPage(getContext(), "", link);
            }
        }, desc.indexOf(link), desc.indexOf(link) + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSandwich.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvSandwich.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public TitleBar getTitleBarView() {
        return titleBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_target_set_calories_question;
    }
}
