/*
 * Tests the scanner view end to end through JsSide. Each test draws one camera frame into a
 * temporary folder, points camera.frames at it, starts the app and sends commands. It then checks
 * the onScanChange and onSnapshot events that JS receives. Codes are ZXing bit matrices drawn side
 * by side from the left edge, so a test decides exactly which codes the frame holds. Waiting goes
 * through JsSide.run, which returns at a time limit or once enough scans have come.
 */
package cn.bridero.pda.scaner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.bridero.pda.JsSide;

@RunWith(RobolectricTestRunner.class)
public class ScanerViewTest {
  /**
   * Used both to grant the permissions and to compare the requested ones, so the order of the
   * entries counts for assertArrayEquals.
   */
  private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
  @Rule
  public TemporaryFolder frames = new TemporaryFolder();
  /**
   * Set by start, so every test calls start before anything else.
   */
  private JsSide app;

  /** Writes the camera's one frame, 640x240, with the codes side by side, and starts the app. */
  private void start(boolean granted, BitMatrix... codes) throws Exception {
    // Every code must fit inside 640x240. For example, a 200x200 QR code and a 300x100 CODE_128
    // take columns 0-199 and 200-499.
    Bitmap frame = Bitmap.createBitmap(640, 240, Bitmap.Config.ARGB_8888);
    // A frame drawn with no codes stays all white, which is what the empty-array test scans.
    frame.eraseColor(Color.WHITE);
    int left = 0;
    for (BitMatrix code : codes) {
      for (int x = 0; x < code.getWidth(); x++) {
        for (int y = 0; y < code.getHeight(); y++) {
          frame.setPixel(left + x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
        }
      }
      // Moves the next code right by this code's width, so codes never overlap; after a 200-wide
      // QR code, left is 200.
      left += code.getWidth();
    }
    // The folder holds this one file, so the camera sends the same frame again and again.
    try (FileOutputStream out = new FileOutputStream(frames.newFile("frame.png"))) {
      frame.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // Must be set before create binds the camera, which reads this property then.
    System.setProperty("camera.frames", frames.getRoot().getPath());
    // Without the grant, create asks for the permissions instead of starting the camera.
    if (granted) {
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }
    app = new JsSide();
  }

  private void create(int scansWanted) {
    app.command("create");
    // Waits at most 5 s, or returns as soon as scansWanted scans have come.
    app.run(5000, scansWanted);
  }

  /** Lets frames in flight land, then shows whether more scans come. */
  private boolean scansGoOn() {
    // Drains the scans of frames already in flight for 300 ms and clears them, then waits up to 1
    // s for a single new scan.
    app.run(300, 0);
    app.scans.clear();
    app.run(1000, 1);
    return !app.scans.isEmpty();
  }

  private static Object message(Object event) {
    return ((Map<?, ?>) event).get("message");
  }

  @Test
  public void startRegistersThePackageWithTheHost() throws Exception {
    start(true);
    // The manager is looked up under its REACT_CLASS name, the same name createView used.
    ScanerViewManager manager = (ScanerViewManager) app.uiManager.resolveViewManager(ScanerViewManager.REACT_CLASS);
    assertSame(app.activity.get(), app.js.getCurrentActivity());
    assertSame(app.js, manager.mReactContext);
    assertSame(app.js.getNativeModule(ScanerViewModule.class), manager.scanerViewModule);
  }

  @Test
  public void createPutsTheCameraInTheViewAtItsStyleSize() throws Exception {
    start(true);
    create(1);
    // The fragment's tag is the view's React tag as a string, "2".
    ScanerViewFragment fragment = (ScanerViewFragment) app.activity.get().getSupportFragmentManager().findFragmentByTag("" + JsSide.TAG);
    assertEquals(300, fragment.scanerView.mPreviewView.getWidth());
    assertEquals(200, fragment.scanerView.mPreviewView.getHeight());
    // React Native resets a width that the style drops to null; once unmounted, the view is left.
    ScanerViewManager manager = (ScanerViewManager) app.uiManager.resolveViewManager(ScanerViewManager.REACT_CLASS);
    FrameLayout view = app.activity.get().findViewById(JsSide.TAG);
    manager.setStyle(view, 0, null);
    ((ViewGroup) view.getParent()).removeView(view);
    app.run(100, 0);
    manager.setStyle(view, 0, 300);
    app.run(100, 0);
    assertEquals(0, fragment.scanerView.mPreviewView.getWidth());
  }

  @Test
  public void createAsksForTheCameraPermissions() throws Exception {
    start(false);
    app.command("create");
    // The permissions must be asked in the same order as PERMISSIONS.
    assertArrayEquals(PERMISSIONS, shadowOf(app.activity.get()).getLastRequestedPermission().requestedPermissions);
  }

  @Test
  public void eachFrameSendsEveryCodeInIt() throws Exception {
    MultiFormatWriter writer = new MultiFormatWriter();
    start(true, writer.encode("https://example.com/pda", BarcodeFormat.QR_CODE, 200, 200),
      writer.encode("PDA-0042", BarcodeFormat.CODE_128, 300, 100));
    create(1);
    // ML Kit's TYPE_URL 8, FORMAT_QR_CODE 256, TYPE_TEXT 7, FORMAT_CODE_128 1.
    assertEquals(Set.of(Map.of("type", 8, "format", 256, "displayValue", "https://example.com/pda"),
      Map.of("type", 7, "format", 1, "displayValue", "PDA-0042")), new HashSet<>((List<?>) message(app.scans.get(0))));
  }

  @Test
  public void aFrameWithoutCodeSendsAnEmptyArray() throws Exception {
    start(true);
    // Waits for two scans and checks the second; with an all-white frame it must be an empty list.
    create(2);
    assertEquals(List.of(), message(app.scans.get(1)));
  }

  @Test
  public void snapshotWritesAJpegOfTheFrame() throws Exception {
    start(true);
    create(1);
    // command idles the main looper only once for 20 ms, so the snapshot event must arrive within
    // that pass.
    app.command("snapshot");
    Map<?, ?> snapshot = (Map<?, ?>) message(app.snapshots.get(0));
    String path = (String) snapshot.get("path");
    BitmapFactory.Options jpeg = new BitmapFactory.Options();
    // Reads only the file header, enough to get the MIME type without decoding the pixels.
    jpeg.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, jpeg);
    assertEquals("image/jpeg", jpeg.outMimeType);
    // The photo is expected to have the frame's full 640x240 size.
    assertEquals(Map.of("path", path, "width", 640, "height", 240, "isRawPhoto", false), snapshot);
    assertEquals(app.activity.get().getCacheDir(), new File(path).getParentFile());
  }

  @Test
  public void pauseStopsScansAndActiveBringsThemBack() throws Exception {
    start(true);
    create(1);
    app.command("pause");
    // A lifecycle pause and resume of the activity must not restart scans that the pause command
    // stopped.
    app.activity.pause().resume();
    assertFalse(scansGoOn());
    app.command("active");
    assertTrue(scansGoOn());
  }

  @Test
  public void resumeRebindsAndDestroyEndsAnalysis() throws Exception {
    start(true);
    create(1);
    app.command("pause");
    // After resume the camera is bound again, so scans must come back.
    app.command("resume");
    assertTrue(scansGoOn());
    app.command("destroy");
    assertFalse(scansGoOn());
  }

  @Test
  public void commandsReachJsAndUnknownIdsAreIgnored() throws Exception {
    start(true);
    assertEquals(Map.of("create", 1, "snapshot", 2, "pause", 3, "resume", 4, "destroy", 5, "active", 6), app.commands());
    create(1);
    // "99" is not a command name, so getOrDefault sends it as is, and scanning must carry on.
    app.command("99");
    assertTrue(scansGoOn());
  }
}
