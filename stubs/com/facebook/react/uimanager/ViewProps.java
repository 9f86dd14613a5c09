// Stand-in for React Native: style prop names.
package com.facebook.react.uimanager;

public class ViewProps {
  public static final String WIDTH = "width";
  public static final String HEIGHT = "height";
}
