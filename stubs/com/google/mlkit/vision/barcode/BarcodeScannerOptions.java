// Stand-in for ML Kit: scanner options. The stand-in reads every format that ZXing reads.
package com.google.mlkit.vision.barcode;

public class BarcodeScannerOptions {
  public static class Builder {
    public BarcodeScannerOptions build() {
      return new BarcodeScannerOptions();
    }
  }
}
