/*
 * Binds SplashScreen's annotated fields to views from its layout and wires the try-again button to
 * its onClick, then undoes both in unbind. The one-argument constructor looks views up in the
 * window's decor view, so it must run after setContentView.
 */
package com.norrario;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SplashScreen_ViewBinding implements Unbinder {
  private SplashScreen target;

  private View tryAgainClickableView;

  @UiThread
  public SplashScreen_ViewBinding(SplashScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashScreen_ViewBinding(final SplashScreen target, View source) {
    this.target = target;

    View view;
    target.errorText = Utils.findRequiredViewAsType(source, R.id.errorText, "field 'errorText'", TextView.class);
    target.internetNotAvailable = Utils.findRequiredViewAsType(source, R.id.internetNotAvailable, "field 'internetNotAvailable'", LinearLayout.class);
    target.splashImage = Utils.findRequiredViewAsType(source, R.id.splashImage, "field 'splashImage'", ImageView.class);
    // Looked up as a plain View first, so the same reference can carry the click listener and be
    // cleared in unbind.
    view = Utils.findRequiredView(source, R.id.tryAgain, "field 'tryAgain' and method 'onClick'");
    target.tryAgain = Utils.castView(view, R.id.tryAgain, "field 'tryAgain'", Button.class);
    tryAgainClickableView = view;
    // DebouncingOnClickListener drops rapid repeat taps before calling the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashScreen target = this.target;
    // Unbinding twice throws; setting target to null first marks this binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorText = null;
    target.internetNotAvailable = null;
    target.splashImage = null;
    target.tryAgain = null;

    // Removing the listener drops its reference to the activity.
    tryAgainClickableView.setOnClickListener(null);
    tryAgainClickableView = null;
  }
}
