// Stand-in for React Native: the context that views are created in.
package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {
  public ThemedReactContext(Context base, ReactInstanceManager host) {
    super(base, host);
  }
}
