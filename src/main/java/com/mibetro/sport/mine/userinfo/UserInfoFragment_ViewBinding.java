/*
 * Binds the profile layout's views into the fragment's fields, casting each to its declared type,
 * and routes clicks on eight rows to onItemClick through debouncing listeners. The email row is
 * bound without a listener. unbind clears the fields and listeners in reverse and throws if it is
 * called a second time.
 */
package com.mibetro.sport.mine.userinfo;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.mibetro.sport.common.widget.UserHeaderView;
import com.mibetro.sport.common.widget.set.SetRightArrowView;

public class UserInfoFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private UserInfoFragment target;

  /**
   * Clickable views are kept so unbind can remove their listeners.
   */
  private View viewAvatar;

  private View viewNick;

  private View viewSex;

  private View viewBirthday;

  private View viewHeight;

  private View viewWeight;

  private View viewHeartRate;

  private View viewPassword;

  @UiThread
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    // The base title-bar views are bound first.
    super(target, source);

    this.target = target;

    View view;
    // The description string is used in the error that is raised when the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.avatar_view, "field 'mAvatarView' and method 'onItemClick'");
    target.mAvatarView = Utils.castView(view, R.id.avatar_view, "field 'mAvatarView'", UserHeaderView.class);
    viewAvatar = view;
    // The debouncing listener drops rapid repeat taps before onItemClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nick_view, "field 'mNickView' and method 'onItemClick'");
    target.mNickView = Utils.castView(view, R.id.nick_view, "field 'mNickView'", SetRightArrowView.class);
    viewNick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_view, "field 'mSexView' and method 'onItemClick'");
    target.mSexView = Utils.castView(view, R.id.sex_view, "field 'mSexView'", SetRightArrowView.class);
    viewSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_view, "field 'mBirthdayView' and method 'onItemClick'");
    target.mBirthdayView = Utils.castView(view, R.id.birthday_view, "field 'mBirthdayView'", SetRightArrowView.class);
    viewBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.height_view, "field 'mHeightView' and method 'onItemClick'");
    target.mHeightView = Utils.castView(view, R.id.height_view, "field 'mHeightView'", SetRightArrowView.class);
    viewHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weight_view, "field 'mWeightView' and method 'onItemClick'");
    target.mWeightView = Utils.castView(view, R.id.weight_view, "field 'mWeightView'", SetRightArrowView.class);
    viewWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.heart_view, "field 'mHrRangeView' and method 'onItemClick'");
    target.mHrRangeView = Utils.castView(view, R.id.heart_view, "field 'mHrRangeView'", SetRightArrowView.class);
    viewHeartRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    // Looked up and cast in one step; this row has no click handler.
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'mEmailView'", SetRightArrowView.class);
    view = Utils.findRequiredView(source, R.id.user_password, "field 'mPassWordView' and method 'onItemClick'");
    target.mPassWordView = Utils.castView(view, R.id.user_password, "field 'mPassWordView'", SetRightArrowView.class);
    viewPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoFragment target = this.target;
    // A second unbind fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  
    target.mAvatarView = null;
    target.mNickView = null;
    target.mSexView = null;
    target.mBirthdayView = null;
    target.mHeightView = null;
    target.mWeightView = null;
    target.mHrRangeView = null;
    target.mEmailView = null;
    target.mPassWordView = null;
  
    // The listeners are detached so that the views no longer reference the fragment.
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewNick.setOnClickListener(null);
    viewNick = null;
    viewSex.setOnClickListener(null);
    viewSex = null;
    viewBirthday.setOnClickListener(null);
    viewBirthday = null;
    viewHeight.setOnClickListener(null);
    viewHeight = null;
    viewWeight.setOnClickListener(null);
    viewWeight = null;
    viewHeartRate.setOnClickListener(null);
    viewHeartRate = null;
    viewPassword.setOnClickListener(null);
    viewPassword = null;

    // The base class bindings are released last.
    super.unbind();
  }
}
