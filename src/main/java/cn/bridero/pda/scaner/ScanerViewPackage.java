/*
 * Registers the scanner with React Native: one ScanerViewModule for events and one
 * ScanerViewManager for the view, both built from the same application context.
 */
package cn.bridero.pda.scaner;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class ScanerViewPackage implements ReactPackage {
  @NonNull
  @Override
  public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
    // A new module is built on each call, which replaces ScanerViewModule's static context.
    return Arrays.asList(
      new ScanerViewModule(reactContext)
    );
  }

  @NonNull
  @Override
  public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
    return Arrays.asList(
      new ScanerViewManager(reactContext)
    );
  }
}
