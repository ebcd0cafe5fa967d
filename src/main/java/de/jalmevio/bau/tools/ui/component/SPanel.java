/*
 * JPanel that forwards saveConfig to its ComponentInterface children and passes its background
 * color down through tracked children. Components added with constraints are recorded in a list,
 * and refreshBackground walks that list, recursing into nested SPanels. The no-argument and border
 * constructors install a BorderLayout; the layout constructors keep the given layout.
 */
package de.jalmevio.bau.tools.ui.component;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Standardelement für diverse Abstandselemente
 */
public class SPanel extends JPanel implements ComponentInterface {

    /**
     * Only components passed through add(Component, Object) are recorded here.
     * Container.add(Component) goes straight to addImpl, so those children are not reached by
     * refreshBackground.
     */
    private List<Component> components = new ArrayList<Component>();

    /**
     * Standard-Konstruktor, Setzt BorderLayout dahinter
     */
    public SPanel() {
        super();
        initLayout();
    }

    /**
     * Standard-Konstruktor mit Layout
     * 
     * @param layout
     */
    public SPanel(LayoutManager layout) {
        // No initLayout here, so neither a BorderLayout nor the empty border is set.
        super(layout);
    }

    /**
     * Standard-Konstruktor mit BorderLayout dahinter und Eigenem Rand
     * 
     * @param border
     */
    public SPanel(Border border) {
        super();
        initLayout();
        setBorder(border);
    }

    /**
     * Standard-Konstruktor mit Layout und Rand
     * 
     * @param layout
     * @param border
     */
    public SPanel(LayoutManager layout,
                  Border border) {
        super(layout);
        setBorder(border);
    }

    /**
     * Initialisiert ein BorderLayout, ohne Rand
     */
    private void initLayout() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(0,
                                                  0,
                                                  0,
                                                  0));
    }

    /**
     * Speichert alle aktuellen Komponenten-Parameter ab
     * 
     * @see de.jalmevio.bau.tools.ui.component.ComponentInterface#saveConfig()
     */
    @Override
    public void saveConfig() {
        // Only direct children are asked; deeper levels are reached through each child's own
        // saveConfig.
        for (Component o : getComponents()) {
            if (o instanceof ComponentInterface) {
                ComponentInterface comp = (ComponentInterface) o;
                comp.saveConfig();
            }
        }
    }

    @Override
    public void add(Component comp,
                    Object constraints) {
        components.add(comp);
        addImpl(comp,
                constraints,
                -1);
    }

    /**
     * Uebertraegt die Hintergrundfarbe auf die enthaltenen Komponenten
     */
    public void refreshBackground() {
        for (int i = 0; i < components.size(); i++) {
            Component comp = components.get(i);
            // Buttons and panels always take this panel's background. Labels take it only while
            // isColorSet is false, so white content labels keep their color.
            if (comp instanceof SButton || comp instanceof SLabel || comp instanceof SPanel) {
                if (comp instanceof SLabel) {
                    if (!((SLabel) comp).isColorSet()) {
                        comp.setBackground(getBackground());
                    }
                } else {
                    comp.setBackground(getBackground());
                }
            }
            // Recursing after the child's color is set lets the color flow down level by level.
            if (comp instanceof SPanel) {
                ((SPanel) comp).refreshBackground();
            }
        }
    }

    /**
     * Ohne Funktion
     */
    public void interrupt() {

    }

    /**
     * Wird bei Fehlern aufgerufen
     */
    @Override
    public void setError() {

    }

}
