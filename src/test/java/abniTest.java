/*
 * JUnit 4 tests that drive the abni applet the way a host does and then read its state through the
 * members of a and its T, TBL and D parts. demarre builds the applet, passes it an optional
 * AppletStub, runs init and start, and shows it in a 500×400 Frame. clic types into text fields
 * and fires a button's listener on the event thread, then waits until the queue drains so that
 * repaints have run before any assertion. ferme disposes the frame after each test. The tests need
 * a real display because Frame and Robot are used.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;

/**
 * The applet as main joins it: init(), shown in a 500×400 Frame under a real display, buttons
 * fired through actionPerformed with the real Button as source, painting left to the canvas and
 * the lower panel.
 */
public class abniTest {
    /**
     * The applet under test, rebuilt by demarre in each test.
     */
    abni a;
    Frame f;
    /**
     * Used only for waitForIdle, which blocks until the AWT event queue is empty.
     */
    Robot robot;

    /**
     * A null stub skips setStub, so the applet keeps its built-in defaults; otherwise every
     * parameter comes from the stub.
     */
    private void demarre(AppletStub stub) throws Exception {
        a = new abni();
        if (stub != null) a.setStub(stub);
        a.init();
        a.start();
        f = new Frame("abni");
        f.add(a);
        f.setSize(500,400);
        f.setVisible(true);
        robot = new Robot();
        robot.waitForIdle();
    }

    @After
    public void ferme() {
        // f is still null if demarre failed before creating the frame, hence the check.
        if (f != null) f.dispose();
    }

    /** Types each (field, text) pair, fires the button as a click does, then waits for the repaints. */
    private void clic(ActionListener l,Button b,Object... champs) throws Exception {
        // invokeAndWait runs the typing and the listener on the event thread and returns only when
        // they finish. champs must alternate TextField and String; an odd count throws at
        // champs[i+1].
        EventQueue.invokeAndWait(() -> {
            for (int i = 0;i<champs.length;i+=2) ((TextField)champs[i]).setText((String)champs[i+1]);
            // The source is the real Button and the command is its label, which is what a real
            // click delivers.
            l.actionPerformed(new ActionEvent(b,ActionEvent.ACTION_PERFORMED,b.getLabel()));
        });
        robot.waitForIdle();
    }

    private void simule(String nsimul,String nkhi2,String va,String vb,String vc,String vd) throws Exception {
        // Arguments are the simulation count, the number of values, then the four cells a, b, c,
        // d.
        clic(a.T,a.T.simule,a.T.tnsimul,nsimul,a.T.tnkhi2,nkhi2,a.T.ta,va,a.T.tb,vb,a.T.tc,vc,a.T.td,vd);
    }

    /** Checks the lower text area: nclasses intervals, and counts that add up to the values in [min,max). */
    private void verifietexte(int nclasses) {
        String[] lignes = a.TBL.ta.getText().split("\n");
        assertEquals(nclasses,lignes[0].split("\t").length);
        String[] comptes = lignes[1].split("\t");
        assertEquals(nclasses,comptes.length);
        int somme = 0, dedans = 0;
        for (String s : comptes) somme += Integer.parseInt(s);
        // Values are scaled by mult before the [min,max) test. With mult 2 and max 0.1, a value of
        // 0.04 becomes 0.08 and is counted, while 0.05 becomes 0.1 and is excluded.
        for (double v : a.D.don.valeurs) if (v*a.TBL.mult >= a.TBL.min && v*a.TBL.mult < a.TBL.max) dedans++;
        assertEquals(dedans,somme);
        // Keeps an empty histogram from passing when both sums are zero.
        assertTrue(somme > 0);
    }

    private String[][] tableautheo() {
        String[][] t = new String[3][3];
        // Skips row and column 0 of lbl. The 3×3 block holds the cells, their row sums in the
        // third column, their column sums in the third row, and the total at [2][2].
        for (int i = 0;i<3;i++) for (int j = 0;j<3;j++) t[i][j] = a.T.lbl[i+1][j+1].getText();
        return t;
    }

    @Test
    public void demarrageSansStubGardeLesDefauts() throws Exception {
        demarre(null);
        assertEquals(100,a.T.nsimul);
        assertEquals(1000,a.T.nkhi2);
        assertEquals(3,a.T.arrond);
        assertEquals(0.0,a.TBL.min,0.0);
        assertEquals(0.04,a.TBL.max,0.0);
        assertEquals(20,a.TBL.nclasses);
        assertArrayEquals(new double[]{0.4,0.2,0.3,0.1},new double[]{a.T.a,a.T.b,a.T.c,a.T.d},0.0);
        assertArrayEquals(new String[][]{{"0.4","0.2","0.6"},{"0.3","0.1","0.4"},{"0.7","0.3","1.0"}},
                          tableautheo());
    }

    @Test
    public void parametresDuStub() throws Exception {
        final Map<String,String> p = new HashMap<>();
        // nclasses gets a non-number and min is absent. Both should keep their defaults.
        String[] v = {"nsimul","50","nkhi2","500","ndec","2","max","0.1","nclasses","x",
                      "a","1","b","2","c","3","d","4"};
        for (int i = 0;i<v.length;i+=2) p.put(v[i],v[i+1]);
        demarre(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            // An unknown name returns null from the map, just as a page without that param would.
            public String getParameter(String nom) { return p.get(nom); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int w,int h) {}
        });
        assertEquals("abni.java par a. Martin",a.getAppletInfo()); // what a host asks the applet
        assertEquals(50,a.T.nsimul);
        assertEquals(500,a.T.nkhi2);
        assertEquals(2,a.T.arrond);
        assertEquals(0.1,a.TBL.max,0.0);
        assertEquals(20,a.TBL.nclasses); // malformed: default kept
        assertEquals(0.0,a.TBL.min,0.0); // absent: default kept
        assertEquals("500",a.T.tnkhi2.getText());
        // The cells are divided by their total 1+2+3+4=10. This gives 0.1, 0.2, 0.3 and 0.4, a
        // first row sum of 0.3, and column sums of 0.4 and 0.6.
        assertArrayEquals(new String[][]{{"0.1","0.2","0.3"},{"0.3","0.4","0.7"},{"0.4","0.6","1.0"}},
                          tableautheo());
    }

    @Test
    public void simuleTireDeNouvellesValeurs() throws Exception {
        demarre(null);
        // The old donnees is kept so the test can show that simule replaces the object rather than
        // refilling it.
        abni.donnees avant = a.D.don;
        simule("50","300","4","2","3","1");
        assertNotSame(avant,a.D.don);
        // nkhi2 sets how many values are drawn (300). nsimul ends up in D.nval (50).
        assertEquals(300,a.D.don.valeurs.length);
        assertEquals(50,a.D.nval);
        // The cells 4, 2, 3, 1 are normalised by 10 into theo.
        assertArrayEquals(new double[]{0.4,0.2,0.3,0.1},
                          new double[]{a.T.theo[0][0],a.T.theo[0][1],a.T.theo[1][0],a.T.theo[1][1]},1e-12);
        verifietexte(20);
    }

    @Test
    public void okRegroupeLesMemesValeurs() throws Exception {
        demarre(null);
        simule("100","200","0.4","0.2","0.3","0.1");
        abni.donnees don = a.D.don;
        double[] valeurs = don.valeurs.clone();
        // OK only regroups the data: the same donnees and the same values are expected, with new
        // classes, mult and seuil.
        clic(a.TBL,a.TBL.ok,a.TBL.tnclasses,"10",a.TBL.tmax,"0.1",a.TBL.tmult,"2",a.TBL.tseuil,"5");
        assertSame(don,a.D.don);
        assertArrayEquals(valeurs,a.D.don.valeurs,0.0);
        assertEquals(10,a.D.nclasses);
        assertEquals(2.0,a.D.mult,0.0);
        assertEquals(5.0,a.D.seuil,0.0);
        // The last interval is written half-open and ends at the new max of 0.1.
        assertTrue(a.TBL.ta.getText().split("\n")[0].trim().endsWith(";0.1["));
        verifietexte(10);
    }

    @Test
    public void tiragesVersLesCases() throws Exception {
        demarre(null);
        // With one nonzero cell, all 20 draws must land in histo[k/2][k%2], since i*2+j equals k,
        // and every other cell must stay empty.
        for (int k = 0;k<4;k++) {
            String[] t = {"0","0","0","0"};
            t[k] = "1";
            simule("20","5",t[0],t[1],t[2],t[3]);
            for (int i = 0;i<2;i++)
                for (int j = 0;j<2;j++)
                    assertEquals("case "+k,i*2+j == k ? 20.0 : 0.0,a.D.don.histo[i][j],0.0);
        }
        simule("100","50","1","0","0","1");
        for (double v : a.D.don.valeurs) assertEquals(1.0,v,0.0);
    }

    @Test
    public void medianeEtSeuilApresPeinture() throws Exception {
        demarre(null);
        // The range is set to [0,0.1) before simulating, so pixel positions are computed over it.
        EventQueue.invokeAndWait(() -> a.TBL.tmax.setText("0.1"));
        // 300 and 301 cover both median cases. For 300 the median is the mean of tri[149] and
        // tri[150]; for 301 it is tri[150].
        for (String n : new String[]{"300","301"}) {
            simule("100",n,"1","1","1","1");
            double[] tri = a.D.don.valeurs.clone();
            Arrays.sort(tri);
            // The stored values must already be sorted.
            assertArrayEquals(tri,a.D.don.valeurs,0.0);
            int m = tri.length;
            double med = m%2==0 ? (tri[m/2-1]+tri[m/2])/2.0 : tri[m/2];
            assertEquals(med,a.D.med,0.0);
            // The upper threshold is drawn in red at its position over [min, max).
            int st1 = (int)(m*10.0/100)-1;
            int pos = (int)((tri[m-st1-2]-a.D.min)*a.D.w/(a.D.max-a.D.min));
            java.awt.image.BufferedImage img = (java.awt.image.BufferedImage)a.D.img;
            assertTrue(pos > 0 && pos < a.D.w);
            int y = a.D.h/2;
            for (int x = 0;x<a.D.w;x++)
                assertEquals("x = "+x,x == pos,(img.getRGB(x,y) & 0xffffff) == 0xff0000);
        }
    }

    @Test
    public void reglesDesChampsDeSimule() throws Exception {
        demarre(null);
        // An invalid count ("x") or a negative value count ("-5") keeps the previous value and
        // rewrites the field. A negative cell becomes 0.0. A threshold of 150 is brought back to
        // 10.0. A rounding of -1 is accepted.
        clic(a.T,a.T.simule,a.T.tnsimul,"x",a.T.tnkhi2,"-5",a.T.ta,"-4",a.T.tarrondi,"-1",a.TBL.tseuil,"150");
        assertEquals(100,a.T.nsimul);
        assertEquals("100",a.T.tnsimul.getText());
        assertEquals(1000,a.T.nkhi2);
        assertEquals("1000",a.T.tnkhi2.getText());
        assertEquals(0.0,a.T.a,0.0);
        assertEquals("0.0",a.T.ta.getText());
        assertEquals(10.0,a.TBL.seuil,0.0);
        assertEquals("10.0",a.TBL.tseuil.getText());
        assertEquals(-1,a.T.arrond);
        // b/(a+b+c+d) is shown with every digit once rounding is off
        assertEquals(Double.toString(a.T.theo[0][1]),a.T.lbl[1][2].getText());
        // More than ten characters shows that the value was not rounded.
        assertTrue(a.T.lbl[1][2].getText().length() > 10);
    }

    @Test
    public void peintureSansRetraceGardeMoyenneEtVariance() throws Exception {
        demarre(null);
        simule("100","200","0.4","0.2","0.3","0.1");
        double somme = 0, carres = 0;
        for (double v : a.D.don.valeurs) { somme += v; carres += v*v; }
        double moy = somme/200;
        assertEquals(moy,a.D.moy,1e-12);
        // Population variance: the mean of the squares minus the square of the mean, divided by n,
        // not n-1.
        assertEquals(carres/200-moy*moy,a.D.variance,1e-12);
        // Painting alone must leave the mean and the variance unchanged.
        EventQueue.invokeAndWait(() -> a.D.paint(a.D.getGraphics()));
        robot.waitForIdle();
        assertEquals(moy,a.D.moy,1e-12);
        assertEquals(carres/200-moy*moy,a.D.variance,1e-12);
    }

    @Test
    public void redimensionnementGardeLesComptes() throws Exception {
        demarre(null);
        simule("100","200","0.4","0.2","0.3","0.1");
        int largeur = a.D.w, somme = 0;
        // Total count before the resize.
        for (int n : a.D.histogramme) somme += n;
        // A wider frame widens the canvas, and the bins are rebuilt without losing any values.
        EventQueue.invokeAndWait(() -> f.setSize(600,450));
        robot.waitForIdle();
        assertTrue(a.D.w > largeur);
        int apres = 0;
        for (int n : a.D.histogramme) apres += n;
        assertEquals(somme,apres);
    }
}
