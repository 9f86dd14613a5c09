// Stand-in for React Native: an array that crosses between JS and Java, which JS
// reads as a plain list.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class WritableNativeArray extends ArrayList<Object> implements ReadableArray {
  public int getInt(int index) {
    return (Integer) get(index);
  }

  public void pushMap(WritableMap map) {
    add(map);
  }
}
