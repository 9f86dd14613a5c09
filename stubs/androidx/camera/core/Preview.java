// Stand-in for CameraX: the preview use case, which shows each frame on its
// surface provider.
package androidx.camera.core;

import android.graphics.Bitmap;

public final class Preview extends UseCase {
  private SurfaceProvider mSurfaceProvider;

  public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    mSurfaceProvider = surfaceProvider;
  }

  @Override
  public void onFrame(Bitmap frame) {
    if (mSurfaceProvider != null) {
      mSurfaceProvider.onFrame(frame);
    }
  }

  public interface SurfaceProvider {
    void onFrame(Bitmap frame);
  }

  public static final class Builder {
    public Preview build() {
      return new Preview();
    }
  }
}
