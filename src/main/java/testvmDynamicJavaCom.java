import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 *
 * Reads the current JRE version number from a text file
 * on the applet's code base.
 */

public class testvmDynamicJavaCom extends Applet implements Runnable {


      String javaVersion;
      String userVer;
      String userOS;
      String sysArch;
      String OSVers;
      String updVersionNum;
      String userJREVersion;

      String weirdVersions;
      int javaVersionInt;
      int currentJREinTextInt;
      String currentJREinText;





        public testvmDynamicJavaCom() {

                javaVersion     = System.getProperty("java.version");
                userVer         = System.getProperty("java.version");
                userOS          = System.getProperty("os.name").toLowerCase();
                sysArch         = System.getProperty("os.arch");
                OSVers          = System.getProperty("os.version");
                updVersionNum   = " ";
                userJREVersion     = "0";
                weirdVersions   = " ";
                javaVersionInt  = 0;
                currentJREinTextInt = 0;
                currentJREinText = "";

               // Field initializers run before this body, so propertyNames is already set and
               // numProperties can be fixed here.
               numProperties = propertyNames.length;

                /*
                 *
                 * Dancing Duke variable init.
                 *
                 */

                danceHeight = 68;
                danceImagesLen = 0;

                // A negative value tells update() to clear the whole applet once before the dance
                // starts.
                danceSequenceNum = -1;   // mark sequence as uninit'd
                danceX = 0;
                danceDirection = 1;

        }

        public void init() {
                System.out.println("Opened init()");

                System.out.println("TestVM 3.50 sc");
                System.out.println("Copyright (c) 2007 Example Software, Inc.");
                System.out.println("All Rights Reserved.");

                setLayout(new BorderLayout());

                Panel westPanel = new Panel();
                westPanel.setLayout( new GridBagLayout( ) );

                GridBagConstraints constraints = new GridBagConstraints( );

                constraints.gridx = 0;
                constraints.gridy = 0;
                constraints.fill = GridBagConstraints.HORIZONTAL;
                constraints.gridwidth = GridBagConstraints.REMAINDER;
                constraints.weightx = 1.0;


                // Figure out what JRE version the user is using,
                // unless on Mac OS X or running a 1.7 JRE.

                    if (userOS.startsWith("mac os x")) {
                    } else if (userVer.startsWith("1.7")) {

                    // NOT Mac, NOT 1.7 --- but could find a weird JRE version

                    } else {
                        try {
                            // A version such as "1.6.0_05-b13" splits into "1.6.0" and "05-b13".
                            // The block then takes "6" from the first part and "05" from the
                            // second, so javaVersion becomes "Java 6  update  5" and
                            // userJREVersion becomes "605".
                            if (javaVersion.indexOf ("_") != -1) {
                          String javaVerSplit[] = javaVersion.split("_");


                          String javaVerFirstPart[] = javaVerSplit[0].split("\\.");

                          String javaSplitTheDash[] = javaVerSplit[1].split("-");

                          String tmpHack = null;

                          // Only one leading zero is stripped for display, so "05" shows as "5".
                          // userJREVersion keeps the unstripped "05".
                          if (javaSplitTheDash[0].startsWith("0")) {

                                tmpHack = javaSplitTheDash[0].substring(1);

                          } else {
                                tmpHack = javaSplitTheDash[0];
                          }

                          javaVersion = "Java " + javaVerFirstPart[1] + "  update  " +
                                                tmpHack;

                          userJREVersion = javaVerFirstPart[1]
                                           + javaSplitTheDash[0];


                          } // if found "_" mark
                             else {
                               // Without an "_" userJREVersion keeps its "0", so the JRE counts as
                               // older.
                               weirdVersions = "Early Access";
                            }

                       }  catch (Exception e) {
                System.out.println("Error setting JRE version");
                System.out.println(e);
                       }
                try {
                URL jreTextURL = new URL(getCodeBase(), "JreCurrentVersion.txt");
                BufferedReader rd = new BufferedReader(new InputStreamReader(jreTextURL.openStream()));

                // Each line that is not blank overwrites the previous one, so only the last such
                // line is kept. readLine() waits for data still on its way from the server. If the
                // file cannot be read, currentJREinText keeps its initial value.
                String line;
                while ( (line = rd.readLine()) != null ) {
                         if (line.trim().length() > 0)
                             currentJREinText = line;
                         System.out.println(currentJREinText);
                }
                rd.close();
           } catch (Exception e) {
              System.out.println("Error reading JRE version text file.");
              System.out.println(e);
           }
                System.out.println(currentJREinText);



               // Both strings must be plain decimal digits in the same minor-plus-update form,
               // e.g. "605" from the JRE and "607" from the file.
               javaVersionInt = Integer.parseInt(userJREVersion);
               try {
               currentJREinTextInt = Integer.parseInt(currentJREinText);
               } catch (NumberFormatException e) {
                  System.out.println("Error reading JRE version text file.");
                  System.out.println(e);
               }

            System.out.println(" ");
            System.out.println("Cmd Line Java -version:   " + javaVersion);
            System.out.println(" ");
            System.out.println("Your JRE version number:   " + javaVersionInt);
            System.out.println("Current JRE version on Java.com: " + currentJREinText);
            System.out.println("Your Operating System:   " + userOS);
            System.out.println("Your OS Version:   " + OSVers);
            System.out.println("Your system architecture: " + sysArch);
                }    // not MAC OS

               System.out.println("Opened image");

               try {

                // Mac and 1.7 are tested first because neither path sets javaVersionInt, which
                // stays 0.
                if (userOS.startsWith("mac os x")) {
                    congrat = new Label("You are using Mac OS. Please contact Apple");
                    westPanel.add(congrat, constraints);

                    congrat2 = new Label("for help: http://www.apple.com/java");

                    constraints.gridy = 1;
                    westPanel.add(congrat2, constraints);

                } else  if (userVer.startsWith("1.7")) {
                    congrat = new Label("You are using a version of the JRE that is not designed");
                    westPanel.add(congrat, constraints);

                    congrat2 = new Label("for general consumer use. You may want to update your JRE.");

                    constraints.gridy = 1;
                    westPanel.add(congrat2, constraints);

                } else if ( currentJREinTextInt == 0 ) {
                    // No current version was read from the file, so there is nothing to compare.
                    System.out.println("Error reading JRE version.");
                } else if ( javaVersionInt >= currentJREinTextInt ) {
                    congrat = new Label("Congratulations. The latest version of the JRE");
                    westPanel.add(congrat, constraints);

                    congrat2 = new Label("is installed and running correctly on your system.");

                    constraints.gridy = 1;
                    westPanel.add(congrat2, constraints);
                } else {
                    congrat = new Label("You are using an older version of Java technology. You can download");
                    westPanel.add(congrat, constraints);
                    congrat2 = new Label("the latest version from the Java Software Download link above.");
                            constraints.gridy = 1;
                    westPanel.add(congrat2, constraints);
                }
             System.out.println("FUCK! image");
                }

                catch ( Exception e) {
                  System.out.println("Error reading JRE version.");
                }

                 System.out.println("#3");

             /*
             * Label used to provide information as to what the applet
             * is doing. To begin with, it is reading the Java
             * configuration.
             */

            constraints.gridy = 2;

                reading = new Label("Reading Java configurations....");

            westPanel.add(reading, constraints);

                Panel propertiesPanel = new Panel();
                GridBagLayout gridbag2 = new GridBagLayout();
                propertiesPanel.setLayout( gridbag2);

                GridBagConstraints constraints2 = new GridBagConstraints();

                constraints2.gridx = 0;
                constraints2.gridy = 0;

                GridBagConstraints constraints3 = new GridBagConstraints();
                constraints3.gridx = 1;
                constraints3.gridy = 0;

                constraints2.ipadx = 10; // Add padding to keep columns apart.
                constraints3.ipadx = 100;

                // displayNames must have at least numProperties entries, one label for each
                // property read in run().
                Label[] names = new Label[numProperties];
                values = new Label[numProperties];

                String greeting  = "Reading....";

                for (int i = 0; i < numProperties; i++){

            // Add the property names.
                    names[i] = new Label(
                                         displayNames[i]);
                    names[i].setAlignment(Label.RIGHT);
                    gridbag2.setConstraints( names[i], constraints2 );
                    propertiesPanel.add( names[i] ); // Add names[i].

                    // Names go in column 0 and values in column 1, one row per property.
                    constraints2.gridy++;

                    // Add values for properties.

                    values[i] = new Label( greeting );
                    gridbag2.setConstraints( values[i], constraints3 );
                    propertiesPanel.add( values[i] );

                    constraints3.gridy++;

                } // End for loop

                 System.out.println("Opened image");
             constraints.gridy = 3;

                // Add property names and values panel to the
                // westPanel.
                westPanel.add( propertiesPanel, constraints );

                // Add the westPanel to the applet.
                add(westPanel, "North");

                tracker = new MediaTracker(this);
                danceImages = new Image[40];

                // Images t1..t7 fill indices 0..6, which match the 7-entry width and offset tables
                // and the values used in danceSequence.
                for (int i = 1; i < 8; i++) {
                    Image img = getImage(getCodeBase(),
                                             "t" + i + ".gif");
                 System.out.println("Opened image");
                    // All images share tracker ID 0, so run() can wait for the whole set at once.
                    tracker.addImage(img, 0);
                    danceImages[danceImagesLen++] = img;

                } // for
        // This thread and the one from startDukeDancing() both execute run(). Each fills the
        // property labels, then repaints until danceThread is cleared.
        new Thread(this, "Loading System Properties").start();
    }       // init()



    public void start() {
            startDukeDancing();
    }

    public void stop() {
            // Clearing danceThread ends the repaint loop in run() at its next check.
            danceThread = null;
    }

    public void run() {

            Thread me = Thread.currentThread();
            me.setPriority(Thread.MIN_PRIORITY);

            pause(2000);
            values[DANCECLASS].setText(javaVersion);         // Cheap hack

                 for (int i = 0; i < numProperties; i++){

            // Always wait a moment between tests

                    pause(100);

                    try {
                        // A SecurityException affects only its own row; the remaining properties
                        // are still read.
                        String current = System.getProperty( propertyNames[i] );
                        values[i].setText( current );

                    } catch (SecurityException e) {
                            values[i].setText("Could not read: " + "SECURITY EXCEPTION!");
                    }
                }                  // for loop
        // Row 1 (java.version) has its raw property value replaced by the formatted "Java N update
        // M" text.
        values[1].setText(javaVersion);

         // We are finished reading the configuration.
              reading.setText("Your Java configuration is:");

            /*
             * Wait for the dance images at the lowest priority, so
             * the dancing animation gets a chance to start.
             */
            try { tracker.waitForID(0); } catch (InterruptedException ex){}
            me.setPriority(Thread.MIN_PRIORITY);

             // The loop also ends once the applet has zero width or height.
             while (getSize().width > 0 && getSize().height > 0 &&
                   danceThread != null) {
            repaint();
            try { Thread.sleep(100);
                            } catch (InterruptedException ex) {}
           }

        }
         private void startDukeDancing(){

                danceThread = new Thread(this);
                danceThread.start();
        }

         public String getAppletInfo() {
                return "TestVM 3.50 sc\nCopyright (c) 2007 Example Software, Inc.\nAll Rights Reserved.";
    }

        /**
         * wait() needs this object's monitor, hence synchronized. It returns after the interval or
         * on interruption.
         */
        synchronized void pause(int interval) {
                try { wait(interval); }catch (InterruptedException ex){}
        }

        public void paint(Graphics g) {
        }

        /*
         * Clears the whole applet on the first update, then
         * redraws the dancing Duke.
         */

        public void update( Graphics g ) {
            // This should be the first update() we are called
            if ( danceSequenceNum < 0 ) {
                // update() is overridden so the background is cleared only this once. Later frames
                // erase just Duke's old area.
                g.clearRect(0, 0, getSize().width, getSize().height);
                paint( g );
                danceSequenceNum = 0;
        }

        updateDancingDuke( g );
    }

    /*
     * Erase the previous Duke image, move Duke and draw the next
     * image of the dance sequence.
     */

    void updateDancingDuke( Graphics g ) {
                // Duke's top edge is yOffset*2 - danceHeight = 240 - 68 = 172.
                final int xOffset = 30;
            final int yOffset = 120;

        // first, mask out area encompassing old drawing of dancing duke
        int dukeNum = danceSequence[danceSequenceNum];
        // The erased width covers offset plus image width, e.g. image 4 clears 18 + 87 = 105
        // pixels starting at danceX + 30.
        g.clearRect(danceX + xOffset, yOffset*2 - danceHeight,
                    danceImageOffsets[dukeNum] + danceImageWidths[dukeNum],
                    danceHeight);
        // now compute new location of duke image
        danceX += danceDirection;

         if (danceX < 0) {

                // bounce from left edge
            danceX = danceDirection = (int)Math.floor(Math.random() * 12) + 5;

        } else if (danceX + xOffset > getSize().width/2) {
                //bounce from right edge
            danceDirection = -danceDirection;

        } else {
            // On each frame there is roughly a 10% chance of reversing direction.
            if (Math.random() > 0.9f)
                danceDirection = -danceDirection;

        }
        // Determine next dancing duke image in sequence

        danceSequenceNum += 1;

         // danceSequence has 23 entries; the index wraps back to 0 after the last.
         if (danceSequenceNum >= danceSequence.length)
                danceSequenceNum = 0;

        // draw dancing duke at currently computed location
        dukeNum = danceSequence[danceSequenceNum];
        // Frames are skipped if the sequence names an image that was not loaded.
        if (dukeNum < danceImagesLen && danceImages[dukeNum] != null)

            g.drawImage( danceImages[dukeNum],
                         danceX + xOffset + danceImageOffsets[dukeNum],
                         yOffset*2 - danceHeight, this);
    }

    String propertyNames[] = { "java.vendor", "java.version", "os.name"};
    String displayNames[] = new String[] { "Vendor: ", "Version: ", "Operating System: "};

    final int numProperties;
    Label values[];
    Label reading;
    Label congrat;
    Label congrat2;
    MediaTracker tracker;
    static final int DANCECLASS = 0;

        Thread danceThread;
    Image danceImages[];
    private int danceImageWidths[] =   { 70, 85, 87, 90, 87, 85, 70 };
    int danceHeight;
    int danceImagesLen;
    private int danceImageOffsets[] =   { 8, 0, 0, 8, 18, 21, 27 };

    private int danceSequence[] =  { 3, 4, 5, 6, 6, 5, 6, 6, 5, 4, 3, 2, 1,
                                     0, 0, 1, 2, 2, 1, 0, 0, 1, 2 };
    int danceSequenceNum;
    int danceX;
    int danceDirection;

} // testvmDynamicJavaCom class
