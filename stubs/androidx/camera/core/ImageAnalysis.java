// Stand-in for CameraX: the analysis use case. It hands each frame to the analyzer
// set at that moment, on its executor, and drops frames while the last one is open
// (KEEP_ONLY_LATEST, the only strategy here).
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Size;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageAnalysis extends UseCase {
  public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
  private final AtomicBoolean mFrameOpen = new AtomicBoolean();
  private Executor mExecutor;
  private Analyzer mAnalyzer;

  public void setAnalyzer(Executor executor, Analyzer analyzer) {
    mExecutor = executor;
    mAnalyzer = analyzer;
  }

  public void clearAnalyzer() {
    mAnalyzer = null;
  }

  @Override
  public void onFrame(Bitmap frame) {
    if (mAnalyzer == null || !mFrameOpen.compareAndSet(false, true)) {
      return;
    }
    Analyzer analyzer = mAnalyzer;
    ImageProxy image = new ImageProxy(frame, () -> mFrameOpen.set(false));
    try {
      mExecutor.execute(() -> analyzer.analyze(image));
    } catch (RejectedExecutionException e) {
      // The analyzer's executor is shut down: the frame is dropped.
      image.close();
    }
  }

  public interface Analyzer {
    void analyze(ImageProxy image);

    default Size getDefaultTargetResolution() {
      return null;
    }

    default int getTargetCoordinateSystem() {
      return 0;
    }

    default void updateTransform(Matrix matrix) {}
  }

  /** Frames keep the size of their image files. */
  public static final class Builder {
    public Builder setTargetResolution(Size resolution) {
      return this;
    }

    public Builder setBackpressureStrategy(int strategy) {
      return this;
    }

    public ImageAnalysis build() {
      return new ImageAnalysis();
    }
  }
}
