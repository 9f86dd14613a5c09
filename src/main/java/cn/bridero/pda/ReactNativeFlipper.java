/*
 * Supplies a static hook that takes a context and an instance manager and does nothing with
 * either.
 */
package cn.bridero.pda;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

/**
 * No-op Flipper initializer.
 */
public class ReactNativeFlipper {
  public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {}
}
