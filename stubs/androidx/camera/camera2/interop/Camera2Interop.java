// Stand-in for CameraX: capture request options. The stand-in camera streams at the
// 30 fps that the project asks for and takes no other option.
package androidx.camera.camera2.interop;

import android.hardware.camera2.CaptureRequest;

public final class Camera2Interop {
  public static final class Extender<T> {
    public Extender(Object builder) {}

    public <V> Extender<T> setCaptureRequestOption(CaptureRequest.Key<V> key, V value) {
      return this;
    }
  }
}
