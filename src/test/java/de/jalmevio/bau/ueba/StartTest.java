/*
 * Runs the very first start with no master data: the master data dialog must appear before any
 * main window, reject invalid entries with a message, and only after a valid save store the values
 * and open the main window. Each rejected save is queued and its message answered, so the test
 * thread never blocks on a modal dialog.
 */
package de.jalmevio.bau.ueba;

import static de.jalmevio.bau.ueba.TestHilfe.*;
import static org.junit.Assert.*;

import de.jalmevio.bau.tools.ui.component.ComponentInterface;
import de.jalmevio.bau.ueba.utils.ui.UEBAProperties;
import de.jalmevio.bau.ueba.view.StammdatenDialog;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.border.MatteBorder;

import org.junit.Test;

/**
 * Erster Start ohne Stammdaten: erst der Stammdaten-Dialog, dann das Hauptfenster
 */
public class StartTest {

	@Test
	public void ersterStartFragtStammdatenAbUndSpeichertSie() throws Exception {
		leereDatenOrdner();
		// Without the master data file the start must ask for master data first.
		CONF.delete();
		// Zuletzt über dem oberen Bildschirmrand gespeichert
		schreibeProperties(new File(ComponentInterface.CONFIGPATH, StammdatenDialog.class.getName() + ".properties"),
				"LocationX", "10.0", "LocationY", "-60.0", "SizeWidth", "480.0", "SizeHeight", "300.0");

		UEBA.main(new String[0]);
		final StammdatenDialog dialog = warteAufFenster(StammdatenDialog.class);
		assertNull(controller().getMainFrame());
		// A dialog saved 60 pixels above the screen edge must be moved down to y = 0.
		assertEquals(0, dialog.getY());

		// Leerer Tagessatz: abgelehnt mit Meldung
		speichere(dialog, "123403", "");
		assertTrue(antworte(JOptionPane.OK_OPTION).contains("Tagessätze"));

		// Falsche Prüfziffer der Kenn-Nr, dann zu hoher Tagessatz: abgelehnt, Feld markiert
		speichere(dialog, "123404", "12,50");
		assertTrue(antworte(JOptionPane.OK_OPTION).contains("Kenn-Nr."));
		assertTrue(dialog.getTxtFieldKennNr().getBorder() instanceof MatteBorder);
		speichere(dialog, "123403", "120,01");
		// 120,01 is rejected as too high an ATW rate.
		assertTrue(antworte(JOptionPane.OK_OPTION).contains("ATW-Tagessatz"));

		speichere(dialog, "123403", "12,50");
		warteAufHauptfenster();
		assertFalse(dialog.isShowing());
		assertEquals("12345600", UEBAProperties.getPropertie("RZNAbs"));
		assertEquals("123403", UEBAProperties.getPropertie("KennNr"));
		assertEquals("12,50", UEBAProperties.getPropertie("TSATW"));
		assertEquals(0, frame().getDataTable().getRowCount());
		// No LookIntTage key was written, so the Int days field is editable.
		assertTrue(frame().getTxtFieldIntTage().isEditable());

		// Mit den neuen Sätzen: 4 ATW-Tage zu 12,50
		aufEdt(new Runnable() {
			public void run() {
				frame().getTxtFieldATWTage().setText("4", true);
			}
		});
		// The rate just entered applies at once: 4 × 12,50 = 50,00.
		assertEquals("50,00", frame().getTxtFieldATWBetrag().getText());
	}

	/**
	 * Fills every field with fixed valid values except the two under test, then queues the save
	 * click, since saving may show a modal message that the caller must answer.
	 */
	private void speichere(final StammdatenDialog dialog, final String kennNr, final String tagessatz) throws Exception {
		aufEdt(new Runnable() {
			public void run() {
				dialog.getTxtFieldNameAbs().setText("Bauzentrum Nord");
				dialog.getTxtFieldRznAbs().setText("12345600");
				dialog.getTxtFieldKennNr().setText(kennNr, true);
				dialog.getTxtFieldTagessatzAtwTage().setText(tagessatz, true);
				dialog.getTxtFieldTagessatzIntTage().setText("10,00", true);
			}
		});
		spaeter(new Runnable() {
			public void run() {
				dialog.getBtnSichern().doClick();
			}
		});
	}
}
