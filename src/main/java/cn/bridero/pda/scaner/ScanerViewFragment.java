/*
 * Hosts a ScanerView, owns the single-thread executor used for frame analysis, and passes snapshot
 * and scan on/off calls to the view. onCreateView builds the view and registers the permission
 * launcher. onViewCreated starts the camera and asks for camera and storage permissions. Each
 * onResume starts the camera again, which rebinds every use case. The executor is created in the
 * constructor and shut down in onDestroy.
 */
package cn.bridero.pda.scaner;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScanerViewFragment extends Fragment {
  ReactApplicationContext mReactContext;
  ScanerViewModule scanerViewModule;

  public ScanerViewFragment(ReactApplicationContext mReactContext, ScanerViewModule scanerViewModule ) {
    this.mReactContext = mReactContext;
    this.scanerViewModule = scanerViewModule;
    cameraExecutor = Executors.newSingleThreadExecutor();
  }

  /**
   * Both are asked for together, and the callback starts the camera only when every entry comes
   * back granted.
   */
  private final String[] REQUIRED_PERMISSIONS =new String[]{
    "android.permission.CAMERA",
    "android.permission.WRITE_EXTERNAL_STORAGE"
  };
  ScanerView scanerView;
  final ExecutorService cameraExecutor;

  private ActivityResultLauncher<String[]> activityResultLauncher;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    scanerView = new ScanerView(getContext(),mReactContext,scanerViewModule);
    // Gives the view the fragment's container id, and updateViewId keeps the two matched later.
    scanerView.setId(this.getId());

    // Registered here, before the fragment is started, as the Activity Result API requires.
    activityResultLauncher = registerForActivityResult(
      new ActivityResultContracts.RequestMultiplePermissions(),
      result -> {
        Log.e("activityResultLauncher",result.toString());
        // Combines all results with AND, so one denied permission leaves granted false, while an
        // empty result map counts as granted.
        boolean granted = true;
        for (Boolean isPermissionGranted : result.values()) {
          granted = granted && isPermissionGranted;
        }
        if(granted){
          scanerView.startCamera(this,cameraExecutor);
        }
      });
    return scanerView;
  }

  /**
   * Changes the id only when it differs, and does nothing before onCreateView because scanerView
   * is still null then.
   */
  public void updateViewId(int fragmentId) {
    if(scanerView != null && scanerView.getId() != fragmentId){
      scanerView.setId(fragmentId);
    }
  }
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
      // Starts right away, without waiting for the permission result.
      scanerView.startCamera(this,cameraExecutor);
      // The callback starts the camera too once every permission is granted.
      activityResultLauncher.launch(REQUIRED_PERMISSIONS);
  }

  public void takeSnapshot() {
    scanerView.takeSnapshot();
  }
  /**
   * true attaches a new analyzer and false clears it; both need onCreateView to have run.
   */
  public void setCanScan(boolean isCanScan) {
    if(isCanScan){
      scanerView.resumeAnalysis();
    }else {
      scanerView.stopAnalysis();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    // Guards calls the manager makes directly. Each call rebinds through startCamera, which
    // attaches an analyzer again when canScan is true.
    if (scanerView != null) {
      scanerView.startCamera(this,cameraExecutor);
    }
    super.onResume();
  }
  @Override
  public void onDestroy() {
    super.onDestroy();
    // After shutdown the executor takes no new analysis work.
    cameraExecutor.shutdown();
  }

  /**
   * Same transaction as the manager's createFragment: this fragment replaces whatever is in the
   * container and is tagged with the id as a string.
   */
  public void setContentView(int fragmentId) {
    FragmentActivity mActivity = (FragmentActivity) mReactContext.getCurrentActivity();
    updateViewId(fragmentId);
    mActivity.getSupportFragmentManager().beginTransaction().replace(fragmentId, this, String.valueOf(fragmentId)).commit();
  }
}
