// Stand-in for React Native: a module the host creates for JS.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();
}
