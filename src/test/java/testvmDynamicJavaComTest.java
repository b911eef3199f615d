/*
 * Opens the applet in a window through testvmViewer, writing a fresh code base folder for each
 * open with a version file and the built images, setting system properties first, and then reading
 * the applet's labels, threads and drawing. A test calls open() before it calls assertMessage or
 * close. close fires a window-closing event, so the viewer stops and destroys the applet. tearDown
 * closes anything still open, stops the HTTP server if a test created one, and puts back the
 * system properties saved when the test object was built.
 */
import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/** Opens the applet through testvmViewer, as `mvn test` runs under Xvfb. */
public class testvmDynamicJavaComTest {

    @Rule public TemporaryFolder codeBase = new TemporaryFolder();

    /**
     * Cloned when the test object is built, before any test sets java.version or os.name, so
     * tearDown can restore every property.
     */
    final Properties saved = (Properties) System.getProperties().clone();
    testvmViewer viewer;
    HttpServer server;

    /** Writes the code base with this JreCurrentVersion.txt and the built t*.gif, and opens the applet there. */
    testvmDynamicJavaCom open(String jreFile, String... properties) throws Exception {
        // Each call gets its own subfolder, so several opens in one test don't collide on files
        // that are already there.
        File dir = codeBase.newFolder();
        Files.write(new File(dir, "JreCurrentVersion.txt").toPath(), jreFile.getBytes("US-ASCII"));
        // Copies t1.gif through t7.gif from the build output, so the classes must be built before
        // the tests run.
        for (int i = 1; i < 8; i++)
            Files.copy(Paths.get("target/classes/t" + i + ".gif"), new File(dir, "t" + i + ".gif").toPath());
        testvmViewer.setProperties(properties);
        // When a test has created the server, the same folder is served over HTTP instead of being
        // read through a file URL.
        viewer = testvmViewer.open(server == null ? dir.toURI().toURL() : serve(dir));
        // Puts os.name back once init() and start() have run, so a faked OS name doesn't outlast
        // this open; the other properties stay set until tearDown.
        System.setProperty("os.name", saved.getProperty("os.name"));
        return viewer.applet;
    }

    /** Serves the code base over HTTP on this machine, each body a moment after its headers, as a slow network does. */
    URL serve(File dir) throws Exception {
        server.createContext("/", exchange -> {
            // The request path is taken relative to dir, e.g. /t1.gif reads dir/t1.gif.
            byte[] body = Files.readAllBytes(new File(dir, exchange.getRequestURI().getPath()).toPath());
            exchange.sendResponseHeaders(200, body.length);
            // Flushing sends the headers before the 300 ms sleep, so the client has an open stream
            // that has no data yet.
            exchange.getResponseBody().flush();
            try { Thread.sleep(300); } catch (InterruptedException e) { }
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The server was bound to port 0, so the port is read back here; the path "/" keeps the
        // code base URL ending in a slash.
        return new URL("http", server.getAddress().getHostString(), server.getAddress().getPort(), "/");
    }

    void close() {
        if (viewer != null)
            viewer.frame.dispatchEvent(new WindowEvent(viewer.frame, WindowEvent.WINDOW_CLOSING));
        // Clearing viewer makes a second close a no-op, so tearDown does nothing more after
        // assertMessage has closed.
        viewer = null;
    }

    @After public void tearDown() {
        close();
        if (server != null) server.stop(0);
        System.setProperties(saved);
    }

    void assertMessage(String first, String second) {
        assertEquals(first, viewer.applet.congrat.getText());
        assertEquals(second, viewer.applet.congrat2.getText());
        close();
    }

    @Test public void jreCheckShowsOneOfFourMessages() throws Exception {
        // The file says 607 and the running version is update 5, which gives the older-version
        // message.
        open("607\n", "java.version=1.6.0_05-b13");
        assertMessage("You are using an older version of Java technology. You can download",
                      "the latest version from the Java Software Download link above.");
        // Only the file's last line counts.
        open("610\n605\n", "java.version=1.6.0_05-b13");
        assertMessage("Congratulations. The latest version of the JRE",
                      "is installed and running correctly on your system.");
        open("607\n", "java.version=1.6.0_05-b13", "os.name=Mac OS X");
        assertMessage("You are using Mac OS. Please contact Apple", "for help: http://www.apple.com/java");
        open("607\n", "java.version=1.7.0-ea");
        assertMessage("You are using a version of the JRE that is not designed",
                      "for general consumer use. You may want to update your JRE.");
        // A version without an update number, and a file ending in a blank line.
        open("607\n", "java.version=1.6.0");
        assertMessage("You are using an older version of Java technology. You can download",
                      "the latest version from the Java Software Download link above.");
        open("605\n\n", "java.version=1.6.0_05-b13");
        assertMessage("Congratulations. The latest version of the JRE",
                      "is installed and running correctly on your system.");
        // Over a network the file's data arrives after the stream is opened.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        open("605\n", "java.version=1.6.0_05-b13");
        assertMessage("Congratulations. The latest version of the JRE",
                      "is installed and running correctly on your system.");
    }

    @Test public void versionFileWithoutNumberGivesNoVerdict() throws Exception {
        // An empty version file leaves congrat unset, while the three value labels are still
        // created.
        testvmDynamicJavaCom applet = open("", "java.version=1.6.0_05-b13");
        assertNull(applet.congrat);
        assertEquals(3, applet.values.length);
    }

    @Test public void configurationRowsAreFilled() throws Exception {
        testvmDynamicJavaCom applet = open("607\n", "java.version=1.6.0_05-b13");
        List<String> expected = Arrays.asList("Your Java configuration is:",
                System.getProperty("java.vendor"), "Java 6  update  5", System.getProperty("os.name"));
        // Both run() threads fill the rows; wait until they have settled.
        long end = System.currentTimeMillis() + 8000;
        // Polls every 100 ms for up to 8 s.
        while (System.currentTimeMillis() < end && !rows(applet).equals(expected))
            Thread.sleep(100);
        assertEquals(expected, rows(applet));
    }

    List<String> rows(testvmDynamicJavaCom applet) {
        return Arrays.asList(applet.reading.getText(),
                applet.values[0].getText(), applet.values[1].getText(), applet.values[2].getText());
    }

    @Test public void figureDancesUntilStop() throws Exception {
        testvmDynamicJavaCom applet = open("607\n", "java.version=1.6.0_05-b13");
        List<Thread> loops = new ArrayList<>();
        loops.add(applet.danceThread);
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals("Loading System Properties")) loops.add(t);
        applet.tracker.waitForID(0);
        assertFalse(applet.tracker.isErrorID(0));
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end && !applet.reading.getText().equals("Your Java configuration is:"))
            Thread.sleep(100);
        Thread.sleep(300);
        close();
        // Fails if no thread with that name was found.
        assertTrue(loops.size() > 1);
        for (Thread t : loops) {
            t.join(5000);
            assertFalse(t.getName(), t.isAlive());
        }

        BufferedImage shot = new BufferedImage(applet.getWidth(), applet.getHeight(), BufferedImage.TYPE_INT_RGB);
        int[] x = new int[1];
        EventQueue.invokeAndWait(() -> {
            // Paints into an offscreen image on the event thread, so danceX is read from the same
            // paint.
            applet.update(shot.getGraphics());
            // Offsets are 0..27 and every image is at least 70 wide, so danceX + 30 + 27 is inside the one drawn.
            x[0] = applet.danceX + 30 + 27;
        });
        int placeholder = 0x2050c0;
        // The placeholder fills rows 172 through 239 and no further: 68 rows, with row 171 and row
        // 240 outside it.
        assertEquals(placeholder, shot.getRGB(x[0], 172) & 0xffffff);
        assertEquals(placeholder, shot.getRGB(x[0], 239) & 0xffffff);
        assertNotEquals(placeholder, shot.getRGB(x[0], 171) & 0xffffff);
        assertNotEquals(placeholder, shot.getRGB(x[0], 240) & 0xffffff);
    }

    @Test public void appletInfoNamesTheApplet() {
        assertTrue(new testvmDynamicJavaCom().getAppletInfo().startsWith("TestVM 3.50 sc\n"));
    }
}
