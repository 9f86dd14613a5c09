// Stand-in for CameraX and the camera, a device these machines lack: while use cases are bound, the
// camera streams the image files of the folder that the system property camera.frames names, in
// name order and round again, at 30 fps, to each bound use case.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {
  private static final ProcessCameraProvider sInstance = new ProcessCameraProvider();
  private ScheduledExecutorService mCamera;

  public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
    return Futures.immediateFuture(sInstance);
  }

  public synchronized void unbindAll() {
    if (mCamera != null) {
      // Without an interrupt, which would break a frame being read.
      mCamera.shutdown();
      mCamera = null;
    }
  }

  public synchronized void bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
    File[] frames = new File(System.getProperty("camera.frames")).listFiles();
    Arrays.sort(frames);
    int[] next = {0};
    if (mCamera == null) {
      mCamera = Executors.newSingleThreadScheduledExecutor();
    }
    mCamera.scheduleAtFixedRate(() -> {
      // Files that are no image are passed over.
      Bitmap frame = BitmapFactory.decodeFile(frames[next[0]++ % frames.length].getPath());
      for (UseCase useCase : useCases) {
        if (frame != null) {
          useCase.onFrame(frame);
        }
      }
    }, 0, 33, TimeUnit.MILLISECONDS);
  }
}
