/*
 * JUnit tests that drive the running program through the Controller singleton and the main frame,
 * using the static helpers from TestHilfe. The program is started once for the class on an emptied
 * data folder with stored master data. Before each test the state is reset, the folder is emptied
 * again and two records are entered, one per course. Calls that open a modal dialog run through
 * spaeter, and antworte then answers the message shown and returns its text for checking; other UI
 * steps run through aufEdt.
 */
package de.jalmevio.bau.ueba;

import static de.jalmevio.bau.ueba.TestHilfe.*;
import static org.junit.Assert.*;

import de.jalmevio.bau.tools.io.SFile;
import de.jalmevio.bau.tools.ui.component.ComponentInterface;
import de.jalmevio.bau.ueba.controller.Controller;
import de.jalmevio.bau.ueba.model.Meldesatz;
import de.jalmevio.bau.ueba.view.DatenLadenDialog;
import de.jalmevio.bau.ueba.view.DatenLoeschenDialog;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * Die Dateifunktionen: Versanddatei, Drucken, vorläufige Datei, Versanddateien laden und löschen
 */
public class DateienTest {

	@BeforeClass
	public static void starteProgramm() throws Exception {
		leereDatenOrdner();
		schreibeStammdaten();
		starte();
	}

	@Before
	public void zweiKurse() throws Exception {
		zuruecksetzen();
		leereDatenOrdner();
		// Courses MAURER-01 and ZIMMER-02 each get one trainee, so the print test expects two
		// PDFs.
		fuegeHinzu("MAURER-01", "Müller", "4", "2", "12,5");
		fuegeHinzu("ZIMMER-02", "Schmidt", "10", "0", "7");
	}

	private File erzeugeVersanddatei(final boolean drucken) throws Exception {
		spaeter(new Runnable() {
			public void run() {
				controller().pruefeVersanddateiErzeugen(drucken);
			}
		});
		// The confirmation text names the new file, which carries VERSAND_PREFIX.
		assertTrue(antworte(JOptionPane.OK_OPTION).contains(Controller.VERSAND_PREFIX));
		controller().loadVersanddateien();
		// Exactly one send file exists, since the folder is emptied before each test.
		assertEquals(1, controller().getVersanddateien().length);
		return controller().getVersanddateien()[0];
	}

	@Test
	public void versanddateiMitKopfzeileUndSaetzen() throws Exception {
		File datei = erzeugeVersanddatei(false);

		List<String> zeilen = SFile.getContent(datei);
		assertEquals(3, zeilen.size());
		String kopf = zeilen.get(0);
		// The header starts with KOMEL, the stored RZN and Kenn-Nr, and the Bezug '12.2026'.
		assertTrue(kopf.startsWith("KOMEL" + "12345600" + "123403" + "12.2026"));
		// 5 + 8 + 6 + 7 + 8 characters before it put the training site at index 34, padded up to
		// column 88.
		assertEquals("Bauzentrum Nord", kopf.substring(34, 88).trim());
		// The two records sum to 17500 ATW cents, a count of 2, 2000 Int cents and 1250 + 700 =
		// 1950 travel cost cents.
		assertEquals("000000017500", kopf.substring(88, 100));
		assertEquals("000000000002", kopf.substring(100, 112));
		assertEquals("000000002000", kopf.substring(112, 124));
		assertEquals("000000001950", kopf.substring(124, 136));

		// Each record line is 173 characters long and parses back into the values that were
		// entered.
		assertEquals(173, zeilen.get(1).length());
		Meldesatz satz = new Meldesatz(true, zeilen.get(1));
		assertEquals("Müller", satz.getAnName().trim());
		assertEquals("MAURER-01", satz.getKursId().trim());
		assertEquals(20.0, satz.getIntBetragAsDouble(), 0);
		assertEquals(12.5, satz.getFahrtkostenAsDouble(), 0);
		assertEquals(datei.getName(), frame().getLblDatei().getText());
		assertTrue(frame().getBtnDatenDrucken().isEnabled());
	}

	@Test
	public void versanddateiUndDruckenGibtEinPdfJeKurs() throws Exception {
		File datei = erzeugeVersanddatei(true);
		warte();

		File[] pdfs = new File(Controller.DATEN_ORDNER).listFiles();
		int anzahl = 0;
		for (File pdf : pdfs) {
			if (pdf.getName().endsWith(".pdf")) {
				anzahl++;
				PdfReader reader = new PdfReader(pdf.getPath());
				String text = new PdfTextExtractor(reader).getTextFromPage(1);
				assertTrue(text.contains(datei.getName()));
				// 175,00 + 20,00 + 19,50 = 214,50 is the total printed in each PDF.
				assertTrue(text.contains("214,50"));
				reader.close();
			}
		}
		assertEquals(2, anzahl);
	}

	@Test
	public void vorlaeufigSpeichernLadenUndBeimStartAnbieten() throws Exception {
		spaeter(new Runnable() {
			public void run() {
				controller().pruefeDatenVorlaeufigSpeichern();
			}
		});
		antworte(JOptionPane.OK_OPTION);
		// Two record lines and no header line.
		assertEquals(2, SFile.getContent(Controller.VORLAEUFIGE_DATEI).size());

		// Gespeichert: Neu fragt nicht
		aufEdt(new Runnable() {
			public void run() {
				controller().neu();
				controller().menuVorlaeufigeDateiLaden();
			}
		});
		assertEquals(2, frame().getDataTable().getRowCount());
		assertEquals("12.2026", frame().getTxtFieldBezug().getText());
		// The provisional file lacks VERSAND_PREFIX, so no file is shown as current.
		assertEquals("", frame().getLblDatei().getText().trim());

		// Repeats the start-up step: the offer to load provisional data appears, and yes loads
		// both records.
		zuruecksetzen();
		spaeter(new Runnable() {
			public void run() {
				controller().pruefeMeldedatenVorhanden(frame());
			}
		});
		antworte(JOptionPane.YES_OPTION);
		assertEquals(2, frame().getDataTable().getRowCount());
	}

	@Test
	public void versanddateiLadenZeigtAnzahlUndSumme() throws Exception {
		final File datei = erzeugeVersanddatei(false);
		zuruecksetzen();

		spaeter(new Runnable() {
			public void run() {
				controller().menuVersandDateiLaden();
			}
		});
		final DatenLadenDialog dialog = warteAufFenster(DatenLadenDialog.class);
		aufEdt(new Runnable() {
			public void run() {
				dialog.getList().setSelectedIndex(0);
			}
		});
		assertEquals("2", dialog.getLblDatensaetze().getText());
		assertEquals("214,50", dialog.getLblGesamtsumme().getText());

		aufEdt(new Runnable() {
			public void run() {
				dialog.getBtnLaden().doClick();
			}
		});
		assertFalse(dialog.isShowing());
		// Closing the dialog stores its settings as a properties file under CONFIGPATH.
		assertTrue(new File(ComponentInterface.CONFIGPATH, DatenLadenDialog.class.getName() + ".properties").exists());
		assertEquals(2, frame().getDataTable().getRowCount());
		assertEquals("Schmidt, Hans", frame().getDataTable().getValueAt(1, 2));
		assertEquals(datei.getName(), frame().getLblDatei().getText());
	}

	@Test
	public void datenLadenLehntZuKurzeZeileAb() throws Exception {
		final File datei = new File(Controller.DATEN_ORDNER, Controller.VERSAND_PREFIX + "20260101_120000.txt");
		// The header line is skipped and the second line is too short, so loading must fail.
		SFile.write(datei, Arrays.asList("KOMEL", "0012.2026 zu kurz"));

		spaeter(new Runnable() {
			public void run() {
				controller().menuVersandDateiLaden();
			}
		});
		// Answers yes to the discard prompt, since the records entered before the test are
		// unsaved.
		antworte(JOptionPane.YES_OPTION);
		final DatenLadenDialog dialog = warteAufFenster(DatenLadenDialog.class);
		spaeter(new Runnable() {
			public void run() {
				dialog.getList().setSelectedIndex(0);
			}
		});
		spaeter(new Runnable() {
			public void run() {
				dialog.getBtnLaden().doClick();
			}
		});
		// Der toolkit-modale Ladedialog sperrt jede Meldung, die er nicht selbst besitzt
		Window meldung = null;
		for (int i = 0; i < 200 && meldung == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w != dialog && w != frame()) {
					meldung = w;
				}
			}
		}
		// The error message must belong to the load dialog, because datenLaden uses it as parent.
		assertSame(dialog, meldung.getOwner());
		assertTrue(antworte(JOptionPane.OK_OPTION).contains(datei.getName()));
		// After the failure the dialog stays open for another choice.
		assertTrue(dialog.isShowing());
		assertEquals(0, frame().getDataTable().getRowCount());
		aufEdt(new Runnable() {
			public void run() {
				dialog.getBtnAbbruch().doClick();
			}
		});
	}

	@Test
	public void versanddateienVorDemDatumLoeschen() throws Exception {
		File alt = new File(Controller.DATEN_ORDNER, Controller.VERSAND_PREFIX + "20200101_120000.txt");
		File neu = new File(Controller.DATEN_ORDNER, Controller.VERSAND_PREFIX + "20200102_120000.txt");
		SFile.write(alt, Arrays.asList("KOMEL"));
		SFile.write(neu, Arrays.asList("KOMEL"));

		spaeter(new Runnable() {
			public void run() {
				new DatenLoeschenDialog(frame());
			}
		});
		final DatenLoeschenDialog dialog = warteAufFenster(DatenLoeschenDialog.class);
		// '2.1.2020' has a one-digit day and month and is refused with a format hint, so no file
		// is deleted.
		loescheBis(dialog, "2.1.2020");
		assertTrue(antworte(JOptionPane.OK_OPTION).contains("DD.MM.YYYY"));
		assertTrue(alt.exists());

		loescheBis(dialog, "02.01.2020");
		// Only files dated before 02.01.2020 go, so the file from 01.01.2020 is deleted and the
		// one from 02.01.2020 stays.
		assertTrue(antworte(JOptionPane.OK_OPTION).contains("1 Versanddatei"));
		assertFalse(alt.exists());
		assertTrue(neu.exists());
	}

	/**
	 * The date is set directly, but the click runs through spaeter because it opens a message.
	 */
	private void loescheBis(final DatenLoeschenDialog dialog, final String datum) throws Exception {
		aufEdt(new Runnable() {
			public void run() {
				dialog.getTxtFieldDatum().setText(datum);
			}
		});
		spaeter(new Runnable() {
			public void run() {
				dialog.getBtnLoeschen().doClick();
			}
		});
	}
}
