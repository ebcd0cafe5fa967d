/*
 * Static dialog helpers that call the JOptionPane overloads taking a title, so dialogs opened
 * through them show APP_NAME as their title.
 */
package de.jalmevio.bau.ueba.utils.ui.component;

import java.awt.Component;
import java.awt.HeadlessException;

import javax.swing.JOptionPane;

/**
 * Overriding of JOptionPane for a proper initialization with application name
 */
public class UEBAOptionPane extends JOptionPane {
    private static final String APP_NAME = "ÜBA";
    
    /**
     * {@inheritDoc}
     */
    public static void showMessageDialog(Component parentComponent,
                    Object message, int messageType)
                            throws HeadlessException {
        // Passes a null icon, leaving the default icon for messageType.
        showMessageDialog(parentComponent, message, APP_NAME, messageType,
                          null);
    }
    
    public static int showConfirmDialog(Component parentComponent,
            Object message, int optionType, int messageType)
                    throws HeadlessException {
		return showConfirmDialog(parentComponent, message, APP_NAME, optionType, messageType);
	}
    
    public static int showConfirmDialog(Component parentComponent,
            Object message, int optionType) {
    	// Uses QUESTION_MESSAGE as the message type; the returned int is the JOptionPane option
    	// the user chose.
    	return showConfirmDialog(parentComponent, message, APP_NAME, optionType, QUESTION_MESSAGE);
    }
}
