// Stand-in for React Native: the one context the host creates for its modules.
package com.facebook.react.bridge;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

public class ReactApplicationContext extends ReactContext {
  public ReactApplicationContext(Context base, ReactInstanceManager host) {
    super(base, host);
  }
}
