// Stand-in for React Native: a manager of one kind of native view.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.annotations.ReactPropGroup;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {
  public abstract String getName();

  protected abstract T createViewInstance(ThemedReactContext context);

  public Map<String, Integer> getCommandsMap() {
    return null;
  }

  public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    return null;
  }

  public void receiveCommand(T root, String commandId, ReadableArray args) {}

  /** Creates a view with its React tag as id and sets the props that @ReactPropGroup setters name. */
  public T createView(int reactTag, ThemedReactContext context, Map<String, Object> props) {
    T view = createViewInstance(context);
    view.setId(reactTag);
    try {
      for (Method setter : getClass().getMethods()) {
        ReactPropGroup group = setter.getAnnotation(ReactPropGroup.class);
        for (int i = 0; group != null && i < group.names().length; i++) {
          if (props.containsKey(group.names()[i])) {
            setter.invoke(this, view, i, props.get(group.names()[i]));
          }
        }
      }
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
    return view;
  }
}
