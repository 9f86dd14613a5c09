/*
 * Exposes a React Native view named ScanerViewManager whose instance is a plain FrameLayout. The
 * camera fragment goes inside it only when JavaScript sends the create command with the view's id.
 * The commands create, snapshot, pause, resume, destroy and active are mapped to ints, and
 * receiveCommand sends them to the most recently created fragment. The width and height style
 * props are kept in fields. A Choreographer callback uses them to measure and lay out the
 * container on every frame.
 */
package cn.bridero.pda.scaner;

import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewProps;
import com.facebook.react.uimanager.annotations.ReactPropGroup;

import java.util.Map;

public class ScanerViewManager extends ViewGroupManager<FrameLayout> {
  ReactApplicationContext mReactContext;
  public ScanerViewManager(ReactApplicationContext context) {
    super();
    this.mReactContext = context;
  }
  public static final String REACT_CLASS = "ScanerViewManager";
  ScanerViewModule scanerViewModule;

  @NonNull
  @Override
  protected FrameLayout createViewInstance(@NonNull ThemedReactContext context) {
    // Looked up on each view creation, and fragments created afterwards get the latest value.
    scanerViewModule = context.getNativeModule(ScanerViewModule.class);
    return new FrameLayout(context);
  }

  @Nullable
  @Override
  public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    return super.getExportedCustomDirectEventTypeConstants();
  }

  /**
   * Numeric ids JavaScript sends; receiveCommand parses the string commandId back into one of
   * these.
   */
  public final int COMMAND_CREATE = 1;
  public final int COMMAND_SNAPSHOT = 2;
  public final int COMMAND_PAUSE = 3;
  public final int COMMAND_RESUME = 4;
  public final int COMMAND_DESTROY = 5;
  public final int COMMAND_ACTIVE = 6;
  @Nullable
  @Override
  public Map<String, Integer> getCommandsMap() {
    return MapBuilder.of(
      "create",COMMAND_CREATE,
      "snapshot", COMMAND_SNAPSHOT,
      "pause",COMMAND_PAUSE,
      "resume",COMMAND_RESUME,
      "destroy",COMMAND_DESTROY,
      "active",COMMAND_ACTIVE
    );
  }

  @Override
  public void receiveCommand(@NonNull FrameLayout root, String commandId, @Nullable ReadableArray args) {
    super.receiveCommand(root, commandId, args);
    //this can be anything but is an int in most cases.
    int reactNativeViewId = args.getInt(0);

    // commandId arrives as the numeric string of one of the ids above; for example, "2" selects
    // snapshot. A non-numeric string makes parseInt throw, and args must hold the view id at index
    // 0 for every command.
    switch (Integer.parseInt(commandId)) {
      case COMMAND_CREATE:
        createFragment(root, reactNativeViewId);
        break;
      case COMMAND_SNAPSHOT:
        // All commands except create act on myFragment, which stays null until create has run.
        myFragment.takeSnapshot();
        break;
      case COMMAND_PAUSE:
        myFragment.setCanScan(false);
        break;
      case COMMAND_RESUME:
        // Turns scanning on and rebinds the camera, which also installs a fresh analyzer.
        if (myFragment.scanerView != null) {
          myFragment.scanerView.canScan = true;
        }
        myFragment.onResume();
        break;
      case COMMAND_DESTROY:
        // Calls the lifecycle callback directly. This shuts down the executor and ends the per-frame
        // layout but leaves the fragment attached.
        myFragment.onDestroy();
        layoutCallback = null;
        break;
      case COMMAND_ACTIVE:
        myFragment.setCanScan(true);
        break;
      default: {}
    }
  }
  /**
   * Shared by every view of this manager, so the latest style update applies to all of them.
   */
  private int propWidth;
  private int propHeight;
  /**
   * index follows the order of names: 0 is width and 1 is height.
   */
  @ReactPropGroup(names = {ViewProps.WIDTH, ViewProps.HEIGHT}, customType = "Style")
  public void setStyle(FrameLayout view, int index, Integer value) {
    // A style that drops a size resets it to null, which counts as 0.
    if (index == 0) {
      propWidth = value == null ? 0 : value;
    }
    if (index == 1) {
      propHeight = value == null ? 0 : value;
    }
  }
  ScanerViewFragment myFragment;

  /**
   * Finds the React Native container by id, starts its per-frame layout and puts a new fragment
   * into it, replacing the earlier myFragment reference.
   */
  public void createFragment(FrameLayout root, int reactNativeViewId) {
    ViewGroup parentView = root.findViewById(reactNativeViewId);
    setupLayout(parentView);
    myFragment = new ScanerViewFragment(mReactContext,scanerViewModule);

    // The cast needs the current activity to be a FragmentActivity.
    FragmentActivity mActivity = (FragmentActivity) mReactContext.getCurrentActivity();
    myFragment.updateViewId(reactNativeViewId);
    mActivity.getSupportFragmentManager().beginTransaction().replace(reactNativeViewId, myFragment, String.valueOf(reactNativeViewId)).commit();
  }

  private Choreographer.FrameCallback layoutCallback;

  public void setupLayout(View view) {
    // The callback reposts itself, so the layout runs on every frame until the view is unmounted,
    // the fragment destroyed or another one created.
    layoutCallback = new Choreographer.FrameCallback() {
      @Override
      public void doFrame(long frameTimeNanos) {
        manuallyLayoutChildren(view);
        // Notifies global-layout listeners as though a layout pass had just run.
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        // Comparing with the field ends this callback once setupLayout installs a newer one or
        // destroy clears it.
        if (layoutCallback == this && view.getParent() != null) {
          Choreographer.getInstance().postFrameCallback(this);
        }
      }
    };
    Choreographer.getInstance().postFrameCallback(layoutCallback);
  }

  /**
   * Layout all children properly
   */
  public void manuallyLayoutChildren(View view) {
    // EXACTLY forces the container to propWidth x propHeight in the units received; for example,
    // width 300 and height 600 lay it out at (0,0)-(300,600), and 0 and 0 collapse it.
    view.measure(View.MeasureSpec.makeMeasureSpec(propWidth, View.MeasureSpec.EXACTLY),
      View.MeasureSpec.makeMeasureSpec(propHeight, View.MeasureSpec.EXACTLY));
    view.layout(0,0, propWidth, propHeight);
  }

  @NonNull
  @Override
  public String getName() {
    return REACT_CLASS;
  }
}
