// Stand-in for ML Kit: gives a barcode scanner.
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {
  public static BarcodeScanner getClient(BarcodeScannerOptions options) {
    return new BarcodeScanner();
  }
}
