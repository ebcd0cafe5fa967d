package de.jalmevio.bau.tools.ui.component;

import de.jalmevio.bau.tools.util.Sys;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Interface fuer alle eigenen Komponenten
 */
public interface ComponentInterface {

    /**
     * Abstaende
     */
    public static final int  GAP          = 5;

    /**
     * Verzeichnis fuer die Konfigurationsdateien
     */
    public static final String CONFIGPATH  = Sys.getFolderPath() +
                                             "config";

    /**
     * Rand fuer Fehler
     */
    public static final Border BORDER_ERROR = BorderFactory.createMatteBorder(1,
                                                                              1,
                                                                              1,
                                                                              1,
                                                                              Color.RED);

    /**
     * Speichert alle aktuellen Komponenten-Parameter ab
     */
    public void saveConfig();

    /**
     * Wird bei Fehlern aufgerufen
     */
    public void setError();
}
