/*
 * Toolkit-modal dialog for loading data: it builds a single-selection file list, two value labels
 * and Laden/Abbruch buttons, then hands itself to a DatenLadenController. The widgets are exposed
 * through the getters at the bottom; the dialog itself attaches no listeners and fills in no
 * values. initGui resets the controller's loaded flag to false before anything is built.
 */
package de.jalmevio.bau.ueba.view;

import de.jalmevio.bau.tools.ui.component.SButton;
import de.jalmevio.bau.tools.ui.component.SLabel;
import de.jalmevio.bau.tools.ui.component.SList;
import de.jalmevio.bau.tools.ui.component.SPanel;
import de.jalmevio.bau.tools.ui.component.STitleBorder;
import de.jalmevio.bau.tools.ui.component.layout.SGridLayout;
import de.jalmevio.bau.tools.util.Range;
import de.jalmevio.bau.ueba.controller.Controller;
import de.jalmevio.bau.ueba.controller.DatenLadenController;
import de.jalmevio.bau.ueba.utils.ui.UEBADialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Dialog zum Laden der Daten
 */
public class DatenLadenDialog extends UEBADialog {

	private static final String TITLE = "ÜBA SOKA-BAU Daten laden";
	
	private SButton btnLaden;
	private SButton btnAbbruch;
	private SLabel lblDatensaetze;
	private SLabel lblGesamtsumme;
	private SList list;
	
	/**
	 * Constructor
	 * 
	 * @param owner
	 *            owning window
	 */
	public DatenLadenDialog(final Window owner) {
		// Toolkit-modal: while shown, it blocks input to all windows of the same toolkit.
		super(owner, TITLE, Dialog.ModalityType.TOOLKIT_MODAL);
	}

	/**
	 * Initialisieren der GUI
	 */
	@Override
	protected void initGui() {
		// Setzen des Flags das Kennzeichnet, ob die Daten
		// geladen wurden.
		getController().setDatenGeladen(false);
		// Components must exist before the controller is constructed with this dialog, so its
		// getters return the created widgets rather than null; the panels are laid out afterwards.
		setSize(300, 400);
		initComponents();
		new DatenLadenController(this);
		initPanel();
	}

	/**
	 * Initialisieren der Komponenten
	 */
	private void initComponents() {
		getController().setDatenGeladen(false);
		
		btnAbbruch = new SButton("Abbruch");
		btnLaden = new SButton("Laden");
		
		// Starts empty; its text is set later by code using the getter, as with lblGesamtsumme.
		lblDatensaetze = new SLabel("", SwingConstants.LEFT, SLabel.KEY_INHALT);
		lblDatensaetze.setForeground(Controller.COLOR_BLUE);
		
		lblGesamtsumme = new SLabel("", SwingConstants.LEFT, SLabel.KEY_INHALT);
		lblGesamtsumme.setForeground(Controller.COLOR_BLUE);
		
		list = new SList();
		// At most one file in the list can be selected at a time.
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * Initialisieren des Panels
	 */
	private void initPanel() {
		SPanel panMain = new SPanel();

		SPanel panSub = new SPanel();

		SPanel panInfo = new SPanel(new SGridLayout(), STitleBorder.getTitleBorder("Infos für die Datenübertragung", true));
		SPanel panVersanddateien = new SPanel(STitleBorder.getTitleBorder("Versanddateien", true));

		panInfo.add(new SLabel("Anzahl der Datensätze:", Controller.COLOR_BLUE), new Range(0, 0, 1, 1));
		panInfo.add(lblDatensaetze, new Range(1, 0, 1, 1));
		panInfo.add(new SLabel("Gesamntsumme:", Controller.COLOR_BLUE), new Range(0, 1, 1, 1));
		panInfo.add(lblGesamtsumme, new Range(1, 1, 1, 1));
		
		panVersanddateien.add(list);
		
		panSub.add(panVersanddateien);
		
		// Komponenten SOUTH einfügen
		panSub.add(panInfo, BorderLayout.SOUTH);
		// add - Default Border Layout
		panMain.add(panSub);
		panMain.add(initPanBtns(), BorderLayout.SOUTH);
		add(panMain);
	}

	/**
	 * Initalisiert das unterste Panel (Buttons)
	 * 
	 * @return Panel mit den entsprechenden Buttons
	 */
	private SPanel initPanBtns() {
		// The FlowLayout keeps the button grid at its preferred size and centred instead of
		// stretching it across the dialog width.
		SPanel panMain = new SPanel(new FlowLayout(FlowLayout.CENTER));
		SPanel panSub = new SPanel(new SGridLayout());

		panSub.add(btnLaden, new Range(0, 0, 1, 1));
		panSub.add(btnAbbruch, new Range(1, 0, 1, 1));

		panMain.add(panSub);
		return panMain;
	}
	
	/**
	 * Accessors for the widgets, so code outside the dialog, such as the controller built with it,
	 * can reach them.
	 */
	public SButton getBtnAbbruch() {
		return btnAbbruch;
	}
	
	public SButton getBtnLaden() {
		return btnLaden;
	}

	public SLabel getLblDatensaetze() {
		return lblDatensaetze;
	}
	
	public SLabel getLblGesamtsumme() {
		return lblGesamtsumme;
	}
	
	public SList getList() {
		return list;
	}
}
