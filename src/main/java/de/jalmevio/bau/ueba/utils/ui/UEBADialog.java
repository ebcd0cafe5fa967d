/*
 * Dialog base that hands the logo image as window icon to the inherited setup, leaves the GUI hook
 * empty and fetches the shared Controller only on request.
 */
package de.jalmevio.bau.ueba.utils.ui;

import de.jalmevio.bau.tools.ui.SDialog;
import de.jalmevio.bau.ueba.controller.Controller;
import de.jalmevio.bau.ueba.utils.ui.component.UebaIcon;

import java.awt.Dialog;
import java.awt.Window;

public class UEBADialog extends SDialog {
	//KLASSENVARIABLEN
	/** Instance vom Controller. */
	private Controller controller;
	//ENDE
	
	//KONSTRUKTOR
	public UEBADialog(Window frame, String title, final Dialog.ModalityType modalityType){
		super(frame, title, modalityType, UebaIcon.LOGO.getIcon().getImage());
	}
	//ENDE

	//INITIALISIEREN
	@Override
	protected void initGui() {}
	//ENDE

	//GETTERSETTERS
	/**
	 * Controller-Instance
	 *
	 * @return Controller-Instance
	 */
	public Controller getController() {
		// The Controller is looked up on first call and cached, so later calls return the same
		// reference.
		if(this.controller == null)this.controller = Controller.getInstance();
		return this.controller;
	}
	//ENDE
}
