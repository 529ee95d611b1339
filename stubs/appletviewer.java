/*
 * Stand-in for an applet host (no browser plug-in or applet viewer runs on JDK 17), not a real
 * one. Run after the build with Java's single-file launcher:
 *     java -cp target/classes stubs/appletviewer.java abni.html
 * It reads the page's <param name="..." value="..."> tags, hands them to a new abni through an
 * AppletStub, prints getAppletInfo(), calls init() and start() and shows the applet in a 500×400
 * Frame. Nothing else of a host.
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class appletviewer {
    public static void main(String[] args) throws Exception {
        String page = new String(Files.readAllBytes(Paths.get(args[0])),StandardCharsets.UTF_8);
        final Map<String,String> params = new HashMap<>();
        Matcher m = Pattern.compile("<param\\s+name\\s*=\\s*\"([^\"]*)\"\\s+value\\s*=\\s*\"([^\"]*)\"",
                                    Pattern.CASE_INSENSITIVE).matcher(page);
        while (m.find()) params.put(m.group(1),m.group(2));
        abni applet = new abni();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public String getParameter(String name) { return params.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width,int height) {}
        });
        System.out.println(applet.getAppletInfo());
        applet.init();
        applet.start();
        Frame f = new Frame("abni");
        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        f.add(applet);
        f.setSize(500,400);
        f.setVisible(true);
    }
}
