// Stand-in for React Native: an array from JS, such as a command's arguments.
package com.facebook.react.bridge;

public interface ReadableArray {
  int getInt(int index);
}
