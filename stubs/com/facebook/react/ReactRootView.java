// Stand-in for React Native: the root of the JS views. As there, it does not lay
// its children out; the UI manager places JS views, and natively added views are left alone.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
  /** React Native's first root view tag. */
  public static final int ROOT_VIEW_TAG = 1;

  public ReactRootView(Context context) {
    super(context);
    setId(ROOT_VIEW_TAG);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {}
}
