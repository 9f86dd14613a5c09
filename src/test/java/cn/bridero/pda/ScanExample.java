package cn.bridero.pda;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;

/**
 * The README's start: runs the app on the camera frames of -Dcamera.frames and prints each event as
 * JS receives it. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanExample {
  @Test
  public void run() throws Exception {
    JsSide app = new JsSide();
    app.js.addListener("onScanChange", event -> System.out.println("onScanChange " + event));
    app.js.addListener("onSnapshot", event -> System.out.println("onSnapshot " + event));
    for (String command : new String[] {"create", "snapshot", "pause", "active", "destroy"}) {
      System.out.println("command " + command);
      app.command(command);
      app.run(1000, 0);
    }
    // Keeps the photo, as JS would, since the app's cache dir goes when the run ends.
    Map<?, ?> snapshot = (Map<?, ?>) ((Map<?, ?>) app.snapshots.get(0)).get("message");
    Files.copy(Paths.get((String) snapshot.get("path")), Paths.get("target/snapshot.jpg"), StandardCopyOption.REPLACE_EXISTING);
  }
}
