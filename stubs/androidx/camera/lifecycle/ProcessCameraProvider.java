// Stand-in for CameraX and the camera, a device these machines lack: while use cases are bound,
// the camera streams the image files of the folder that the system property camera.frames names,
// in name order and round again, at 30 fps, to each bound use case. Frames come on the main
// thread, so that Android's native graphics are used from one thread only.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.Arrays;

public final class ProcessCameraProvider {
  private static final ProcessCameraProvider sInstance = new ProcessCameraProvider();
  private final Handler mCamera = new Handler(Looper.getMainLooper());

  public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
    return Futures.immediateFuture(sInstance);
  }

  public void unbindAll() {
    mCamera.removeCallbacksAndMessages(null);
  }

  public void bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
    File[] frames = new File(System.getProperty("camera.frames")).listFiles();
    Arrays.sort(frames);
    mCamera.post(new Runnable() {
      int mNext;

      @Override
      public void run() {
        // Files that are no image are passed over.
        Bitmap frame = BitmapFactory.decodeFile(frames[mNext++ % frames.length].getPath());
        if (frame != null) {
          for (UseCase useCase : useCases) {
            useCase.onFrame(frame);
          }
        }
        mCamera.postDelayed(this, 33);
      }
    });
  }
}
