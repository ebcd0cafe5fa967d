/*
 * Toolkit-modal dialog that only collects input for deleting versand files created before a given
 * date. It builds a date field and Löschen/Abbruch buttons, passes itself to a
 * DatenLoeschenController and exposes the widgets through getters; no deletion happens in this
 * class.
 */
package de.jalmevio.bau.ueba.view;

import de.jalmevio.bau.tools.ui.component.SButton;
import de.jalmevio.bau.tools.ui.component.SLabel;
import de.jalmevio.bau.tools.ui.component.SPanel;
import de.jalmevio.bau.tools.ui.component.STitleBorder;
import de.jalmevio.bau.tools.ui.component.layout.SGridLayout;
import de.jalmevio.bau.tools.util.Range;
import de.jalmevio.bau.ueba.controller.DatenLoeschenController;
import de.jalmevio.bau.ueba.utils.ui.UEBADialog;
import de.jalmevio.bau.ueba.utils.ui.component.SDateTextField;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;

public class DatenLoeschenDialog extends UEBADialog {

	private static final String TITLE = "ÜBA SOKA-BAU Versanddateien löschen";

	private SButton btnAbbruch, btnLoeschen;

	private SDateTextField txtFieldDatum;

	public DatenLoeschenDialog(final Window window) {
		super(window, TITLE, Dialog.ModalityType.TOOLKIT_MODAL);
	}

	private void initComponents() {
		btnAbbruch = new SButton("Abbruch");
		btnLoeschen = new SButton("Löschen");
		// Ten columns match the ten-character limit SDateTextField enforces.
		txtFieldDatum = new SDateTextField(10);
	}

	@Override
	protected void initGui() {
		setSize(480, 115);

		// Components are created before the controller receives this dialog, so the getters return
		// them; the panel is built afterwards.
		initComponents();
		new DatenLoeschenController(this);
		initPanel();
	}

	private void initPanel() {
		final SPanel panMain = new SPanel(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// A left-aligned FlowLayout with zero gaps keeps the label and date field side by side at
		// their preferred sizes.
		final SPanel panVersanddateien = new SPanel(new FlowLayout(FlowLayout.LEFT, 0, 0), STitleBorder
				.getTitleBorder("Versanddateien loeschen", true));
		panVersanddateien.add(new SLabel("Alle Versanddateien löschen, die vor folgendem Datum ertellt wurden:"));
		panVersanddateien.add(txtFieldDatum);

		final SPanel panBtns = new SPanel(new SGridLayout());

		panBtns.add(btnLoeschen, new Range(0, 0, 1, 1));
		panBtns.add(btnAbbruch, new Range(1, 0, 1, 1));

		panMain.add(panVersanddateien, BorderLayout.NORTH);
		panMain.add(panBtns, BorderLayout.SOUTH);

		// Placed NORTH so the content stays at its preferred height at the top of the 480x115
		// dialog.
		add(panMain, BorderLayout.NORTH);
	}

	public SButton getBtnAbbruch() {
		return btnAbbruch;
	}

	public SButton getBtnLoeschen() {
		return btnLoeschen;
	}

	public SDateTextField getTxtFieldDatum() {
		return txtFieldDatum;
	}
}
