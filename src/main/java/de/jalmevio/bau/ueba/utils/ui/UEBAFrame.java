package de.jalmevio.bau.ueba.utils.ui;

import de.jalmevio.bau.tools.ui.SFrame;
import de.jalmevio.bau.ueba.controller.Controller;
import de.jalmevio.bau.ueba.utils.ui.component.UebaIcon;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class UEBAFrame extends SFrame{
	//KLASSENVARIABLEN
	/** Instance vom Controller. */
	private Controller controller;
	//ENDE

	//KONSTRUKTOR

	public UEBAFrame() {
		// init expects SFrame to have registered at least one window listener. Otherwise
		// getWindowListeners()[0] throws ArrayIndexOutOfBoundsException.
		init();
	}

	/** Lade Icon und ersetze den WindowListener */
	private void init() {
		this.setIconImage(UebaIcon.LOGO.getIcon().getImage());

		//Remove Old WindowListener and replace it.
		this.removeWindowListener(getWindowListeners()[0]);

		// Only the first listener is replaced. The close request is passed to
		// Controller.pruefeClose together with this frame.
		this.addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent e) {
				Controller.getInstance().pruefeClose(UEBAFrame.this);
			}
		});
	}
	//ENDE

	//INITALISIEREN
	@Override
	protected void initGui() {}
	//ENDE

	//GETTERSETTERS
	protected Controller getController() {
		if(this.controller == null)this.controller = Controller.getInstance();
		return this.controller;
	}
	//ENDE
}
