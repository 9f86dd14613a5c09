// Stand-in for React Native (its bridge and JS engine are native code that a JVM cannot load):
// creates each package's modules and view managers once, keeps the current activity,
// and hands emitted events to the JS listeners of their name.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class ReactInstanceManager {
  public final Map<Class<?>, NativeModule> mModules = new HashMap<>();
  public final Map<String, List<Consumer<Object>>> mJSListeners = new HashMap<>();
  public Activity mCurrentActivity;
  private final ReactApplicationContext mReactContext;

  ReactInstanceManager(Context context, List<ReactPackage> packages) {
    mReactContext = new ReactApplicationContext(context, this);
    List<ViewManager> viewManagers = new ArrayList<>();
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
        mModules.put(module.getClass(), module);
      }
      viewManagers.addAll(reactPackage.createViewManagers(mReactContext));
    }
    mModules.put(UIManagerModule.class, new UIManagerModule(this, viewManagers));
  }

  public ReactContext getCurrentReactContext() {
    return mReactContext;
  }

  public void onHostResume(Activity activity) {
    mCurrentActivity = activity;
  }
}
