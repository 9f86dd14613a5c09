/*
 * Lets the scanner views push events to JavaScript: emitEvent sends a named payload through the
 * device event emitter, and the two empty methods satisfy the JS event emitter's listener
 * bookkeeping.
 */
package cn.bridero.pda.scaner;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

@ReactModule(name = ScanerViewModule.REACT_CLASS)
public class ScanerViewModule  extends ReactContextBaseJavaModule {
  public static final String REACT_CLASS= "ScanerViewModule";
  /**
   * It is static, so every instance uses the context of the most recently constructed module.
   */
  private static ReactApplicationContext reactContext;

  public ScanerViewModule(ReactApplicationContext context) {
    super(context);
    reactContext = context;
  }

  /**
   * The views send onScanChange and onSnapshot through this method, each with its payload under a
   * message key.
   */
  public void emitEvent(String eventName, WritableMap eventData) {
    reactContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
      .emit(eventName, eventData);
  }

  @Override
  @NonNull
  public String getName() {
    return REACT_CLASS;
  }

  @ReactMethod
  public void addListener(String eventName) {
    // Required by the JS event emitter; nothing to set up
  }

  @ReactMethod
  public void removeListeners( Integer count) {
    // Required by the JS event emitter; nothing to tear down
  }
}
