/*
 * Base frame for the tool windows that remembers its bounds and extended state per concrete
 * subclass in a properties file under CONFIGPATH. Every constructor runs the same setup: listeners
 * are attached, the subclass builds its content in initGui, loadProperties restores the saved
 * bounds, and checkVisible shows the frame. When a saved corner lies off-screen, the bounds are
 * moved or clamped onto a connected monitor. Moves update only the in-memory properties, while
 * state changes and closing write them to the file. Closing also asks each ComponentInterface
 * child of the content pane to save its own configuration. setVisible only records a flag that
 * checkVisible later applies.
 */
package de.jalmevio.bau.tools.ui;

import de.jalmevio.bau.tools.ui.component.ComponentInterface;
import de.jalmevio.bau.tools.ui.component.SPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * Abstrakte Klasse fuer JFrames
 */
public abstract class SFrame extends JFrame implements ComponentInterface {

    /**
     * Pfad der Properties-Datei dieses Frames
     */
    private String          propFile;

    /**
     * Properties fuer die Groessen-Position speichern
     */
    private Properties      properties  = new Properties();

    /**
     * Ist die Datei bereits geladen? (Wirkt sich auf das Speichern der Werte aus!)
     */
    private boolean         isLoaded    = false;

    /**
     * Requested visibility. It starts true, so the frame is shown at the end of construction
     * unless initGui called setVisible(false).
     */
    private boolean         isVisible   = true;

    /**
     * Standard-Konstruktor
     */
    public SFrame() {
        super();
        // Each constructor ends in the shared setup, so initGui runs inside the SFrame
        // constructor, before the subclass's own field initializers and constructor body have run.
        initialisierung();
    }

    public SFrame(GraphicsConfiguration gc) {
        super(gc);
        initialisierung();
    }

    public SFrame(String title) throws HeadlessException {
        super(title);
        initialisierung();
    }

    public SFrame(String title, GraphicsConfiguration gc) {
        super(title, gc);
        initialisierung();
    }

    /**
     * Unterdrueckt Komponenten im Bereich South
     * 
     * @param comp
     * @param constraints
     */
    @Override
    public void add(Component comp, Object constraints) {
        // Compared by reference, so only the BorderLayout.SOUTH constant itself is matched; such
        // components are silently not added.
        if (constraints == BorderLayout.SOUTH) {
            return;
        }
        super.add(comp, constraints);
    }

    /**
     * Default-Arbeiten bei Initialisierung
     */
    private void initialisierung() {
        File fileConfig = new File(CONFIGPATH);
        if (!fileConfig.exists()) {
            fileConfig.mkdirs();
        }
        // One file per concrete class, named after its fully qualified name. For example, a
        // subclass de.x.Main uses CONFIGPATH/de.x.Main.properties.
        this.propFile = CONFIGPATH +
                        File.separator +
                        getClass()
                            .getName() +
                        ".properties";

        try {
            // A failing look-and-feel switch is ignored and the current one stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {}
        initListener();
        setLocationRelativeTo(null);
        setLayout(new BorderLayout());
        initGui();
        // Centered again after initGui because centering uses the current size, which changes once
        // the content exists; loadProperties may then replace these bounds.
        setLocationRelativeTo(null);
        // Restoring comes after initGui, so saved bounds override whatever size the content set.
        loadProperties();
        checkVisible();
    }

    /**
     * Initialisierung GUI
     */
    protected abstract void initGui();

    /**
     * Fuegt Listener hinzu, die beim Schliessen, bei Zustandswechseln und beim Verschieben die Konfiguration sichern.
     */
    private void initListener() {
        addWindowListener(new WindowListener() {

            @Override
            public void windowOpened(WindowEvent e) {

            }

            @Override
            public void windowIconified(WindowEvent e) {

            }

            @Override
            public void windowDeiconified(WindowEvent e) {

            }

            @Override
            public void windowDeactivated(WindowEvent e) {

            }

            @Override
            public void windowClosing(WindowEvent e) {
                // Closing saves the children and the properties file, then releases the window's
                // resources.
                saveConfig();
                dispose();
            }

            @Override
            public void windowClosed(WindowEvent e) {

            }

            @Override
            public void windowActivated(WindowEvent e) {

            }
        });
        addWindowStateListener(new WindowStateListener() {

            @Override
            public void windowStateChanged(WindowEvent e) {
                // Every state change, such as maximizing, writes the file, so the stored state
                // follows it immediately.
                saveConfig();
            }

        });
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentMoved(ComponentEvent e) {
                // Moves only update the in-memory table; the file is written on the next state
                // change or on closing.
                saveMemoryProperties();
            }
        });
    }

    /**
     * Fuegt eine Komponente hinzu, bei SPanels wird vorher die Hintergrundfarbe aktualisiert
     */
    @Override
    public Component add(Component comp) {
        // An SPanel pushes its background down to its tracked children before it is added.
        if (comp instanceof SPanel) {
            ((SPanel) comp).refreshBackground();
        }
        // Adds with no constraints directly, so the SOUTH filter in add(Component, Object) is not
        // involved.
        addImpl(comp, null, -1);
        return comp;
    }

    /**
     * Returns one bounds rectangle per screen device, in device order. When a device has several
     * configurations, the last one's bounds are kept, since every inner pass writes the same slot.
     */
    private Rectangle[] getRecMonitors() {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gs = ge.getScreenDevices();
        Rectangle[] recMonitors = new Rectangle[gs.length];
        int zaehler = 0;
        for (GraphicsDevice curGs : gs) {
            GraphicsConfiguration[] gc = curGs.getConfigurations();
            for (GraphicsConfiguration curGc : gc) {
                recMonitors[zaehler] = curGc.getBounds();
            }
            zaehler++;
        }
        return recMonitors;
    }

    /**
     * Einlesen der Properties Feld
     */
    protected void loadProperties() {
        File f = new File(CONFIGPATH);
        if (!f.exists()) {
            f.mkdirs();
        }
        try {
            // A missing file, or any missing or malformed key below, throws into the empty catch.
            // The centered bounds then stay and execution goes straight to isLoaded.
            try (BufferedInputStream stream = new BufferedInputStream(new FileInputStream(propFile))) {
                properties.load(stream);
            }
            // Parsed as double and truncated, because saveMemoryProperties writes values such as
            // "800.0".
            int x = (int) Double.parseDouble(properties.getProperty("LocationX"));
            int y = (int) Double.parseDouble(properties.getProperty("LocationY"));
            int width = (int) Double.parseDouble(properties.getProperty("SizeWidth"));
            int height = (int) Double.parseDouble(properties.getProperty("SizeHeight"));
            Rectangle recFrame = new Rectangle(x, y, width, height);
            Rectangle[] recMonitors = getRecMonitors();
            boolean leftUpIsVisible = false;
            boolean leftDownIsVisible = false;
            boolean rightUpIsVisible = false;
            boolean rightDownIsVisible = false;
            // A corner is marked visible if any monitor contains it. Rectangle.contains excludes
            // the right and bottom edge, so a corner lying exactly on a monitor's right or bottom
            // border counts as outside that monitor.
            for (int i = 0; i < recMonitors.length; i++) {
                if (recMonitors[i].contains(new Point(recFrame.x,
                                                      recFrame.y))) {
                    leftUpIsVisible = true;
                }
                if (recMonitors[i].contains(new Point(recFrame.x,
                                                      recFrame.y +
                                                              recFrame.height))) {
                    leftDownIsVisible = true;
                }
                if (recMonitors[i].contains(new Point(recFrame.x +
                                                              recFrame.width,
                                                      recFrame.y))) {
                    rightUpIsVisible = true;
                }
                if (recMonitors[i].contains(new Point(recFrame.x +
                                                              recFrame.width,
                                                      recFrame.y +
                                                              recFrame.height))) {
                    rightDownIsVisible = true;
                }
            }
            // Example on a monitor 0,0,1920,1080: a frame at 100,900 sized 800x400 has both top
            // corners inside but its bottom at 1300. moveUp therefore sets y to 0+1080-400=680,
            // and the frame is then treated as fully visible.
            if ((!leftDownIsVisible) && (leftUpIsVisible) && (rightUpIsVisible) && (!rightDownIsVisible)) {
                // Oberer Rand sichtbar, unterer nicht: das Fenster muss nur nach oben
                // geschoben werden.
                recFrame = moveUp(recFrame,
                                  recMonitors);
                leftUpIsVisible = true;
                leftDownIsVisible = true;
                rightUpIsVisible = true;
                rightDownIsVisible = true;
            }
            // Any corner still off-screen sends the frame to the nearest monitor; otherwise the
            // saved bounds are used unchanged.
            if (!(leftDownIsVisible && leftUpIsVisible && rightUpIsVisible && rightDownIsVisible)) {
                loadPosition(recFrame,
                             recMonitors);
            } else {
                setBounds(recFrame);
            }
            // The state is applied on top of the restored bounds. A missing "state" key throws
            // only after the bounds are already set.
            setExtendedState(Integer.parseInt(properties.getProperty("state")));
        } catch (Exception e) {}
        // Set even when loading failed, so from here on moves and closing write the properties.
        isLoaded = true;
    }

    /**
     * Schiebt das Fenster nach oben, sodass es mit dem unteren Rand des Monitors abschliesst, auf dem die linke obere
     * Ecke liegt
     */
    private Rectangle moveUp(Rectangle recFrame,
                             Rectangle[] recMonitors) {
        // Uses the first monitor containing the top-left corner and changes the passed rectangle
        // in place. If no monitor contains that corner, the rectangle comes back unchanged.
        for (int i = 0; i < recMonitors.length; i++) {
            if (recMonitors[i].contains(new Point(recFrame.x,
                                                  recFrame.y))) {
                recFrame.y = recMonitors[i].y +
                             recMonitors[i].height -
                             recFrame.height;
                return recFrame;
            }
        }
        return recFrame;
    }

    /**
     * Positioniert das Fenster auf dem Bildschirm, der am naechsten dran ist.
     */
    private void loadPosition(Rectangle recFrame,
                              Rectangle[] recMonitors) {
        // Frame center: for example, x 3000 and width 800 give (6000+800)/2=3400.
        int x = (int) (recFrame.x * 2 + recFrame.getWidth()) / 2;
        int y = (int) (recFrame.y * 2 + recFrame.getHeight()) / 2;
        Point pointMiddleFrame = new Point(x, y);
        double distance = -1;
        int recMonitorIndex = 0;
        Point[] pointMiddleMonitors = new Point[recMonitors.length];
        for (int i = 0; i < pointMiddleMonitors.length; i++) {
            x = (int) (recMonitors[i].x * 2 + recMonitors[i].getWidth()) / 2;
            y = (int) (recMonitors[i].y * 2 + recMonitors[i].getHeight()) / 2;
            pointMiddleMonitors[i] = new Point(x, y);
            double distanceTemp = pointMiddleMonitors[i].distance(pointMiddleFrame);
            // -1 marks that no monitor has been measured yet; on equal distances the earlier
            // monitor is kept.
            if (distance == -1) {
                distance = distanceTemp;
                recMonitorIndex = i;
            } else if (distanceTemp < distance) {
                recMonitorIndex = i;
                distance = distanceTemp;
            }
        }
        // Example with one monitor 0,0,1920,1080 and a frame at 3000,100 sized 800x600. The
        // top-left is outside but neither left of nor above the monitor, and the bottom at 700
        // fits. The right edge at 3800 exceeds 1920, so x becomes 1920-800=1120.
        Rectangle recMonitor = recMonitors[recMonitorIndex];
        // Left and top move right and down, bottom moves up, right moves left.
        if (!recMonitor.contains(new Point(recFrame.x,
                                           recFrame.y))) {
            if (recFrame.x < recMonitor.x) {
                recFrame.x = recMonitor.x;
            }
            if (recFrame.y < recMonitor.y) {
                recFrame.y = recMonitor.y;
            }
        }
        if (!recMonitor.contains(new Point(recFrame.x,
                                           recFrame.y +
                                                   recFrame.height))) {
            if (recFrame.y + recFrame.height > recMonitor.y + recMonitor.height) {
                recFrame.y = recMonitor.y + recMonitor.height - recFrame.height;
            }
        }
        if (!recMonitor.contains(new Point(recFrame.x +
                                                   recFrame.width,
                                           recFrame.y))) {
            if (recFrame.x + recFrame.width > recMonitor.x + recMonitor.width) {
                recFrame.x = recMonitor.x + recMonitor.width - recFrame.width;
            }
        }
        setBounds(recFrame);
    }

    /**
     * Speichert Groessen-Position-Daten in die Properties-Tabelle ab
     */
    private void saveMemoryProperties() {
        // Until loadProperties has finished, events fired during construction cannot overwrite the
        // values read from the file.
        if (!isLoaded) {
            return;
        }
        // Bounds are only recorded in the normal state. While maximized or iconified, only the
        // state is written, so the last normal bounds are kept.
        if (getExtendedState() == NORMAL) {
            // Stored via Double.toString, so width 800 becomes "800.0".
            properties.put("SizeWidth",
                            Double.toString(getSize().getWidth()));
            properties.put("SizeHeight",
                            Double.toString(getSize().getHeight()));
            properties.put("LocationX",
                            Double.toString(getLocation().x));
            properties.put("LocationY",
                            Double.toString(getLocation().y));
        }
        // The state is stored as the integer extended-state value, for example "6" for
        // MAXIMIZED_BOTH.
        properties.put("state",
                        getExtendedState() +
                               "");
    }

    /**
     * Speichert die Groessen-Position-Daten in die Config-Datei
     */
    private void saveProperties() {
        // Nothing is written before loading ends.
        if (!isLoaded) {
            return;
        }
        saveMemoryProperties();
        try {
            // The file is overwritten with the whole table, headed by its own path as a comment;
            // write errors are ignored.
            try (FileOutputStream fos = new FileOutputStream(propFile)) {
                properties.store(fos,
                                  propFile);
            }
        } catch (Exception e) {}
    }

    /**
     * Speichert aktuelle Config-Parameter ab
     */
    @Override
    public void saveConfig() {
        // Only direct children of the content pane are asked. Nested components are reached
        // through their containers' own saveConfig, such as SPanel's.
        for (Component o : getContentPane().getComponents()) {
            if (o instanceof ComponentInterface) {
                ComponentInterface comp = (ComponentInterface) o;
                comp.saveConfig();
            }
        }
        saveProperties();
    }

    /**
     * Wird bei Fehlern aufgerufen
     */
    @Override
    public void setError() {

    }

    public void setTitle(String title,
                         String umgebung) {
        // Prefix order matters: "T2" and "1T2" are tested before "T" and "1T". For example, "t2a"
        // becomes "T2A" and yields "Umgebung: Test 2". An unmatched code stays in upper case, so
        // "xyz" gives "title - XYZ". umgebung must not be null.
        umgebung = umgebung.toUpperCase();
        if (umgebung.startsWith("P")) {
            umgebung = "Umgebung: Produktion";
        } else if (umgebung.startsWith("A")) {
            umgebung = "Umgebung: Abnahme";
        } else if (umgebung.startsWith("T2")) {
            umgebung = "Umgebung: Test 2";
        } else if (umgebung.startsWith("T")) {
            umgebung = "Umgebung: Test";
        } else if (umgebung.startsWith("E")) {
            umgebung = "Umgebung: Entwicklung";
        } else if (umgebung.startsWith("1A")) {
            umgebung = "Umgebung: Abnahme (Projekt)";
        } else if (umgebung.startsWith("1T2")) {
            umgebung = "Umgebung: Test 2 (Projekt)";
        } else if (umgebung.startsWith("1T")) {
            umgebung = "Umgebung: Test (Projekt)";
        }
        super.setTitle(title +
                       " - " +
                       umgebung);
    }

    /**
     * Zeigt das Frame gemaess dem zuletzt per setVisible gesetzten Wert an
     */
    public void checkVisible() {
        // Applies the recorded flag through JFrame's own setVisible, the only path in this class
        // that shows or hides the window.
        super.setVisible(isVisible);
    }

    @Override
    public void setVisible(boolean isVisible) {
        // Only records the flag; the window changes only when checkVisible is called.
        this.isVisible = isVisible;
    }

}
