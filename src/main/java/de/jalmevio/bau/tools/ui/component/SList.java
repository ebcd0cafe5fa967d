/*
 * JList whose setSelectedIndex swallows any exception, and which tries to preselect the first
 * entry when its model is not empty at construction.
 */
package de.jalmevio.bau.tools.ui.component;

import javax.swing.JList;

/**
 * Unterstützung von Standard-JList
 */
public class SList extends JList<Object> {

    /**
     * Standard-Konstruktor
     * 
     */
    public SList() {
        super();
        init();
    }

    /**
     * Initialisierung eines SLists
     */
    private void init() {
        try {
            if (getModel().getSize() > 0) {
                setSelectedIndex(0);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 
     * @see javax.swing.JList#setSelectedIndex(int)
     */
    @Override
    public void setSelectedIndex(int index) {
        // Any exception from the selection is dropped, so callers never see it.
        try {
            super.setSelectedIndex(index);
        } catch (Exception e) {

        }
    }
}
