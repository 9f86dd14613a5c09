// Stand-in for CameraX: the stand-in has one camera.
package androidx.camera.core;

public final class CameraSelector {
  public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();
}
