import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Example host, not part of the applet: it does what a browser's Java plug-in did.
 * It is the applet's stub and context, hands it a code base, puts it in a Frame
 * and calls init(), start(), and stop() and destroy() when the window closes.
 */

public class testvmViewer extends WindowAdapter implements AppletStub, AppletContext {

        final URL codeBase;
        final testvmDynamicJavaCom applet;
        final Frame frame;

        testvmViewer(URL codeBase) {
                this.codeBase = codeBase;
                applet = new testvmDynamicJavaCom();
                applet.setStub(this);
                frame = new Frame("testvmDynamicJavaCom");
                frame.add(applet);
                frame.setSize(600, 320);
                frame.addWindowListener(this);
        }

        /** Opens the applet on the given code base folder (its URL ends in "/"). */
        static testvmViewer open(URL codeBase) {
                testvmViewer viewer = new testvmViewer(codeBase);
                viewer.applet.init();
                viewer.frame.setVisible(true);
                viewer.applet.start();
                return viewer;
        }

        public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                frame.dispose();
        }

        public static void main(String[] args) {
                setProperties(args);
                open(testvmViewer.class.getProtectionDomain().getCodeSource().getLocation());
        }

        /**
         * Each argument name=value sets that system property, as a plug-in's
         * property option did, e.g. java.version=1.6.0_05-b13.
         */
        static void setProperties(String[] args) {
                // AWT's font manager reads os.name once, when it starts: start it on the real one.
                new Frame().getFontMetrics(new Font("Dialog", Font.PLAIN, 12));
                for (int i = 0; i < args.length; i++) {
                        int eq = args[i].indexOf('=');
                        System.setProperty(args[i].substring(0, eq), args[i].substring(eq + 1));
                }
        }

        // AppletStub

        public boolean isActive() { return true; }
        public URL getDocumentBase() { return codeBase; }
        public URL getCodeBase() { return codeBase; }
        public String getParameter(String name) { return null; }
        public AppletContext getAppletContext() { return this; }
        public void appletResize(int width, int height) { }

        // AppletContext

        public AudioClip getAudioClip(URL url) { return null; }
        public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
        public Applet getApplet(String name) { return null; }
        public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
        public void showDocument(URL url) { }
        public void showDocument(URL url, String target) { }
        public void showStatus(String status) { }
        public void setStream(String key, InputStream stream) { }
        public InputStream getStream(String key) { return null; }
        public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
