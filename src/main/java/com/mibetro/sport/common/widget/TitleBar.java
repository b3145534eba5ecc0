/*
 * Builds a title bar from the widget_title_bar layout: a title and subtitle, a left back icon, up
 * to three right icons, a right text button, a divider and a container for a custom right view.
 * The constructor inflates the layout, fills the @BindView fields through ButterKnife, then
 * applies XML attributes, hiding each control whose attribute was not given. Most setters return
 * this so calls can be chained, and click listeners are attached through ClickBinder.
 */
package com.mibetro.sport.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.resource.ids.ResourceIds;
import app.util.ClickBinder;

import com.mibetro.sport.R;

public class TitleBar extends FrameLayout {

    @BindView(R.id.title_bar_title)
    TextView mTitle;
    @BindView(R.id.title_bar_left_icon)
    ImageView mLeftIcon;

    @BindView(R.id.title_bar_right_icon)
    ImageView mRightIcon;

    @BindView(R.id.title_bar_right_icon_2)
    ImageView mRightIcon2;

    @BindView(R.id.title_bar_right_icon_3)
    ImageView mRightIcon3;

    @BindView(R.id.title_bar_right_button)
    TextView mRightButton;

    @BindView(R.id.title_bar_divider)
    View mDivider;
    @BindView(R.id.title_bar_sub_title)
    TextView mSubTitle;
    @BindView(R.id.title_bar_right_container)
    FrameLayout customRightContainer;

    /**
     * Starts true, so the back icon appears unless XML or setBackVisible turns it off.
     */
    private boolean showBackIcon = true;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Inflation must come before ButterKnife.bind, which looks the child views up by id inside
        // this view.
        LayoutInflater.from(context).inflate(R.layout.widget_title_bar, this);
        ButterKnife.bind(this);

        // These defaults apply when no attributes are given: a transparent background, a black
        // title, and -1 as the "no resource" marker for icons.
        int bgColorRes = R.color.common_transparent;
        String title = null;
        String subTitle = null;
        int titleColor = getResources().getColor(R.color.common_black);
        int leftIconRes = -1;
        int rightIconRes = -1;
        String rightButtonText = null;

        if (attrs != null) {
            // Attributes are read by their index in ResourceIds.titleBarAttrs, and the array is
            // recycled once all values are read.
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.titleBarAttrs);
            bgColorRes = a.getResourceId(0, R.color.common_transparent);
            title = a.getString(7);
            subTitle = a.getString(6);
            titleColor = a.getColor(8, titleColor);
            showBackIcon = a.getBoolean(1, true);
            leftIconRes = a.getResourceId(3, -1);
            rightIconRes = a.getResourceId(5, -1);
            rightButtonText = a.getString(4);
            a.getBoolean(2, false);
            a.recycle();
        }

        setBackgroundResource(bgColorRes);
        setTitle(title);
        if (subTitle != null) {
            setSubTitle(subTitle);
        }
        mTitle.setTextColor(titleColor);
        // With the back icon enabled and no left icon given, the default back selector is used, so
        // a bar with no attributes shows only the back icon and the empty title, with the right
        // icon and right button hidden.
        if (showBackIcon && leftIconRes == -1) leftIconRes = R.drawable.selector_back_icon;
        if (leftIconRes != -1) {
            setLeftIconResource(leftIconRes);
        } else {
            setLeftIconVisible(false);
        }
        if (rightIconRes != -1) {
            setRightIconResource(rightIconRes);
        } else {
            setRightIconVisible(false);
        }
        // Empty or null text hides the right button instead of showing a blank one.
        if (!TextUtils.isEmpty(rightButtonText)) {
            setRightButtonText(rightButtonText);
        } else {
            setRightButtonVisible(false);
        }
    }

    /**
     * Empty or null text hides the subtitle, and any other text shows it.
     */
    private TitleBar setSubTitle(String text) {
        if (TextUtils.isEmpty(text)) {
            mSubTitle.setVisibility(GONE);
        } else {
            mSubTitle.setVisibility(VISIBLE);
        }
        mSubTitle.setText(text);
        return this;
    }

    /**
     * Hides the container without removing any child added earlier.
     */
    public TitleBar hideCustomRightContainer() {
        if (customRightContainer != null) customRightContainer.setVisibility(GONE);
        return this;
    }

    /**
     * 是否显示后退图标
     */
    public boolean isBackIconShown() {
        return showBackIcon;
    }

    /**
     * 是否存在右边按钮
     */
    public boolean hasRightButton() {
        // Checks only that the field is bound, not that the button is visible.
        return mRightButton != null;
    }

    /**
     * 是否存在右边图标按钮
     */
    public boolean hasRightIcon() {
        return mRightIcon != null;
    }


    /**
     * Also makes the icon visible, since initAttributes may have hidden it.
     */
    public TitleBar setLeftIconResource(@DrawableRes int res) {
        setLeftIconVisible(true);
        mLeftIcon.setImageResource(res);
        return this;
    }

    public TitleBar setOnLeftIconClickListener(LeftIconClickListener listener) {
        // The lambda ignores the argument ClickBinder passes and calls the no-argument listener.
        ClickBinder.bind(mLeftIcon, o -> listener.onClick());
        return this;
    }
    /**
     * Does the same as setOnLeftIconClickListener.
     */
    public TitleBar setOnBackClickListener(LeftIconClickListener listener) {
        return setOnLeftIconClickListener(listener);
    }

    public View getDivider() {
        return mDivider;
    }

    public ImageView getLeftIcon() {
        return mLeftIcon;
    }

    public TextView getRightButton() {
        return mRightButton;
    }

    public ImageView getRightIcon() {
        return mRightIcon;
    }

    public ImageView getRightIcon2(){
        return mRightIcon2;
    }

    public ImageView getRightIcon3(){
        return mRightIcon3;
    }

    public TextView getTitleView() {
        return mTitle;
    }
    public TitleBar setOnRightButtonClickListener(RightButtonClickListener listener) {
        ClickBinder.bind(mRightButton, o -> listener.onClick());
        return this;
    }

    public TitleBar setOnRightIcon2ClickListener(RightIcon2ClickListener listener) {
        ClickBinder.bind(mRightIcon2, o -> listener.onClick());
        return this;
    }

    public TitleBar setOnRightIconClickListener(RightIconClickListener listener) {
        ClickBinder.bind(mRightIcon, o -> listener.onClick());
        return this;
    }

    /**
     * The button is shown first, so text set here always becomes visible even if initAttributes
     * hid the button.
     */
    public TitleBar setRightButtonText(CharSequence text) {
        setRightButtonVisible(true);
        mRightButton.setText(text);
        return this;
    }

    public TitleBar setRightIconResource(@DrawableRes int res) {
        setRightIconVisible(true);
        mRightIcon.setImageResource(res);
        return this;
    }

    public TitleBar setTitleResource(@StringRes int res) {
        mTitle.setText(res);
        return this;
    }

    /**
     * setTitleRes, setTitleText and setTitle(int) all delegate to setTitleResource.
     */
    public TitleBar setTitleRes(@StringRes int res) {
        return setTitleResource(res);
    }

    public TitleBar setTitleText(@StringRes int res) {
        return setTitleResource(res);
    }

    public TitleBar setTitle(@StringRes int res) {
        return setTitleResource(res);
    }

    /**
     * Resolves the string id first, then applies the same show-or-hide rule as the private
     * setSubTitle.
     */
    public TitleBar setSubtitle(@StringRes int res) {
        return setSubTitle(getResources().getString(res));
    }

    /**
     * Unlike setLeftIconVisible, this also updates the flag that isBackIconShown reports.
     */
    public TitleBar setBackVisible(boolean visible) {
        showBackIcon = visible;
        return setLeftIconVisible(visible);
    }

    public TitleBar setBackEnabled(boolean enabled) {
        mLeftIcon.setEnabled(enabled);
        return this;
    }

    public TitleBar setTitle(CharSequence text) {
        mTitle.setText(text);
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        isInEditMode();
    }

    public void setDividerVisible(boolean visible) {
        mDivider.setVisibility(visible ? VISIBLE : GONE);
    }


    public TitleBar setLeftIconVisible(boolean visible) {
        mLeftIcon.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public TitleBar setRightButtonVisible(boolean visible) {
        mRightButton.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public TitleBar addCustomRightView(View view) {
        // Only the first view is added; later calls leave the existing child in place but still
        // make the container visible.
        if (this.customRightContainer!=null && customRightContainer.getChildCount() == 0){
            customRightContainer.addView(view);
        }
        customRightContainer.setVisibility(VISIBLE);
        return this;
    }

    /**
     * Applies one drawable to the left icon, the right button, all three right icons and the
     * custom container.
     */
    public void setButtonBackgoundResouce(@DrawableRes int res){
            mLeftIcon.setBackgroundResource(res);
            mRightButton.setBackgroundResource(res);
            mRightIcon.setBackgroundResource(res);
            mRightIcon2.setBackgroundResource(res);
            mRightIcon3.setBackgroundResource(res);
            customRightContainer.setBackgroundResource(res);
    }

    public TitleBar setRightIconVisible(boolean visible) {
        mRightIcon.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public TitleBar setRightIcon3Visible(boolean visible) {
        mRightIcon3.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public interface LeftIconClickListener {
        void onClick();
    }

    public interface RightButtonClickListener {
        void onClick();
    }

    public interface RightIconClickListener {
        void onClick();
    }

    public interface RightIcon2ClickListener {
        void onClick();
    }

}
