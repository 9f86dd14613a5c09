// Stand-in for CameraX: a use case that the bound camera hands each frame to.
package androidx.camera.core;

import android.graphics.Bitmap;

public abstract class UseCase {
  public void onFrame(Bitmap frame) {}
}
