// Stand-in for ML Kit, whose decoder is a native library: decodes every barcode in a frame's
// luminance with ZXing.
package com.google.mlkit.vision.barcode;

import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes the frame's luminance plane with ZXing on the calling thread and returns an already
 * completed Task, unlike ML Kit, which runs detection in the background and completes its Task
 * later.
 */
public class BarcodeScanner {
  public Task<List<Barcode>> process(InputImage image) {
    List<Barcode> barcodes = new ArrayList<>();
    try {
      Image mediaImage = image.getMediaImage();
      Image.Plane yPlane = mediaImage.getPlanes()[0];
      ByteBuffer buffer = yPlane.getBuffer().duplicate();
      byte[] luminance = new byte[buffer.remaining()];
      buffer.get(luminance);
      BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(luminance,
        yPlane.getRowStride(), mediaImage.getHeight(), 0, 0, mediaImage.getWidth(), mediaImage.getHeight(), false)));
      for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(bitmap)) {
        barcodes.add(new Barcode(result));
      }
    } catch (NotFoundException e) {
      // No barcode in this frame.
    } catch (RuntimeException e) {
      return Tasks.forException(e);
    }
    return Tasks.forResult(barcodes);
  }

  /** ZXing holds nothing to release. */
  public void close() {}
}
