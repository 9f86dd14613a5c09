/*
 * Shows the back camera's preview and, while scanning is on, runs ML Kit barcode detection on
 * analysis frames. Each result list is sent to JavaScript as onScanChange through the module's
 * emitEvent. takeSnapshot saves the current preview as a JPEG and emits onSnapshot with the file's
 * path and size. Call startCamera after construction: it gets the camera provider asynchronously,
 * then binds preview, capture and analysis on the main thread to the given lifecycle owner. The
 * canScan flag is shared by stopAnalysis, resumeAnalysis and bindPreview, so a rebind leaves the
 * analyzer off if it was stopped.
 */
package cn.bridero.pda.scaner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.camera.camera2.interop.Camera2Interop;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

public class ScanerView extends FrameLayout {
  Context mContext;
  ReactApplicationContext mReactContext;
  ScanerViewModule scanerViewModule;

  ImageAnalysis imageAnalysis;

  /**
   * Set by bindPreview and null until the first binding, which is why resumeAnalysis checks it
   * before attaching an analyzer.
   */
  ExecutorService cameraExecutor;
  public ScanerView(@NonNull Context context, ReactApplicationContext mReactContext,ScanerViewModule scanerViewModule) {
    super(context);
    mContext = context;
    this.mReactContext =mReactContext;
    this.scanerViewModule = scanerViewModule;
    // Created here as the only child, so its surface provider exists before bindPreview attaches
    // the preview to it.
    mPreviewView = new PreviewView(mContext);
    addView(mPreviewView);
  }
  /**
   * Reassigned by each startCamera call, and the listener reads this field when it runs, not when
   * it was registered.
   */
  private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
  PreviewView mPreviewView;
  public void startCamera(LifecycleOwner lifecycleOwner,ExecutorService cameraExecutor) {
    // The provider initializes asynchronously, and the listener runs on the main executor, where
    // bindToLifecycle has to be called.
    cameraProviderFuture = ProcessCameraProvider.getInstance(mContext);
    cameraProviderFuture.addListener(() -> {
      // 相机提供器
      try {
        ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

        // 绑定前,需要没有前面的绑定
        bindPreview(cameraProvider, lifecycleOwner,cameraExecutor);
      } catch (ExecutionException | InterruptedException exception) {
        // A failed or interrupted provider lookup is only logged, so the view keeps showing no
        // camera.
        Log.e("cameraProviderFuture",exception.toString());
      }
    }, ContextCompat.getMainExecutor(mContext));
  }

  /**
   * Writes a JPEG of the preview to the app cache directory and emits onSnapshot as {message:
   * {path, width, height, isRawPhoto: false}}.
   */
  public void takeSnapshot() {
    final Bitmap bitmap =mPreviewView.getBitmap();

    // The canvas draws into the captured bitmap itself: it is filled white and then overdrawn with
    // a second getBitmap capture, so the saved pixels come from that second frame over white.
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.WHITE); // 将背景颜色设为白色
    canvas.drawBitmap(mPreviewView.getBitmap(), 0, 0, null); // 将转换后的位图绘制到新的位图上

    File outputFile;
    try {
      // createTempFile puts a random part between the prefix and the suffix, so snapshots don't
      // overwrite each other; nothing here deletes them.
      outputFile = File.createTempFile("bridero", ".jpg", mContext.getCacheDir());
      FileOutputStream fos = new FileOutputStream(outputFile);
      // Quality 100 is the highest JPEG setting, and the width and height reported below are the
      // bitmap's pixel size.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      fos.flush();
      fos.close();

      WritableMap writableMap = Arguments.createMap();
      writableMap.putString("path",outputFile.getAbsolutePath());
      writableMap.putInt("width",bitmap.getWidth());
      writableMap.putInt("height",bitmap.getHeight());
      writableMap.putBoolean("isRawPhoto",false);

      WritableMap emitMap = Arguments.createMap();
      emitMap.putMap("message",writableMap);
      scanerViewModule.emitEvent("onSnapshot",emitMap);
    } catch (IOException e) {
      // A write failure escapes as an unchecked exception, and no onSnapshot event is sent.
      throw new RuntimeException(e);
    }
  }
  /**
   * Each call drops all earlier bindings with unbindAll before binding, so repeated startCamera
   * calls replace the use cases instead of stacking them.
   */
  private void bindPreview(ProcessCameraProvider cameraProvider, LifecycleOwner lifecycleOwner,ExecutorService cameraExecutor) {
    this.cameraExecutor = cameraExecutor;

    Preview preview = new Preview.Builder().build();
    ImageCapture imageCapture = new ImageCapture.Builder()
      .build();
    CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

//  mPreviewView輸出預覽到SurfaceProvider。
    preview.setSurfaceProvider(mPreviewView.getSurfaceProvider());
    ImageAnalysis.Builder builder = new ImageAnalysis.Builder();
    // Asks for 1280x720 analysis frames; CameraX may choose the closest size the camera supports.
    builder.setTargetResolution(new Size(1280,720));
    // While the analyzer is busy, only the newest frame is kept, so a slow scan drops frames
    // instead of queuing them.
    builder.setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST);
    Camera2Interop.Extender<ImageAnalysis> extender = new Camera2Interop.Extender<>(builder);
    // Camera2 options go through the interop extender: auto control mode with a fixed 30 to 30
    // range sets the auto-exposure frame rate.
    extender.setCaptureRequestOption(CaptureRequest.CONTROL_MODE,CameraMetadata.CONTROL_MODE_AUTO);
    extender.setCaptureRequestOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, new Range<>(30,30));

    imageAnalysis = builder.build();
    // A rebinding keeps scanning off where stopAnalysis turned it off.
    if (canScan) {
      imageAnalysis.setAnalyzer(cameraExecutor, new BarcodeAnalyzer());
    }

    cameraProvider.unbindAll();
    cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview,imageCapture,imageAnalysis);
  }

  /**
   * Written by stopAnalysis and resumeAnalysis, and directly by the manager's resume command;
   * bindPreview reads it.
   */
  boolean canScan = true;
  /**
   * Clearing the analyzer stops frame delivery, and the flag stops a later rebind from attaching
   * one again.
   */
  public void stopAnalysis(){
    canScan = false;
    if(imageAnalysis != null){
      imageAnalysis.clearAnalyzer();
    }
  }
  /**
   * Attaches nothing until bindPreview has run once. Each call installs a fresh analyzer instance.
   */
  public void resumeAnalysis(){
    canScan = true;
    if(imageAnalysis != null && cameraExecutor != null){
      imageAnalysis.setAnalyzer(cameraExecutor, new BarcodeAnalyzer());
    }
  }
  /**
   * For each frame, it wraps the image with its rotation, runs a barcode scanner, waits on the
   * analysis thread for the result, emits the codes and then closes the frame.
   */
  private class BarcodeAnalyzer implements ImageAnalysis.Analyzer {
    @SuppressLint("UnsafeOptInUsageError")
    @Override
    public void analyze(@NonNull ImageProxy image) {
      // Passed to ML Kit so that it reads the frame upright, relative to the sensor.
      int rotationDegrees = image.getImageInfo().getRotationDegrees();

      // mediaImage
      @SuppressLint("UnsafeOptInUsageError") Image mediaImage = image.getImage();
      // A proxy with no backing Image is closed without being scanned.
      if (mediaImage != null) {
        // 圖片格式為ImageFormat.YUV_420_888的Image，並設置圖片方向，就可以創建一個InputImage
        InputImage inputImage = InputImage.fromMediaImage(mediaImage, rotationDegrees);

        // barcodeScannerOptions 配置項：指定支持的二維碼格式
        BarcodeScannerOptions barcodeScannerOptions = new BarcodeScannerOptions.Builder()
          // 目前支持所有格式
          .build();

        // 從InputImage中創建一個BarcodeScanner，
        BarcodeScanner barcodeScanner = BarcodeScanning.getClient(barcodeScannerOptions);

        // A new scanner client is created for every frame and closed once the frame is processed.
        Task<List<Barcode>> task = barcodeScanner.process(inputImage)
          .addOnSuccessListener(new OnSuccessListener<List<Barcode>>() {
            @Override
            public void onSuccess(List<Barcode> barcodes) {
              // An empty list still emits onScanChange with an empty array, so every frame that
              // scans successfully produces an event.
              WritableNativeArray barcodeArray = new WritableNativeArray();
              for (Barcode barcode:barcodes){
                WritableNativeMap barcodeMap = new WritableNativeMap();

                // type is ML Kit's value-type constant and format is its barcode-format constant,
                // and both are sent as raw ints.
                barcodeMap.putInt("type",barcode.getValueType());
                barcodeMap.putInt("format",barcode.getFormat());
                barcodeMap.putString("displayValue",barcode.getDisplayValue());
                barcodeArray.pushMap(barcodeMap);
              }

              onReceiveNativeEvent(barcodeArray);
            }
          }).addOnFailureListener(new OnFailureListener() {
            // Failures are dropped here, but Tasks.await below rethrows them.
            @Override
            public void onFailure(@NonNull Exception e) {
            }
          });
          try {
            // Blocks the analysis thread until the scan completes, so the frame is not closed
            // while ML Kit still reads it.
            Tasks.await(task);
          } catch (ExecutionException e) {
            // On failure the frame is closed here, because the close at the end of analyze is
            // skipped when the exception is rethrown.
            image.close();
            throw new RuntimeException(e);
          } catch (InterruptedException e) {
            image.close();
            throw new RuntimeException(e);
          } finally {
            // finally closes the per-frame scanner on the success path and on both failure paths.
            barcodeScanner.close();
          }
      }
      // Releasing the frame lets the analysis use case deliver the next one.
      image.close();
    }
    /**
     * Wraps the array as {message: [...]} and emits it as onScanChange.
     */
    public void onReceiveNativeEvent(WritableNativeArray barcodeArray) {
      WritableMap writableMap = Arguments.createMap();
      writableMap.putArray("message",barcodeArray);
      scanerViewModule.emitEvent("onScanChange",writableMap);
    }

    /**
     * This override and the two below only forward to the interface defaults.
     */
    @Override
    public Size getDefaultTargetResolution() {
      return ImageAnalysis.Analyzer.super.getDefaultTargetResolution();
    }

    @Override
    public int getTargetCoordinateSystem() {
      return ImageAnalysis.Analyzer.super.getTargetCoordinateSystem();
    }

    @Override
    public void updateTransform(Matrix matrix) {
      ImageAnalysis.Analyzer.super.updateTransform(matrix);
    }
  }
}
