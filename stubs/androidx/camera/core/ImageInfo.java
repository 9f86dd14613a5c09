// Stand-in for CameraX: what is known of a frame.
package androidx.camera.core;

public interface ImageInfo {
  int getRotationDegrees();
}
