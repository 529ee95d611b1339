/*
 * Simulates many 2×2 contingency tables drawn from cell probabilities a, b, c, d and plots a
 * histogram of the squared phi coefficient (d2) of each table. The top panel (tableau) holds the
 * probabilities and sample sizes and runs a simulation; the bottom panel (table) holds the
 * histogram settings and lists class counts. The canvas (dessin) draws the histogram, the mean,
 * median, variance and threshold quantiles. All three components reach each other through the
 * applet fields D, T and TBL. They share settings by copying them, so after a setting changes,
 * D.init() must run before its retrace flag is set.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Random;

public class abni extends Applet {
    static final long serialVersionUID = 180219L;
    /**
     * One simulation run: nkhi2 tables of nsimul draws each, reduced to one d2 value per table.
     */
    protected class donnees {
        static final long serialVersionUID = 180219L;
        /**
         * One d2 value per simulated table; paint later sorts this array in place.
         */
        double valeurs[] ;
		/**
		 * Scratch 2×2 counts for the table being drawn; only the last table's counts remain after
		 * construction.
		 */
		double histo[][];
        public donnees() {
            // Reads T's sizes and T.theo, so T must be built and theomaj() must have run before
            // this object is created.
            int nkhi2 = T.nkhi2;
            int nsimul = T.nsimul;
            Random gen = new Random();
            valeurs = new double[nkhi2] ;
			histo = new double[2][2];
            // bornes cumulées des probabilités théoriques
            double borne1 = T.theo[0][0];
            double borne2 = borne1+T.theo[0][1];
            double borne3 = borne2+T.theo[1][0];
            for (int kh2 = 0; kh2 < nkhi2; kh2++) {
				// Counts are cleared before each table so that every d2 value comes from exactly
				// nsimul draws.
				histo[0][0]=histo[0][1]=histo[1][0]=histo[1][1]=0.0;
				for (int simul = 0; simul < nsimul; simul++) {
				   double t = gen.nextDouble();
				   int ligne=0;
				   int colonne=0;
				   // The cumulative bounds map one uniform draw to a cell: t ≤ borne1 gives [0][0],
				   // up to borne2 [0][1], up to borne3 [1][0], and above borne3 [1][1]. With the
				   // defaults the bounds are 0.4, 0.6 and 0.9, so t = 0.75 lands in [1][0].
				   if (t > borne1) {
					  colonne++;
					  if (t > borne2) {
						 ligne++;
						 colonne--;
						 if (t > borne3) {
							colonne++;
						 }
					  }
				   }
				   histo[ligne][colonne]++;
				}
				// (ad−bc)² over the product of both row totals and both column totals is the
				// squared phi coefficient. If a row or column has no draws, both det and the
				// denominator are zero, and the result is NaN.
				double det = histo[0][0]*histo[1][1]-histo[0][1]*histo[1][0];				
				valeurs[kh2] = (det*det)/
							((histo[0][0]+histo[0][1])*(histo[1][0]+histo[1][1])*
							(histo[0][0]+histo[1][0])*(histo[0][1]+histo[1][1]));
            }
        }
    }
    /**
     * Canvas that draws the histogram into an off-screen image and then copies that image to the
     * screen.
     */
    protected class dessin extends Canvas {
		static final long serialVersionUID = 180219L;
		/**
		 * Off-screen buffer and its Graphics; both are recreated whenever the canvas size changes.
		 */
		Image img;
        Graphics g;
        int w,h,hmax,nclasses,nvaleurs,nval;
        int histogramme[];
        double ref[],min,max,mult,dv,med,seuil,moy,variance;
        /**
         * retrace asks paint to rebuild the histogram from don.valeurs; tok makes that rebuild
         * redraw the screen after each value, as an animation.
         */
        boolean retrace,tok;
        String surl,message;
        donnees don;
        /**
         * Copies the histogram settings from TBL and the sizes from T; the other methods use these
         * copies and never read the panels directly.
         */
        private void majvar() {
            min = TBL.min;
            max = TBL.max;
            nclasses = TBL.nclasses;
            mult = TBL.mult;
            seuil = TBL.seuil;
            nvaleurs = T.nkhi2;
            nval = T.nsimul;
        }
        public dessin() {
            don = new donnees();
            // Overwrites the first run's values with the -1.0 sentinel, so paint skips the
            // statistics until simule installs a fresh donnees.
            for (int i = 0; i<don.valeurs.length;i++) don.valeurs[i]=-1.0;
            tok=true;
            init();
        }
        /**
         * Must run before each retrace, because the retrace loop adds to histogramme without
         * clearing it.
         */
        private void init() {
            majvar();
            // Arrays are only reallocated when nclasses grows; after a decrease only the first
            // nclasses cells are used and reset.
            if (histogramme == null || nclasses >  histogramme.length) {
               histogramme = new int[nclasses];
               ref = new double[nclasses];
            }
            for (int i = 0;i<nclasses;i++) {
               histogramme[i]=0;
               // ref[i] is the lower bound of class i; with min 0, max 0.04 and 20 classes, ref[3]
               // = 0.006.
               ref[i] = min+(max-min)*i/nclasses;
            }
            hmax=0;
        }
        /**
         * Skips the default background clear, because paint covers the whole area with the
         * off-screen image.
         */
        public void update(Graphics g) {paint(g);}
        public void message(Graphics g,String message) {
            g.setColor(Color.black);
            g.drawString(message,10,10);
        }
        /**
         * Draws the bars into the buffer, scaled so that the tallest class is h−100 pixels high,
         * and marks hmax at that height.
         */
        private void painthisto(Graphics g) {
            g.setColor(Color.black);
            g.drawRect(0,0,w-1,h-1);
            g.setColor(Color.blue);
            int tlr = w/nclasses;
            // Example: h = 300 and hmax = 50 give scaleh = 4, so a class with 25 values is drawn
            // 100 pixels high.
            double scaleh=((double)(h-100))/hmax;
            for (int i = 0;i<nclasses;i++) {
               int hstr = (int)(scaleh*histogramme[i]);
               g.drawRect(tlr*i,h-hstr-1,tlr,hstr+1);
            }
            g.setColor(Color.black);
            int hstr = h-(int)(scaleh*hmax)-1;
            g.drawString(Integer.toString(hmax),0,hstr);
            g.drawLine(20,hstr,40,hstr);
        }
        public void paint(Graphics gr) {
            // A new or resized canvas needs a fresh buffer, a full rebuild of the histogram and a
            // refresh of the bottom table.
            if (img == null || w != this.getSize().width
                || h != this.getSize().height) {
                w = this.getSize().width;
                h = this.getSize().height;
                img = createImage(w,h);
                g = img.getGraphics();
                g.setColor(Color.white);
                g.fillRect(0,0,w,h);
                TBL.retrace=true;
                this.retrace=true;
                init();

            }
            // Rebuilds the histogram and accumulates the sum and sum of squares of the scaled
            // values.
            if (retrace) {
                retrace=false;
				hmax=0;
                g.setColor(Color.white);
                g.fillRect(0,0,w,h);
                variance =moy=med=dv=0.0;
                for (int i = 0;i<don.valeurs.length;i++) {
                    dv = don.valeurs[i];
					dv *= mult;
                    moy +=dv;
                    variance+=dv*dv;
                    // Values outside [min, max) are counted in the mean and variance but not in
                    // any class.
                    if (dv >= min && dv < max) {
                       int j = 0 ;
                       while (j < nclasses && dv >= ref[j]) j++;
					   j--;
					   histogramme[j]++;
					   if (histogramme[j] > hmax)
					      hmax=histogramme[j];
					}
                    // Animation path: the whole buffer is redrawn and copied to the screen after
                    // each value is added.
                    if (tok)  {
                       g.setColor(Color.white);
                       g.fillRect(0,0,w,h);
                       painthisto(g);
                       g.drawString("d2 x "+mult+" = "+dv,50,10);
                       gr.drawImage(img,0,0,this);
                    }
                }
                // Population variance, computed as E[x²] − mean²; both are on the scaled (×mult)
                // values.
                moy/=don.valeurs.length;
                variance=variance/don.valeurs.length-moy*moy;
                // Restores animation for the next retrace, after the Ok button in the bottom panel
                // has turned it off.
                tok=true;
            }
            g.setColor(Color.black);
            g.drawRect(0,0,w-1,h-1);
            // The statistics are shown only once a real simulation has replaced the -1.0 sentinel
            // values.
            if (don.valeurs[0] !=-1.0) {
                g.setColor(Color.white);
				g.fillRect(0,0,w,h);
                painthisto(g);
                // Sorting reorders don.valeurs in place; this is harmless to later retraces, which
                // depend only on the set of values.
                qsort(0,don.valeurs.length-1);
                // For even lengths the median averages indices len/2−1 and len/2 (1000 values give
                // 499 and 500); for odd lengths it takes index len/2 (5 values give index 2).
                int i = don.valeurs.length/2-1;
                if (don.valeurs.length%2==0)
                    med = (don.valeurs[i]+don.valeurs[i+1])/2.0;
                else
                    med=don.valeurs[i+1];
                g.drawString("médiane = "+med*mult,50,20);
                g.drawString(
                   "moyenne = "+T.sarrondi(moy)+" variance = "+variance,50,10);
                g.setColor(Color.yellow);
                int pos = (int)((med*mult-min)*w/(max-min));
                g.drawLine(pos,0,pos,h);
                // position et affichage approximatif du seuil
                int st1 =(int)(don.valeurs.length*seuil/100)-1;
                // Example: 1000 values with seuil 10 give st1 = 99 and st2 = 899, so 100 values
                // lie below val1 and 100 above val2.
                int st2 = don.valeurs.length-st1-2;
                if (st1 < 0) st1=0;
                if (st2 >= don.valeurs.length) st2 = don.valeurs.length-1;
                double val1=(don.valeurs[st1])*mult;
                double val2=(don.valeurs[st2])*mult;
				// The reference d2 of the theoretical table. The raw weights give the same value
				// as the normalised probabilities, because the numerator and denominator both
				// scale by the fourth power. The defaults give 0.0004 / 0.0504 ≈ 0.0079.
				double det = T.a * T.d - T.b*T.c;
                double lim=det*det/
							((T.a+T.b)*(T.c+T.d)*(T.a+T.c)*(T.b+T.d))*mult;
                g.setColor(Color.green);
                pos =  (int)((lim-min)*w/(max-min));
                g.drawLine(pos,0,pos,h);
                g.setColor(Color.red);
                pos = (int)((val2-min)*w/(max-min));
                g.drawLine(pos,0,pos,h);
                g.setColor(Color.black);
                g.drawString("seuils à "+seuil+"% : "+val1+"; "+val2,50,30);
                g.drawString("limite x "+mult+" = "+lim,50,40);
                String s;
                s=Double.toString(min);
                g.drawString(s,5,h-2);
                // Right-aligns the max label at about 8 pixels per character.
                s=Double.toString(max);
                g.drawString(s,w-s.length()*8,h-2);
           }
           gr.drawImage(img,0,0,this);
        }
        /**
         * Sorts don.valeurs[i..j] in place into ascending order, using recursive two-index
         * partitioning around the middle element.
         */
        private void qsort(int i,int j) { // tri quicksort perso
            int ii,jj;
            double tmp,mval;
            ii=i;
            jj=j;
            if (j>i) {
                // The inner scans are bounded by j and i, so they stop at the range ends even if
                // no element equals the pivot.
                mval = don.valeurs[(i+j)/2];
                while (ii<=jj) {
                   for (;ii<j && don.valeurs[ii] < mval;ii++) {}
                   for (;jj>i && don.valeurs[jj] > mval;jj--) {}
                   if (ii<= jj) {
                       tmp = don.valeurs[ii];
                       don.valeurs[ii] = don.valeurs[jj];
                       don.valeurs[jj] = tmp;
                       ii++;
                       jj--;
                   }
                }
                if (i<jj) qsort(i,jj);
                if (ii<j) qsort(ii,j);
            }
        }
    }
    /**
     * Top panel: input fields for the sample sizes and the weights a–d, the simule button, and a
     * grid of the theoretical cell and margin probabilities.
     */
    protected class tableau extends Panel implements ActionListener {
		static final long serialVersionUID = 180219L;
		/**
		 * Weights of cells [A,B], [NA,B], [A,NB], [NA,NB]; they are clamped to at least zero when
		 * read from the fields.
		 */
		double a,b,c,d;
        /**
         * Normalised probabilities: [0..1][0..1] are the cells, column 2 holds the row totals and
         * row 2 the column totals.
         */
        double theo[][];
        Font f;
        int nsimul,nkhi2,arrond;
		double darrond;
        TextField tnsimul,tnkhi2,tarrondi,ta,tb,tc,td;
        Button simule;
        GridBagLayout gbl;
        GridBagConstraints gbc;
        Label lbl[][];
        /**
         * Each helper lays its component out with the current gbc settings, so the caller must set
         * gridwidth and similar values first.
         */
        private void ajoutlbl(String l) {
            Label lb=new Label(l);
            lb.setBackground(Color.lightGray);
            lb.setFont(f);
            gbl.setConstraints(lb,gbc);
            add(lb);
        }
        private TextField ajouttf(int n) {
            TextField tf = new TextField(Integer.toString(n));
            tf.setFont(f);
            gbl.setConstraints(tf,gbc);
            add(tf);
            return tf;
        }
        private TextField ajouttfd(double n) {
            TextField tf = new TextField(Double.toString(n));
            tf.setFont(f);
            gbl.setConstraints(tf,gbc);
            add(tf);
            return tf;
        }
        private Button ajoutb(String l) {
            Button b = new Button(l);
            b.setFont(f);
            b.addActionListener(this);
            gbl.setConstraints(b,gbc);
            add(b);
            return b;
        }
        /**
         * Builds the grid row by row; a component with gridwidth REMAINDER ends its row.
         */
        public tableau(int nsimul,int nkhi2,
                       double a,double b,double c,double d,int arrond) {
            this.nsimul=nsimul;
            this.nkhi2=nkhi2;
            this.a=a;
            this.b=b;
            this.c=c;
            this.d=d;
            this.arrond=arrond;
            f=new Font("Helvetica",Font.PLAIN,10);
            gbl = new GridBagLayout();
            gbc = new GridBagConstraints();
            setLayout(gbl);
            gbc.fill = GridBagConstraints.BOTH;
            tnsimul=ajouttf(nsimul);
            ajoutlbl(" simul. eff. ");
            tnkhi2=ajouttf(nkhi2);
            ajoutlbl(" fois; a = ");
            ta=ajouttfd(a);
            ajoutlbl(" b = ");
            tb=ajouttfd(b);
            ajoutlbl(" c = ");
            tc=ajouttfd(c);
            ajoutlbl(" d = ");
            td=ajouttfd(d);
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            simule=ajoutb("simule");
            lbl=new Label[4][4];
            gbc.weightx=1.0;
            gbc.gridwidth = 1;
            lbl[0][0]=tajoutlbl("",Color.yellow);
            gbc.gridwidth = 2;
            lbl[0][1]=tajoutlbl("A",Color.yellow);
            lbl[0][2]=tajoutlbl("NA",Color.yellow);
            gbc.gridwidth = 3;
            lbl[0][3]=tajoutlbl("Total",Color.yellow);
            gbc.gridwidth = 2;
            ajoutlbl(" nbr. déc. = ");
            // darrond is only set for a non-negative decimal count; sarrondi does not use it
            // otherwise.
            if (arrond >= 0) darrond = Math.pow(10.0,arrond);
            gbc.gridwidth=2;
            tarrondi=ajouttf(arrond);
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            tajoutlbl("                    ",Color.lightGray);
            talb(1,"B");
            talb(2,"NB");
            gbc.gridheight = GridBagConstraints.REMAINDER;
            talb(3,"Total");
            // theomaj fills lbl, so every label must be created before it runs.
            theo=new double[3][3];
            theomaj();
        }
        /**
         * Adds one grid row: a yellow name, three white value cells and a grey filler that ends
         * the row.
         */
        private void talb(int i,String nom) {
           gbc.gridwidth = 1;
           lbl[i][0]=tajoutlbl(nom,Color.yellow);
           gbc.gridwidth = 2;
           lbl[i][1]=tajoutlbl("                    ",Color.white);
           lbl[i][2]=tajoutlbl("                    ",Color.white);
           gbc.gridwidth = 3;
           lbl[i][3]=tajoutlbl("                    ",Color.white);
           gbc.gridwidth = GridBagConstraints.REMAINDER;
           tajoutlbl("                    ",Color.lightGray);
        }
        private Label tajoutlbl(String l,Color col) {
            Label lb=new Label(l);
            lb.setBackground(col);
            lb.setFont(f);
            gbl.setConstraints(lb,gbc);
            add(lb);
            return lb;
        }
        /**
         * Divides by the total of the weights; if all four weights are zero, every probability
         * becomes NaN.
         */
        private void theomaj() {
            double tot=a+b+c+d;
            theo[0][0]=a/tot;
            theo[0][1]=b/tot;
            theo[0][2]=(a+b)/tot;
            theo[1][0]=c/tot;
            theo[1][1]=d/tot;
            theo[1][2]=(c+d)/tot;
            theo[2][0]=(a+c)/tot;
            theo[2][1]=(b+d)/tot;
            theo[2][2]=1.0;
            for (int i = 0;i<3;i++) {
               for (int j = 0;j<3;j++) {
                   lbl[i+1][j+1].setText(sarrondi(theo[i][j]));
               }
            }
        }
        /**
         * Keeps the previous value when the text does not parse or is not positive, and writes the
         * accepted value back into the field.
         */
        private int getvali(TextField tf,int n) {
            int n1 = n;
            try {
               n = Integer.parseInt(tf.getText());
            } catch (NumberFormatException e) {}
            if (n <= 0) n=n1;
            tf.setText(Integer.toString(n));
            return n ;
        }
        /**
         * Keeps the previous value on a parse error, with no range check, and echoes the result
         * back into the field.
         */
        private double getvald(TextField tf,double x) {
            try {
               x = new Double(tf.getText());
            } catch (NumberFormatException e) {};
            tf.setText(Double.toString(x));
            return x;
        }
		/**
		 * Rounds half up; with 3 decimals, 0.123456 becomes floor(123.456 + 0.5) / 1000 = 0.123.
		 */
		private String sarrondi(double x) {
			if (arrond >= 0) { // arrondi à arrond décimales
			   x=Math.floor(x*darrond+0.5)/darrond;
			}
			return Double.toString(x);		
		}	
        /**
         * The simule button reads both panels' settings and then replaces the simulation.
         */
        public void actionPerformed(ActionEvent e) {
             if (e.getSource() == simule) {
               TBL.nclasses=getvali(TBL.tnclasses,TBL.nclasses);
               TBL.max=getvald(TBL.tmax,TBL.max);
               TBL.mult=getvald(TBL.tmult,TBL.mult);
               double seuil = getvald(TBL.tseuil,TBL.seuil);
               if (seuil > 0 && seuil < 100) TBL.seuil=seuil;
               else TBL.tseuil.setText(Double.toString(TBL.seuil));
               // The decimal count is parsed directly first; because getvali falls back to this
               // value, zero or a negative count is kept, and a negative count turns rounding off.
               try {
			       arrond = Integer.parseInt(tarrondi.getText());
			   } catch (NumberFormatException ev) {}
               if (arrond >= 0) darrond = Math.pow(10.0,arrond);
               nsimul=getvali(tnsimul,nsimul);
               nkhi2=getvali(tnkhi2,nkhi2);
               arrond=getvali(tarrondi,arrond);
               a=getvald(ta,a);
			   // Negative weights are clamped to zero and shown in the field as clamped.
			   a=Math.max(a,0.0);
			   ta.setText(Double.toString(a));
               b=getvald(tb,b);
			   b=Math.max(b,0.0);
			   tb.setText(Double.toString(b));
               c=getvald(tc,c);
			   c=Math.max(c,0.0);
			   tc.setText(Double.toString(c));
               d=getvald(td,d);
			   d=Math.max(d,0.0);
			   td.setText(Double.toString(d));
               // theomaj must run before new donnees(), which builds its cumulative bounds from
               // T.theo.
               theomaj();
               TBL.ta.setText("SIMULATION EN COURS ...");
               D.don=new donnees();
               D.init();
               D.retrace=TBL.retrace=true;
               D.repaint();
               TBL.repaint();
             }
        }
     }
     /**
      * Bottom panel: fields for the class count, max, d2 multiplier and threshold percentage, the
      * Ok button, and a text area of class bounds and counts.
      */
     protected class table extends Panel implements ActionListener {
		static final long serialVersionUID = 180219L;
		TextArea ta;
        boolean retrace;
        int nclasses;
        double min,max,mult,seuil;
        TextField tnclasses,tmax,tmult,tseuil;
        Button ok;
		Font f;
        GridBagLayout gbl;
        GridBagConstraints gbc;
        /**
         * Unlike ajouttf, this helper and ajoutd do not add the component; the constructor adds
         * it.
         */
        private Label ajoutlbl(String l) {
            Label lb=new Label(l);
            lb.setBackground(Color.lightGray);
            lb.setFont(f);
            gbl.setConstraints(lb,gbc);
            return lb;
		}
        private TextField ajouttf(int n) {
            TextField tf = new TextField(Integer.toString(n));
            tf.setFont(f);
            gbl.setConstraints(tf,gbc);
            add(tf);
            return tf;
        }
        private TextField ajoutd(double n) {
            TextField tf = new TextField(Double.toString(n));
            tf.setFont(f);
            gbl.setConstraints(tf,gbc);
            return tf;
        }
        /**
         * min is fixed here and has no input field; mult starts at 1 and seuil at 10 %.
         */
        public table(double min,double max,int nclasses) {
            this.min=min;
            this.max=max;
            this.nclasses=nclasses;
            mult=1;
            seuil=10.0;
            f = new Font("Arial",Font.PLAIN,10);
            gbl = new GridBagLayout();
            gbc = new GridBagConstraints();
            setLayout(gbl);
            setBackground(Color.lightGray);
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weightx=1.0;
            add(tnclasses=ajouttf(nclasses));
            gbl.setConstraints(tnclasses,gbc);
            add(ajoutlbl(" classes; max "));
            add(tmax=ajoutd(max));
            add(ajoutlbl("; d2 multiplié par "));
            add(tmult=ajoutd(mult));
            add(ajoutlbl(" seuil "));
            add(tseuil=ajoutd(seuil));
            add(ajoutlbl(" % "));
            add(ok=new Button("Ok"));
            ok.setFont(f);
            ok.addActionListener(this);
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbl.setConstraints(ok,gbc);
            add(ta = new TextArea("",3,50,TextArea.SCROLLBARS_HORIZONTAL_ONLY));
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.gridheight = GridBagConstraints.REMAINDER;
            gbl.setConstraints(ta,gbc);
            retrace=false;
       }
       /**
        * Lists each class as [low;high[ on one tab-separated line and the counts on a second line.
        * This relies on D.init() having already set D's nclasses to this panel's value.
        */
       public void paint(Graphics g) {
           if (retrace) {
              retrace=false;
              String s="";
              for (int i = 0;i<nclasses;i++) {
                 s+="["+T.sarrondi(D.ref[i])+";"+
                   T.sarrondi(D.min+(D.max-D.min)*(i+1)/D.nclasses)+"[\t";
              }
              s+="\n";
              for (int i = 0;i<nclasses;i++) {
                 s+=Integer.toString(D.histogramme[i])+"\t";
              }
              ta.setText(s);
           }
       }
       /**
        * Same validation as tableau.getvali: only a positive parsed integer replaces the old
        * value.
        */
       private int getvali(TextField tf,int n) {
           int n1 = n;
           try {
              n = Integer.parseInt(tf.getText());
           } catch (NumberFormatException e) {}
           if (n <= 0) n=n1;
           tf.setText(Integer.toString(n));
           return n ;
       }
       private double getvald(TextField tf,double x) {
           try {
              x = new Double(tf.getText());
           } catch (NumberFormatException e) {};
           tf.setText(Double.toString(x));
           return x;
       }
       /**
        * Re-bins the existing simulation with the new settings without drawing new samples; a
        * threshold outside (0, 100) is rejected and the field is reset.
        */
       public void actionPerformed(ActionEvent e) {
            if (e.getSource() == ok) {
               nclasses=getvali(tnclasses,nclasses);
               max=getvald(tmax,max);
               mult=getvald(tmult,mult);
               double seuil1 = getvald(tseuil,seuil);
               if (seuil1 > 0 && seuil1 < 100) seuil=seuil1;
               else tseuil.setText(Double.toString(seuil));
               D.init();
               // Turns off the per-value animation for this rebuild only.
               D.tok=false;
               D.retrace=this.retrace=true;
               D.repaint();
               this.repaint();
            }
       }
   }
   /**
    * Shared by all inner classes; donnees and dessin.majvar read T and TBL when they are
    * constructed.
    */
   dessin D;
   tableau T;
   table TBL;
   /**
    * An absent parameter makes parseInt throw NumberFormatException, and the default is kept.
    */
   private int gparmi(String n,int pardef) {
      try {
          pardef = Integer.parseInt(getParameter(n));
      } catch (NumberFormatException e) {}
      catch (NullPointerException e) {};
      return(pardef);
   }
/**
 * Double.parseDouble(null) throws NullPointerException, so the second catch also keeps the default
 * for an absent parameter.
 */
private double gparmd(String n,double pardef) {
      try {
          pardef = Double.parseDouble(getParameter(n));
      } catch (NumberFormatException e) {}
      catch (NullPointerException e) {};
      return(pardef);
   }
   /**
    * Reads the applet parameters, falling back to the defaults given here, and builds the three
    * components.
    */
   public void init() {
       int nsimul=gparmi("nsimul",100);
       int nkhi2=gparmi("nkhi2",1000);
       int arrond = gparmi("ndec",3); // nombre de décimales affichées
       double min=gparmd("min",0.0);
       double max=gparmd("max",0.04);
       int nclasses=gparmi("nclasses",20);
       double a=gparmd("a",0.4);
       double b=gparmd("b",0.2);
       double c=gparmd("c",0.3);
       double d=gparmd("d",0.1);
       // T and TBL must exist before dessin is constructed, because its donnees reads T and its
       // init reads TBL.
       T=new tableau(nsimul,nkhi2,a,b,c,d,arrond);
       TBL=new table(min,max,nclasses);
       D=new dessin();
       setLayout(new BorderLayout());	   
       add(T,BorderLayout.NORTH);
       add(D,BorderLayout.CENTER);
       add(TBL,BorderLayout.SOUTH);
    }
    public String getAppletInfo() {
        return "abni.java par a. Martin";
    }
    /**
     * Runs the applet as a desktop program inside a 500×400 frame.
     */
    public static void main(String[] args) {
       abni a1 = new abni();
       a1.init();
       a1.start();
       Frame f = new Frame("abni");
       f.addWindowListener(new fermer());
       f.add(a1);
       f.setSize(500,400);
       f.setVisible(true);
    }
    /**
     * Ends the program when the frame's window is closed.
     */
    protected final static class fermer extends WindowAdapter {
	    public void windowClosing(WindowEvent e) {
	       System.exit(0);
	    }
	}
}
