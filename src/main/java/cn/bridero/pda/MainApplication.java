/*
 * Supplies the React Native host for the app. The host is made with the application object and
 * lists ScanerViewPackage as its only package. onCreate then passes the application and the host's
 * instance manager to ReactNativeFlipper.initializeFlipper.
 */
package cn.bridero.pda;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.Arrays;
import java.util.List;

import cn.bridero.pda.scaner.ScanerViewPackage;

/**
 * The React application: its host registers the scanner package.
 */
public class MainApplication extends Application implements ReactApplication {
  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    protected List<ReactPackage> getPackages() {
      return Arrays.asList(
        new ScanerViewPackage()
      );
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Calling getReactInstanceManager here creates the instance manager at app start, and with it
    // the package's modules and view managers.
    ReactNativeFlipper.initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
  }
}
