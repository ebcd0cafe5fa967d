/*
 * Starts the program by getting the Controller singleton and calling start on the Swing event
 * dispatch thread.
 */
package de.jalmevio.bau.ueba;

import de.jalmevio.bau.ueba.controller.Controller;

import javax.swing.SwingUtilities;

/**
 * Programmstart: übergibt an den Controller
 */
public class UEBA {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Controller.getInstance().start();
			}
		});
	}
}
