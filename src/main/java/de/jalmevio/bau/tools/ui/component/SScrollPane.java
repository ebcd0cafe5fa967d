package de.jalmevio.bau.tools.ui.component;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

/**
 * ScrollPane Unterstützung (Abstände)
 */
public class SScrollPane extends JScrollPane implements ComponentInterface {


    /**
     * Standard-Konstruktor
     * 
     */
    public SScrollPane(Component component) {
        super(component);
        init();
    }

    /**
     * Initialisiert den ScrollPane
     */
    private void init() {
        setBorder(BorderFactory.createEmptyBorder());
        // One scroll step equals the preferred height of a one-line SLabel, so scrolling moves
        // about one text line.
        getVerticalScrollBar().setUnitIncrement(new SLabel(" ").getPreferredSize().height);
    }

    /**
     * Speichert alle aktuellen Komponenten-Parameter ab
     * 
     * @see de.jalmevio.bau.tools.ui.component.ComponentInterface#saveConfig()
     */
    @Override
    public void saveConfig() {
        // Asks the viewport's children, which hold the wrapped view.
        for (Component o : getViewport().getComponents()) {
            if (o instanceof ComponentInterface) {
                ComponentInterface comp = (ComponentInterface) o;
                comp.saveConfig();
            }
        }
    }

    /**
     * Wird bei Fehlern aufgerufen
     */
    @Override
    public void setError() {

    }
}
