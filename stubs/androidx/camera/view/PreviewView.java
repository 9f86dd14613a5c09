// Stand-in for CameraX: the preview view, which keeps the latest frame.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.camera.core.Preview;

public class PreviewView extends View {
  private Bitmap mFrame;

  public PreviewView(Context context) {
    super(context);
  }

  public Preview.SurfaceProvider getSurfaceProvider() {
    return frame -> mFrame = frame;
  }

  /** A mutable copy of the latest frame, or null before the first. */
  public Bitmap getBitmap() {
    return mFrame == null ? null : mFrame.copy(Bitmap.Config.ARGB_8888, true);
  }
}
