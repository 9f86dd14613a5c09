// Stand-in for React Native: a map of plain values for JS, which JS reads as a plain map.
package com.facebook.react.bridge;

import java.util.HashMap;

public class WritableMap extends HashMap<String, Object> {
  public void putString(String key, String value) {
    put(key, value);
  }

  public void putInt(String key, int value) {
    put(key, value);
  }

  public void putBoolean(String key, boolean value) {
    put(key, value);
  }

  public void putMap(String key, WritableMap value) {
    put(key, value);
  }

  public void putArray(String key, ReadableArray value) {
    put(key, value);
  }
}
