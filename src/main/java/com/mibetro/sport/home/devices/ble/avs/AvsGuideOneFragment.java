/*
 * First page of the Alexa guide shown after sign-in. initView turns the Alexa app name inside the
 * guide text into a bold, highlight-coloured link that opens the Alexa app. onAttach reads the
 * fromSettings flag from key_param2, and the next button forwards that flag under the same key to
 * AvsGuideTwoFragment, which reads it the same way.
 */
package com.mibetro.sport.home.devices.ble.avs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.AppUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.widget.TitleBar;

import java.util.Objects;

public class AvsGuideOneFragment extends BaseFragment {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.sub_info)
    TextView mSubInfo;

    /**
     * Copied from the arguments in onAttach, and false when key_param2 is absent; it is only
     * passed on to the next page.
     */
    private boolean fromSettings;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_avs_guide_1_after_login;
    }

    @Override
    protected View getTitleBarView() {
        return mTitleBar;
    }

    @Override
    protected void initView(View layout) {
        String app = getString(R.string.avs_alexa_app);
        // Same span setup as in AvsFragment: the link covers the first occurrence of the app name,
        // e.g. a 12-character name at offset 20 covers characters 20 to 31.
        String info = getString(R.string.avs_guide_after_login_info_2, app);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppUtils.openAlexaApp(getContext());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_alexa_highLight));
                ds.setUnderlineText(false);
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        };
        SpannableString spStr = new SpannableString(info);
        int index = info.indexOf(app);
        spStr.setSpan(clickableSpan, index, index + app.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mSubInfo.setText(spStr);
        mSubInfo.setMovementMethod(LinkMovementMethod.getInstance());
        mSubInfo.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        // Throws NullPointerException when the fragment was opened without an arguments bundle.
        Objects.requireNonNull(arguments);
        fromSettings = arguments.getBoolean("key_param2", false);
    }

    @OnClick(R.id.next)
    public void onClick(View view) {
        // The new bundle carries only the flag; no device id goes to the second page.
        Bundle args = new Bundle();
        args.putBoolean("key_param2", fromSettings);
        openPageInHost(AvsGuideTwoFragment.class, args);
    }

    @Override
    public boolean isBackPressedHandled() {
        // Reports every back press as handled, as AvsGuideTwoFragment does.
        return true;
    }
}
