// Stand-in for React Native: a context that reaches the host's modules, its
// current activity and the JS side.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.function.Consumer;

public class ReactContext extends ContextWrapper {
  private final ReactInstanceManager mHost;

  public ReactContext(Context base, ReactInstanceManager host) {
    super(base);
    mHost = host;
  }

  public Activity getCurrentActivity() {
    return mHost.mCurrentActivity;
  }

  public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
    return moduleClass.cast(mHost.mModules.get(moduleClass));
  }

  /** Only the device event emitter is a JS module here: it hands each event to its JS listeners. */
  public <T> T getJSModule(Class<T> jsInterface) {
    return jsInterface.cast((DeviceEventManagerModule.RCTDeviceEventEmitter) (eventName, data) -> {
      for (Consumer<Object> listener : mHost.mJSListeners.getOrDefault(eventName, new ArrayList<>())) {
        listener.accept(data);
      }
    });
  }

  /** The JS side's DeviceEventEmitter.addListener. */
  public void addListener(String eventName, Consumer<Object> listener) {
    mHost.mJSListeners.computeIfAbsent(eventName, name -> new ArrayList<>()).add(listener);
  }
}
