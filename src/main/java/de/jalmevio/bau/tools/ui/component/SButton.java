/*
 * JButton whose title constructor also uses the title as tooltip, and whose second constructor
 * sets the initial enabled state instead.
 */
package de.jalmevio.bau.tools.ui.component;

import javax.swing.JButton;

/**
 * Button-Unterstützung
 */
public class SButton extends JButton {


    /**
     * Standard-Konstruktor
     *
     */
    public SButton(String title) {
        super(title);
        setToolTipText(title);
    }

    /**
     * Standard-Konstruktor mit Parameter enabled
     *
     */
    public SButton(String text, boolean enabled) {
        // This constructor sets no tooltip.
        super(text);
        setEnabled(enabled);
    }
}
