// Stand-in for React Native: a setter for several props, called with the index
// of the prop's name in names.
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ReactPropGroup {
  String[] names();

  String customType() default "";
}
