// Stand-in for React Native: its UI manager. Creates views by their manager's
// name inside a root view, passes commands to their manager, and exports each manager's commands.
package com.facebook.react.uimanager;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIManagerModule implements NativeModule {
  private final ReactInstanceManager mHost;
  private final Map<String, ViewManager> mViewManagers = new HashMap<>();
  private final Map<Integer, ViewManager> mViewManagersByTag = new HashMap<>();

  public UIManagerModule(ReactInstanceManager host, List<ViewManager> viewManagers) {
    mHost = host;
    for (ViewManager viewManager : viewManagers) {
      mViewManagers.put(viewManager.getName(), viewManager);
    }
  }

  @Override
  public String getName() {
    return "UIManager";
  }

  public ViewManager resolveViewManager(String className) {
    return mViewManagers.get(className);
  }

  public Map<String, Object> getConstantsForViewManager(String viewManagerName) {
    // Only Commands is exported here; React Native's constants also carry the manager's event
    // types and native props.
    return MapBuilder.of("Commands", resolveViewManager(viewManagerName).getCommandsMap());
  }

  public void createView(int tag, String className, int rootViewTag, Map<String, Object> props) {
    ViewManager viewManager = resolveViewManager(className);
    ViewGroup rootView = mHost.mCurrentActivity.findViewById(rootViewTag);
    // The view joins the root at once; in React Native, createView only creates it, and
    // setChildren or manageChildren attaches it.
    rootView.addView(viewManager.createView(tag, new ThemedReactContext(rootView.getContext(), mHost), props));
    mViewManagersByTag.put(tag, viewManager);
  }

  @SuppressWarnings("unchecked")
  public void dispatchViewManagerCommand(int reactTag, String commandId, ReadableArray commandArgs) {
    View view = mHost.mCurrentActivity.findViewById(reactTag);
    mViewManagersByTag.get(reactTag).receiveCommand(view, commandId, commandArgs);
  }
}
