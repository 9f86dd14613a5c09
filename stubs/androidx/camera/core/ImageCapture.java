// Stand-in for CameraX: the capture use case, bound but never asked for a photo.
package androidx.camera.core;

public final class ImageCapture extends UseCase {
  public static final class Builder {
    public ImageCapture build() {
      return new ImageCapture();
    }
  }
}
