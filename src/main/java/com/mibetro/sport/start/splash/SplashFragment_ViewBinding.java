/*
 * Assigns SplashFragment's login text and Lottie view from the inflated layout, failing if either
 * view is absent or has the wrong type. unbind clears both fields and may only be called once.
 */
package com.mibetro.sport.start.splash;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.mibetro.sport.R;

public class SplashFragment_ViewBinding implements Unbinder {
  private SplashFragment target;

  @UiThread
  public SplashFragment_ViewBinding(SplashFragment target, View source) {
    this.target = target;

    target.loginTV = Utils.findRequiredViewAsType(source, R.id.splash_login_tv, "field 'loginTV'", TextView.class);
    target.lottieAnimation = Utils.findRequiredViewAsType(source, R.id.lottie_animation, "field 'lottieAnimation'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashFragment target = this.target;
    // A second unbind throws, because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginTV = null;
    target.lottieAnimation = null;
  }
}
