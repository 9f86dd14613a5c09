package cn.bridero.pda;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.UIManagerModule;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays the JS side under Robolectric: starts the app, renders ScanerViewManager at 300x200 with
 * tag 2, keeps the events that JS receives and sends commands.
 */
public class JsSide {
  public static final int TAG = 2;
  public final List<Object> scans = new ArrayList<>();
  public final List<Object> snapshots = new ArrayList<>();
  public final ActivityController<MainActivity> activity;
  public final ReactContext js;
  public final UIManagerModule uiManager;

  public JsSide() {
    // Frames come as the clock goes on, as vsync does, so the per-frame layout does not spin.
    ShadowChoreographer.setPaused(true);
    activity = Robolectric.buildActivity(MainActivity.class).setup();
    js = ((ReactApplication) activity.get().getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    js.addListener("onScanChange", scans::add);
    js.addListener("onSnapshot", snapshots::add);
    uiManager = js.getNativeModule(UIManagerModule.class);
    uiManager.createView(TAG, "ScanerViewManager", ReactRootView.ROOT_VIEW_TAG, MapBuilder.of("width", 300, "height", 200));
  }

  @SuppressWarnings("unchecked")
  public Map<String, Object> commands() {
    return (Map<String, Object>) uiManager.getConstantsForViewManager("ScanerViewManager").get("Commands");
  }

  /** Sends a command by its name, or by its id where it has no name. */
  public void command(String commandId) {
    WritableNativeArray args = new WritableNativeArray();
    args.add(TAG);
    uiManager.dispatchViewManagerCommand(TAG, String.valueOf(commands().getOrDefault(commandId, commandId)), args);
    run(0, 0);
  }

  /** Runs the main looper for up to millis, or until that many scans have come. */
  public void run(long millis, int scansWanted) {
    for (long end = System.currentTimeMillis() + millis; ; ) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      if (scans.size() >= scansWanted && scansWanted > 0 || System.currentTimeMillis() > end) {
        return;
      }
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
  }
}
