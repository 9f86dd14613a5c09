// Stand-in for CameraX: one analysis frame. Its Image carries the frame's luminance
// as a YUV_420_888 Y plane.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

public class ImageProxy implements AutoCloseable {
  private final Image mImage;
  private final Runnable mOnClose;

  ImageProxy(Bitmap frame, Runnable onClose) {
    mOnClose = onClose;
    int width = frame.getWidth();
    int height = frame.getHeight();
    int[] pixels = new int[width * height];
    frame.getPixels(pixels, 0, width, 0, 0, width, height);
    ByteBuffer luminance = ByteBuffer.allocate(pixels.length);
    for (int pixel : pixels) {
      luminance.put((byte) ((299 * Color.red(pixel) + 587 * Color.green(pixel) + 114 * Color.blue(pixel)) / 1000));
    }
    luminance.rewind();
    Image.Plane yPlane = new Image.Plane() {
      public int getRowStride() { return width; }
      public int getPixelStride() { return 1; }
      public ByteBuffer getBuffer() { return luminance; }
    };
    mImage = new Image() {
      public int getFormat() { return ImageFormat.YUV_420_888; }
      public int getWidth() { return width; }
      public int getHeight() { return height; }
      public long getTimestamp() { return 0; }
      public int getTransform() { return 0; }
      public int getScalingMode() { return 0; }
      // Only the Y plane is given, unlike a real YUV_420_888 image, which has three planes (Y, U
      // and V).
      public Plane[] getPlanes() { return new Plane[] {yPlane}; }
      public void close() {}
    };
  }

  /** The stand-in camera's frames are upright. */
  public ImageInfo getImageInfo() {
    // The rotation here is always 0, while CameraX reports each frame's actual rotation.
    return () -> 0;
  }

  public Image getImage() {
    return mImage;
  }

  /** Lets the camera deliver the next frame. */
  @Override
  public void close() {
    mOnClose.run();
  }
}
