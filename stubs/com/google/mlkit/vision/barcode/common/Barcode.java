// Stand-in for ML Kit: one barcode found, with ML Kit's published format and value type numbers.
package com.google.mlkit.vision.barcode.common;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

public class Barcode {
  /** ML Kit's FORMAT_ values in the order of ZXing's BarcodeFormat; -1 is FORMAT_UNKNOWN. */
  private static final int[] FORMATS = {4096, 8, 2, 4, 1, 16, 64, 32, 128, -1, 2048, 256, -1, -1, 512, 1024, -1};
  /** ML Kit's TYPE_ values in the order of ZXing's ParsedResultType; 0 is TYPE_UNKNOWN. */
  private static final int[] VALUE_TYPES = {1, 2, 5, 8, 7, 10, 4, 6, 11, 9, 3, 0};
  private final int mFormat;
  private final int mValueType;
  private final String mDisplayValue;

  public Barcode(Result result) {
    mFormat = FORMATS[result.getBarcodeFormat().ordinal()];
    mValueType = VALUE_TYPES[ResultParser.parseResult(result).getType().ordinal()];
    mDisplayValue = result.getText();
  }

  public int getFormat() {
    return mFormat;
  }

  public int getValueType() {
    return mValueType;
  }

  public String getDisplayValue() {
    return mDisplayValue;
  }
}
