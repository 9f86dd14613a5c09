// Stand-in for ML Kit: an image for its detectors. The stand-in camera's frames are upright, so
// the rotation is not used.
package com.google.mlkit.vision.common;

import android.media.Image;

public class InputImage {
  private final Image mMediaImage;

  private InputImage(Image mediaImage) {
    mMediaImage = mediaImage;
  }

  public static InputImage fromMediaImage(Image image, int rotationDegrees) {
    return new InputImage(image);
  }

  public Image getMediaImage() {
    return mMediaImage;
  }
}
