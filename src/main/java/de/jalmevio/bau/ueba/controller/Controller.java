/*
 * Keeps one in-memory list of Meldesatz records behind the main window and connects the form, the
 * table and the files in the data folder. Form actions first validate the input with
 * pruefeEingaben, then change the list, set datenGeaendert and rebuild the table and footer
 * through fillTable, which also records a snapshot of the form. Send files hold a KOMEL header
 * line followed by one fixed-width line per record, while the provisional file holds only the
 * record lines; datenLaden reads both kinds back. The datenGeaendert flag controls the discard
 * prompts in neu, in the load menus and in pruefeClose. mainFrame must be set, by
 * pruefeMeldedatenVorhanden or by start, before most methods run.
 */
package de.jalmevio.bau.ueba.controller;

import de.jalmevio.bau.tools.io.SFile;
import de.jalmevio.bau.tools.lang.SString;
import de.jalmevio.bau.tools.ui.component.STextField;
import de.jalmevio.bau.tools.util.Sys;
import de.jalmevio.bau.ueba.controller.pdf.PdfGenerater;
import de.jalmevio.bau.ueba.model.Meldesatz;
import de.jalmevio.bau.ueba.utils.ui.UEBAFrame;
import de.jalmevio.bau.ueba.utils.ui.UEBAProperties;
import de.jalmevio.bau.ueba.utils.ui.component.UEBAOptionPane;
import de.jalmevio.bau.ueba.view.DatenLadenDialog;
import de.jalmevio.bau.ueba.view.MainFrame;
import de.jalmevio.bau.ueba.view.StammdatenDialog;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FilenameFilter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * Zentrale Steuerung: Stammdaten, Meldesätze, Tabelle und Dateien
 */
public class Controller {
	/*** Konstanten ***/
	public static final String VERSION = "03.01.00";

	public static final Color COLOR_BLUE = new Color(0, 0, 160);
	public static final Color COLOR_RED = new Color(190, 0, 0);

	/** Zwei Nachkommastellen, Dezimalkomma, keine Tausenderpunkte, z.B. "12,50" */
	public static final DecimalFormat dfDouble = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.GERMAN));
	/** Vierstellig mit führenden Nullen, z.B. "0007" */
	public static final DecimalFormat dfInt4Stellig = new DecimalFormat("0000");

	/** Alle Dateien liegen im Ordner data (relativ zum Arbeitsverzeichnis), auch die PDF-Listen */
	public static final String DATEN_ORDNER = "data";
	/**
	 * Marks send files: loadVersanddateien lists only names with this prefix, and datenLaden makes
	 * only such files the current file.
	 */
	public static final String VERSAND_PREFIX = "ÜBA_Versand_";
	/**
	 * Its name lacks VERSAND_PREFIX, so it never shows up among the send files, and loading it
	 * leaves aktuelleDatei null.
	 */
	public static final File VORLAEUFIGE_DATEI = new File(DATEN_ORDNER, "ÜBA_Vorlaeufig.txt");

	/*** Attribute ***/
	private static Controller instance;

	/**
	 * Set first by pruefeMeldedatenVorhanden while MainFrame is still being built, then again by
	 * start; getMainFrame returns null before that.
	 */
	private MainFrame mainFrame;

	/**
	 * Master data read from the properties in ladeStammdaten; rznAbs and kennNr go into every
	 * KOMEL header line.
	 */
	private String aStaette = "";
	private String rznAbs = "";
	private String kennNr = "";
	private String tsatw = "";
	private String tsint = "";
	private boolean stammdatenOk = false;

	/**
	 * Source of truth for the table: fillTable adds rows in list order, so a table row index is
	 * also the list index used by dataTableRowSelected, aendern and loeschen.
	 */
	private List<Meldesatz> listMeldesaetze = new ArrayList<Meldesatz>();
	/** Wahr, wenn Datensätze seit dem letzten Speichern hinzugefügt, geändert oder gelöscht wurden */
	private boolean datenGeaendert = false;
	/** Aktuelle Versanddatei (erzeugt oder geladen) */
	private File aktuelleDatei;
	private File[] versanddateien = new File[0];
	private boolean datenGeladen = false;



	/*** Konstruktor ***/
	private Controller() {
		// Creates the data folder up front so that later writes and listings have a folder to work
		// in; mkdirs does nothing when it already exists.
		new File(DATEN_ORDNER).mkdirs();
	}

	/**
	 * Created on first use and not synchronized; main makes the first call on the Swing event
	 * thread.
	 */
	public static Controller getInstance() {
		if (instance == null) {
			instance = new Controller();
		}
		return instance;
	}



	/*** Programmstart ***/
	public void start() {
		// Master data are loaded before the check so that isStammdatenPlausibel sees the stored
		// RZN and Kenn-Nr.
		ladeStammdaten();

		// Ohne plausible RZN und Kenn-Nr zuerst die Stammdaten erfassen (modal; Abbruch beendet das Programm)
		if (!isStammdatenPlausibel()) {
			new StammdatenDialog(null);
		}

		// The frame is built only after the master data step, so the StammdatenDialog above gets a
		// null owner.
		this.mainFrame = new MainFrame();
		// Das Schließen läuft nur über pruefeClose (UEBAFrame)
		this.mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	}

	private void ladeStammdaten() {
		this.aStaette = UEBAProperties.getPropertie("AStaette");
		this.rznAbs = UEBAProperties.getPropertie("RZNAbs");
		this.kennNr = UEBAProperties.getPropertie("KennNr");
		this.tsatw = UEBAProperties.getPropertie("TSATW");
		this.tsint = UEBAProperties.getPropertie("TSInt");
		this.stammdatenOk = isStammdatenPlausibel();
	}

	/**
	 * Both numbers must have the lengths from Sys and a correct check digit per
	 * PruefzifferController, and the Kenn-Nr must contain only digits. Any exception thrown during
	 * the check counts as not plausible.
	 */
	private boolean isStammdatenPlausibel() {
		try {
			return rznAbs.length() == Sys.RZN_NR_LENGTH && PruefzifferController.isRznPruefzifferKorrekt(rznAbs)
					&& kennNr.matches("[0-9]{" + Sys.KENN_NR_LAENGE + "}") && PruefzifferController.isPruefzifferKorrekt(kennNr);
		} catch (Exception fehler) {
			return false;
		}
	}



	/*** Tabelle ***/
	public void fillTable(MainFrame frame) {
		// Rebuilds the table from scratch: the model is cast to DefaultTableModel and emptied,
		// then each record adds one row while the five number columns are summed in the same pass.
		DefaultTableModel model = (DefaultTableModel) frame.getDataTable().getModel();
		model.setRowCount(0);

		int atwTage = 0;
		int intTage = 0;
		double atwBetrag = 0;
		double intBetrag = 0;
		double fahrtkosten = 0;

		for (int i = 0; i < listMeldesaetze.size(); ++i) {
			Meldesatz meldesatz = listMeldesaetze.get(i);
			// Joins the parts as 'Name, Vorname' and trims again, e.g. 'Schmidt' and 'Hans' give
			// 'Schmidt, Hans'; an empty first name leaves 'Schmidt,'.
			String name = (meldesatz.getAnName().trim() + ", " + meldesatz.getAnVorname().trim()).trim();

			// The first column is the 1-based position in the list, not a value stored in the
			// record.
			model.addRow(new Object[] { i + 1, meldesatz.getAnNr().trim(), name, meldesatz.getAtwTageAsInteger(),
					meldesatz.getAtwBetragAsDouble(), meldesatz.getIntTageAsInteger(), meldesatz.getIntBetragAsDouble(),
					meldesatz.getFahrtkostenAsDouble() });

			atwTage += meldesatz.getAtwTageAsInteger();
			intTage += meldesatz.getIntTageAsInteger();
			atwBetrag += meldesatz.getAtwBetragAsDouble();
			intBetrag += meldesatz.getIntBetragAsDouble();
			fahrtkosten += meldesatz.getFahrtkostenAsDouble();
		}

		// Fußzeile: Summen der fünf Zahlenspalten
		DefaultTableModel footer = (DefaultTableModel) frame.getFooterTable().getModel();
		// Footer row 0 uses the same column indices 3 to 7 as the data rows, so each sum sits
		// under its column.
		footer.setValueAt(atwTage, 0, 3);
		footer.setValueAt(atwBetrag, 0, 4);
		footer.setValueAt(intTage, 0, 5);
		footer.setValueAt(intBetrag, 0, 6);
		footer.setValueAt(fahrtkosten, 0, 7);

		frame.getLblAnzahlDatensaetze().setText(listMeldesaetze.size());
		// The grand total adds ATW, Int and travel costs, e.g. 175.0 + 20.0 + 19.5 = 214.5.
		frame.getLblGesamtsumme().setText(atwBetrag + intBetrag + fahrtkosten);
		zeigeDatei(frame);

		// A rebuilt table has no selection, so change and delete are disabled; merkeFeldinhalte
		// then takes the current form as the unchanged state for isFeldinhalteGeandert.
		setAuswahlAktiv(frame, false);
		frame.merkeFeldinhalte();
	}

	/**
	 * Empties the list and resets the change flag without asking; neu and
	 * menuVorlaeufigeDateiLaden ask through pruefeDatenVerwerfen first. aktuelleDatei is left as
	 * it is.
	 */
	public void clearDataTable() {
		listMeldesaetze.clear();
		datenGeaendert = false;
		fillTable(getMainFrame());
	}

	/** Name der aktuellen Versanddatei; Drucken erst, wenn es eine gibt */
	private void zeigeDatei(MainFrame frame) {
		// Shows an empty name when no file is current; printing needs a file because print passes
		// its name to the PDF.
		frame.getLblDatei().setText(aktuelleDatei == null ? "" : aktuelleDatei.getName());
		frame.getBtnDatenDrucken().setEnabled(aktuelleDatei != null);
		frame.getMenuItemDatenDrucken().setEnabled(aktuelleDatei != null);
	}

	/** Löschen und Ändern (Buttons und Menü) nur mit ausgewählter Zeile */
	private void setAuswahlAktiv(MainFrame frame, boolean aktiv) {
		frame.getBtnLoeschen().setEnabled(aktiv);
		frame.getBtnAendern().setEnabled(aktiv);
		frame.getMenuItemLoeschen().setEnabled(aktiv);
		frame.getMenuItemAendern().setEnabled(aktiv);
	}

	public void dataTableRowSelected() {
		int row = getMainFrame().getDataTable().getSelectedRow();

		// getSelectedRow is -1 when nothing is selected, for example after clearSelection in
		// leereFelder, so the form is left alone.
		if (row == -1) { return; }

		// Table row and list index match because fillTable adds rows in list order.
		Meldesatz meldesatz = listMeldesaetze.get(row);
		MainFrame frame = getMainFrame();

		frame.getCheckBoxKorrekturmeldung().setSelected(meldesatz.isKorrektur());
		frame.getTxtFieldBezug().setText(meldesatz.getBezug().trim());
		frame.getTxtFieldKursId().setText(meldesatz.getKursId().trim());
		frame.getTxtFieldBeginnUeA().setText(meldesatz.getBeginnUEA().trim());
		frame.getTxtFieldEndeUeA().setText(meldesatz.getEndeUEA().trim());
		frame.getTxtFieldAnName().setText(meldesatz.getAnName().trim());
		frame.getTxtFieldAnVorname().setText(meldesatz.getAnVorname().trim());
		frame.getTxtFieldAnNr().setText(meldesatz.getAnNr().trim());
		frame.getTxtFieldBknABetrieb().setText(meldesatz.getBknABetrieb().trim());
		// Tage vor dem Betrag setzen, da der Listener der Tage den Betrag neu berechnet
		frame.getTxtFieldATWTage().setText(meldesatz.getAtwTageAsInteger() + "", true);
		// Amounts are shown in dfDouble form, e.g. 12.5 becomes '12,50'.
		frame.getTxtFieldATWBetrag().setText(dfDouble.format(meldesatz.getAtwBetragAsDouble()));
		frame.getTxtFieldIntTage().setText(meldesatz.getIntTageAsInteger() + "", true);
		frame.getTxtFieldIntBetrag().setText(dfDouble.format(meldesatz.getIntBetragAsDouble()));
		frame.getTxtFieldFahrtkosten().setText(dfDouble.format(meldesatz.getFahrtkostenAsDouble()), true);
		frame.getTxtFieldPersonalNr().setText(meldesatz.getPersonalNr().trim());

		setAuswahlAktiv(frame, true);
		// Recording the filled form means only edits made after the selection count as unsaved
		// input.
		frame.merkeFeldinhalte();
	}



	/*** Formular ***/
	public void hinzufuegen() {
		if (!pruefeEingaben()) { return; }

		// Created only after pruefeEingaben has passed, which has already rewritten Fahrtkosten
		// and empty day fields in the form; false with no raw line sets this apart from the
		// line-reading use in datenLaden.
		listMeldesaetze.add(new Meldesatz(false, null));
		// Marks unsaved data, which the discard and close prompts check.
		datenGeaendert = true;
		fillTable(getMainFrame());
		// Only part 2 is cleared, so Bezug, Kurs-ID and course dates stay in place for the next
		// trainee.
		leereFelder(false);
	}

	public void aendern() {
		int row = getMainFrame().getDataTable().getSelectedRow();

		if (row == -1) {
			UEBAOptionPane.showMessageDialog(getMainFrame(), "Bitte wählen Sie zuerst einen Datensatz in der Tabelle aus.", JOptionPane.WARNING_MESSAGE);
			return;
		}

		if (!pruefeEingaben()) { return; }

		// override writes the new values into the existing object at the selected index, so the
		// record keeps its list position.
		listMeldesaetze.get(row).override(new Meldesatz(false, null));
		datenGeaendert = true;
		fillTable(getMainFrame());
		leereFelder(false);
	}

	public void loeschen() {
		int row = getMainFrame().getDataTable().getSelectedRow();

		if (row == -1) {
			UEBAOptionPane.showMessageDialog(getMainFrame(), "Bitte wählen Sie zuerst einen Datensatz in der Tabelle aus.", JOptionPane.WARNING_MESSAGE);
			return;
		}

		int reply = UEBAOptionPane.showConfirmDialog(getMainFrame(), "Möchten Sie den ausgewählten Datensatz wirklich löschen?", JOptionPane.YES_NO_OPTION);

		// Any answer other than yes, including closing the dialog, keeps the record.
		if (reply != JOptionPane.YES_OPTION) { return; }

		listMeldesaetze.remove(row);
		datenGeaendert = true;
		fillTable(getMainFrame());
		leereFelder(false);
	}

	public void felderLeeren(boolean frage, boolean alle) {
		// With frage false, or when the form still matches the last merkeFeldinhalte snapshot, the
		// fields are cleared without asking.
		if (frage && getMainFrame().isFeldinhalteGeandert()) {
			int reply = UEBAOptionPane.showConfirmDialog(getMainFrame(), "Sie haben Eingaben gemacht, die noch nicht übernommen wurden. Möchten Sie diese verwerfen?", JOptionPane.YES_NO_OPTION);

			if (reply != JOptionPane.YES_OPTION) { return; }
		}

		leereFelder(alle);
	}

	/** Leert Teil 2, mit alle auch Bezug und Teil 1 */
	private void leereFelder(boolean alle) {
		MainFrame frame = getMainFrame();

		frame.getCheckBoxKorrekturmeldung().setSelected(false);
		frame.getTxtFieldAnName().setText("");
		frame.getTxtFieldAnVorname().setText("");
		frame.getTxtFieldAnNr().setText("");
		frame.getTxtFieldBknABetrieb().setText("");
		// Day fields reset to '0' and travel costs to '0,00', the same values pruefeEingaben
		// writes for empty input.
		frame.getTxtFieldATWTage().setText("0", true);
		frame.getTxtFieldATWBetrag().setText("");
		frame.getTxtFieldIntTage().setText("0", true);
		frame.getTxtFieldIntBetrag().setText("");
		frame.getTxtFieldFahrtkosten().setText("0,00", true);
		frame.getTxtFieldPersonalNr().setText("");

		if (alle) {
			frame.getTxtFieldBezug().setText("");
			frame.getTxtFieldKursId().setText("");
			frame.getTxtFieldBeginnUeA().setText("");
			frame.getTxtFieldEndeUeA().setText("");
		}

		// Without a selection, change and delete stay disabled; the emptied form becomes the new
		// snapshot.
		frame.getDataTable().clearSelection();
		setAuswahlAktiv(frame, false);
		frame.merkeFeldinhalte();
	}

	/**
	 * Asks first, then forgets the current file, empties the list and clears every field,
	 * including Bezug and part 1.
	 */
	public void neu() {
		if (!pruefeDatenVerwerfen()) { return; }

		aktuelleDatei = null;
		clearDataTable();
		leereFelder(true);
	}

	/** Fragt, wenn nicht gespeicherte Datensätze verloren gingen; wahr heißt weiter */
	private boolean pruefeDatenVerwerfen() {
		// No prompt when nothing has changed since the last save, load or clear.
		if (!datenGeaendert) { return true; }

		int reply = UEBAOptionPane.showConfirmDialog(getMainFrame(), "Die erfassten Daten wurden noch nicht gespeichert und gehen verloren. Möchten Sie trotzdem fortfahren?", JOptionPane.YES_NO_OPTION);

		return reply == JOptionPane.YES_OPTION;
	}

	public void pruefeBezugAendern() {
		MainFrame frame = getMainFrame();
		String bezug = frame.getTxtFieldBezug().getText();

		// Only a real change with existing records prompts, e.g. Bezug '11.2026' changed to
		// '12.2026' with three records: yes writes '12.2026' into all three, no puts '11.2026'
		// back into the field.
		if (!bezug.equals(frame.getBezugAlt()) && !listMeldesaetze.isEmpty()) {
			int reply = UEBAOptionPane.showConfirmDialog(frame, "Der Bezug wurde geändert. Sollen alle erfassten Datensätze den Bezug " + bezug + " erhalten?", JOptionPane.YES_NO_OPTION);

			if (reply == JOptionPane.YES_OPTION) {
				for (Meldesatz meldesatz : listMeldesaetze) {
					meldesatz.setBezug(bezug);
				}
				datenGeaendert = true;
				fillTable(frame);
			} else {
				frame.getTxtFieldBezug().setText(frame.getBezugAlt());
			}
		}

		// Both stored values follow the field as it now stands, so the next call compares against
		// it.
		frame.setBezugAlt(frame.getTxtFieldBezug().getText());
		frame.setMerkeBezug(frame.getTxtFieldBezug().getText());
	}

	/**
	 * Prüft das Formular vor Hinzufügen und Ändern; ein fehlerhaftes Feld wird markiert
	 */
	private boolean pruefeEingaben() {
		MainFrame frame = getMainFrame();

		// Month 01 to 12, a dot and four digits, e.g. '12.2026' passes while '13.2026' and
		// '1.2026' fail.
		if (!frame.getTxtFieldBezug().getText().matches("(0[1-9]|1[0-2])\\.[0-9]{4}")) {
			return fehler(frame.getTxtFieldBezug(), "Bitte geben Sie den Bezug im Format MM.YYYY an.");
		}
		frame.getTxtFieldBezug().setDefaultBorder();

		// Checked in form order: the first empty field gets the error mark and ends the check, and
		// fields before it get their default border back.
		STextField[] pflichtfelder = { frame.getTxtFieldKursId(), frame.getTxtFieldBeginnUeA(), frame.getTxtFieldEndeUeA(),
				frame.getTxtFieldAnName(), frame.getTxtFieldAnVorname(), frame.getTxtFieldAnNr(), frame.getTxtFieldBknABetrieb() };
		String[] pflichtnamen = { "Kurs-ID", "Beginn ÜA", "Ende ÜA", "AN-Name", "AN-Vorname", "AN-Nr.", "BKN ABetrieb" };

		for (int i = 0; i < pflichtfelder.length; ++i) {
			if (pflichtfelder[i].getText().length() == 0) {
				return fehler(pflichtfelder[i], "Bitte füllen Sie das Feld " + pflichtnamen[i] + " aus.");
			}
			pflichtfelder[i].setDefaultBorder();
		}

		// getDatum returns null for a wrong format or an impossible date such as '31.02.2026'.
		Date beginn = getDatum(frame.getTxtFieldBeginnUeA().getText());
		if (beginn == null) {
			return fehler(frame.getTxtFieldBeginnUeA(), "Bitte geben Sie Beginn ÜA als gültiges Datum im Format DD.MM.YYYY an.");
		}
		frame.getTxtFieldBeginnUeA().setDefaultBorder();

		Date ende = getDatum(frame.getTxtFieldEndeUeA().getText());
		if (ende == null) {
			return fehler(frame.getTxtFieldEndeUeA(), "Bitte geben Sie Ende ÜA als gültiges Datum im Format DD.MM.YYYY an.");
		}
		// Equal dates pass; only an end before the start fails.
		if (beginn.after(ende)) {
			return fehler(frame.getTxtFieldEndeUeA(), "Ende ÜA darf nicht vor Beginn ÜA liegen.");
		}
		frame.getTxtFieldEndeUeA().setDefaultBorder();

		if (!frame.getTxtFieldAnNr().getText().matches("[0-9]+")) {
			return fehler(frame.getTxtFieldAnNr(), "Die AN-Nr. darf nur Ziffern enthalten.");
		}
		if (!frame.getTxtFieldBknABetrieb().getText().matches("[0-9]+")) {
			return fehler(frame.getTxtFieldBknABetrieb(), "Die BKN ABetrieb darf nur Ziffern enthalten.");
		}

		// Fahrtkosten prüfen und in die Form von dfDouble bringen
		String fahrtkosten = frame.getTxtFieldFahrtkosten().getText();
		if (fahrtkosten.length() == 0) {
			fahrtkosten = "0";
		}
		try {
			// Accepts a comma or a dot, e.g. '12,5' becomes 12.5 and then '12,50'; empty input
			// becomes '0,00'.
			fahrtkosten = dfDouble.format(Double.parseDouble(fahrtkosten.replace(",", ".")));
		} catch (NumberFormatException fehler) {
			return fehler(frame.getTxtFieldFahrtkosten(), "Bitte geben Sie die Fahrtkosten als Betrag an, z.B. 12,50.");
		}
		// Vor dem Setzen prüfen: einen zu langen Betrag nähme das Feld nicht an
		if (fahrtkosten.replace(",", "").length() > Meldesatz.fahrtkostenLength) {
			// The comma does not count, so '12,50' has four digits when compared with
			// fahrtkostenLength.
			return fehler(frame.getTxtFieldFahrtkosten(), "Das Feld Fahrtkosten darf höchstens " + Meldesatz.fahrtkostenLength + " Stellen haben.");
		}
		// The normalised amount is written back so that the record gets the dfDouble form.
		frame.getTxtFieldFahrtkosten().setText(fahrtkosten, true);
		frame.getTxtFieldFahrtkosten().setDefaultBorder();

		// Leere Tage zählen als 0
		if (frame.getTxtFieldATWTage().getText().length() == 0) {
			frame.getTxtFieldATWTage().setText("0", true);
		}
		if (frame.getTxtFieldIntTage().getText().length() == 0) {
			frame.getTxtFieldIntTage().setText("0", true);
		}

		// Kein Wert länger als sein Feld im Meldesatz (Fahrtkosten oben)
		STextField[] felder = { frame.getTxtFieldKursId(), frame.getTxtFieldAnName(), frame.getTxtFieldAnVorname(),
				frame.getTxtFieldAnNr(), frame.getTxtFieldBknABetrieb(), frame.getTxtFieldPersonalNr(),
				frame.getTxtFieldATWBetrag(), frame.getTxtFieldIntBetrag() };
		String[] namen = { "Kurs-ID", "AN-Name", "AN-Vorname", "AN-Nr.", "BKN ABetrieb", "Personal-Nr.", "ATW Betrag",
				"Int Betrag" };
		// Maximum lengths from Meldesatz, in the same order as felder and namen; the three arrays
		// must stay aligned.
		int[] laengen = { Meldesatz.kursIdLength, Meldesatz.anNameLength, Meldesatz.anVornameLength, Meldesatz.anNrLength,
				Meldesatz.bknABetriebLength, Meldesatz.personalNrLength, Meldesatz.atwBetragLength,
				Meldesatz.intBetragLength };

		for (int i = 0; i < felder.length; ++i) {
			// Commas are removed before counting, so amounts are measured in digits, the same way
			// as Fahrtkosten.
			if (felder[i].getText().replace(",", "").length() > laengen[i]) {
				return fehler(felder[i], "Das Feld " + namen[i] + " darf höchstens " + laengen[i] + " Stellen haben.");
			}
			felder[i].setDefaultBorder();
		}

		return true;
	}

	/**
	 * Always returns false so that each check can end with return fehler(...); the field keeps its
	 * error mark until a later pass resets its border.
	 */
	private boolean fehler(STextField feld, String meldung) {
		UEBAOptionPane.showMessageDialog(getMainFrame(), meldung, JOptionPane.WARNING_MESSAGE);
		feld.setError();
		return false;
	}

	/** Datum im Format DD.MM.YYYY, sonst null */
	private Date getDatum(String text) {
		// The regex demands a two-digit day and month, e.g. '2.1.2020' fails; the non-lenient
		// parser then rejects dates such as '31.02.2026' that would otherwise roll over.
		if (!text.matches("[0-9]{2}\\.[0-9]{2}\\.[0-9]{4}")) { return null; }

		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
		format.setLenient(false);

		try {
			return format.parse(text);
		} catch (ParseException fehler) {
			return null;
		}
	}



	/*** Dateien ***/
	public void pruefeVersanddateiErzeugen(boolean drucken) {
		// Nothing is written for an empty list, which getKopfzeile also relies on when it reads
		// the Bezug of the first record.
		if (listMeldesaetze.isEmpty()) {
			UEBAOptionPane.showMessageDialog(getMainFrame(), "Es sind keine Datensätze erfasst.", JOptionPane.WARNING_MESSAGE);
			return;
		}

		if (getMainFrame().isFeldinhalteGeandert()) {
			int reply = UEBAOptionPane.showConfirmDialog(getMainFrame(), "Im Formular stehen Eingaben, die noch nicht hinzugefügt wurden. Möchten Sie ohne diese fortfahren?", JOptionPane.YES_NO_OPTION);

			if (reply != JOptionPane.YES_OPTION) { return; }
		}

		// The creation time, to the second, names the file, e.g. ÜBA_Versand_20260101_120000.txt,
		// which also makes the sorted file list chronological.
		String zeit = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File datei = new File(DATEN_ORDNER, VERSAND_PREFIX + zeit + ".txt");

		List<String> zeilen = getZeilen();
		// The header is built from the same list and placed before the record lines.
		zeilen.add(0, getKopfzeile());
		SFile.write(datei, zeilen);

		aktuelleDatei = datei;
		// A written send file counts as saved and becomes the current file, which enables
		// printing.
		datenGeaendert = false;
		zeigeDatei(getMainFrame());

		UEBAOptionPane.showMessageDialog(getMainFrame(), "Die Versanddatei " + datei.getName() + " wurde erzeugt.", JOptionPane.INFORMATION_MESSAGE);

		if (drucken) {
			print();
		}
	}

	/**
	 * KOMEL-Kopfzeile: RZN, Kenn-Nr, Bezug, Erstellungsdatum, Ausbildungsstätte bis Spalte 88, dann je
	 * 12-stellig die ATW-Summe (Cent), die Anzahl, die Int-Summe (Cent) und die Fahrtkosten (Cent)
	 */
	private String getKopfzeile() {
		// Sums are kept in whole cents as longs, each amount rounded on its own, e.g. 12.5 becomes
		// 1250, so fractions of doubles do not add up across records.
		long atwBetrag = 0;
		long intBetrag = 0;
		long fahrtkosten = 0;

		for (Meldesatz meldesatz : listMeldesaetze) {
			atwBetrag += Math.round(meldesatz.getAtwBetragAsDouble() * 100);
			intBetrag += Math.round(meldesatz.getIntBetragAsDouble() * 100);
			fahrtkosten += Math.round(meldesatz.getFahrtkostenAsDouble() * 100);
		}

		// Bezug comes from the first record only; pruefeVersanddateiErzeugen has already returned
		// on an empty list.
		String zeile = "KOMEL" + rznAbs + kennNr + listMeldesaetze.get(0).getBezugFormatRohdaten()
				+ new SimpleDateFormat("yyyyMMdd").format(new Date()) + aStaette;

		// The left part is padded with spaces to 88 characters, then four zero-padded 12-digit
		// fields follow: ATW cents, record count, Int cents and travel cost cents, e.g. 1950 cents
		// become '000000001950'.
		return SString.getFillString(zeile, ' ', 88, SString.FILL_SUFFIX)
				+ SString.getFillString(atwBetrag + "", '0', 12, SString.FILL_PREFIX)
				+ SString.getFillString(listMeldesaetze.size(), '0', 12, SString.FILL_PREFIX)
				+ SString.getFillString(intBetrag + "", '0', 12, SString.FILL_PREFIX)
				+ SString.getFillString(fahrtkosten + "", '0', 12, SString.FILL_PREFIX);
	}

	/** Je Meldesatz eine Zeile von 173 Zeichen in der Reihenfolge der Satzpositionen */
	private List<String> getZeilen() {
		List<String> zeilen = new ArrayList<String>();

		for (Meldesatz m : listMeldesaetze) {
			// The order of the parts fixes the record layout that Meldesatz(true, row) reads back
			// in datenLaden.
			zeilen.add(m.getKorrekturFormatRohdaten() + m.getBezugFormatRohdaten() + m.getPersonalNrFormatRohdaten()
					+ m.getAnNrFormatRohdaten() + m.getAnVornameFormatRohdaten() + m.getAnNameFormatRohdaten()
					+ m.getBknABetriebFormatRohdaten() + m.getKursIdFormatRohdaten() + m.getBeginnUEAFormatRohdaten()
					+ m.getEndeUEAFormatRohdaten() + m.getAtwTageFormatRohdaten() + m.getAtwBetragFormatRohdaten()
					+ m.getIntTageFormatRohdaten() + m.getIntBetragFormatRohdaten() + m.getFahrtkostenFormatRohdaten());
		}

		return zeilen;
	}

	public void print() {
		try {
			// The total comes from the label text, and any exception thrown here ends in an error
			// dialog; button and menu are enabled only while a current file exists.
			new PdfGenerater(aktuelleDatei.getName(), getMainFrame().getLblGesamtsumme().getText(), listMeldesaetze).genPdfAndPrint();
		} catch (Exception fehler) {
			UEBAOptionPane.showMessageDialog(getMainFrame(), fehler.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}

	public void pruefeDatenVorlaeufigSpeichern() {
		if (listMeldesaetze.isEmpty()) {
			UEBAOptionPane.showMessageDialog(getMainFrame(), "Es sind keine Datensätze erfasst.", JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Only the record lines are written, without a KOMEL header; datenLaden skips header
		// lines, so both kinds of file load the same way.
		SFile.write(VORLAEUFIGE_DATEI, getZeilen());
		// Counts as saved for the discard and close prompts, but does not change aktuelleDatei.
		datenGeaendert = false;

		UEBAOptionPane.showMessageDialog(getMainFrame(), "Die Daten wurden vorläufig gespeichert.", JOptionPane.INFORMATION_MESSAGE);
	}

	public void menuVorlaeufigeDateiLaden() {
		// The existence check comes before the discard prompt, so a missing file costs no data.
		if (!VORLAEUFIGE_DATEI.exists()) {
			UEBAOptionPane.showMessageDialog(getMainFrame(), "Es ist keine vorläufige Datei vorhanden.", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		if (!pruefeDatenVerwerfen()) { return; }

		// Clearing first resets datenGeaendert; datenLaden then replaces the list.
		clearDataTable();
		felderLeeren(false, true);
		datenLaden(VORLAEUFIGE_DATEI, getMainFrame());
	}

	/**
	 * Beim Start aus dem Konstruktor des MainFrame, bevor start() ihn kennt: arbeitet daher auf
	 * dem übergebenen Rahmen
	 */
	public void pruefeMeldedatenVorhanden(MainFrame frame) {
		this.mainFrame = frame;

		// Returns quietly when the provisional file has no lines.
		if (SFile.getContent(VORLAEUFIGE_DATEI).isEmpty()) { return; }

		int reply = UEBAOptionPane.showConfirmDialog(frame, "Es sind vorläufig gespeicherte Daten vorhanden. Möchten Sie diese laden?", JOptionPane.YES_NO_OPTION);

		if (reply == JOptionPane.YES_OPTION) {
			datenLaden(VORLAEUFIGE_DATEI, frame);
		}
	}

	public boolean datenLaden(File file, Component parent) {
		List<Meldesatz> geladen = new ArrayList<Meldesatz>();

		// Lines are parsed into a separate list, so a bad line leaves the current records
		// untouched.
		for (String row : SFile.getContent(file)) {
			// KOMEL header lines of send files are skipped.
			if (row.startsWith("KOMEL")) { continue; }

			// A line must reach the end of the travel cost field, the last one in the record; the
			// message is owned by parent, e.g. the load dialog.
			if (row.length() < Meldesatz.fahrtkostenPosStart + Meldesatz.fahrtkostenLength) {
				UEBAOptionPane.showMessageDialog(parent, "Die Datei " + file.getName() + " enthält einen ungültigen Datensatz und kann nicht geladen werden.", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			geladen.add(new Meldesatz(true, row));
		}

		listMeldesaetze.clear();
		listMeldesaetze.addAll(geladen);
		datenGeaendert = false;
		// Only files named with VERSAND_PREFIX become the current file; the provisional file
		// leaves it null and so keeps printing disabled.
		aktuelleDatei = file.getName().startsWith(VERSAND_PREFIX) ? file : null;

		// The first record's Bezug fills both the field and bezugAlt, so pruefeBezugAendern does
		// not treat it as a user change; a file without records leaves the field as it is.
		if (!geladen.isEmpty()) {
			String bezug = geladen.get(0).getBezug().trim();
			getMainFrame().getTxtFieldBezug().setText(bezug);
			getMainFrame().setBezugAlt(bezug);
		}

		fillTable(getMainFrame());
		return true;
	}

	public void loadVersanddateien() {
		File[] dateien = new File(DATEN_ORDNER).listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.startsWith(VERSAND_PREFIX);
			}
		});

		// listFiles returns null when the folder is missing or cannot be read; that case becomes
		// an empty array.
		if (dateien == null) {
			dateien = new File[0];
		}
		// File sorts by path name; with the timestamp in the name this puts the oldest file first.
		Arrays.sort(dateien);

		this.versanddateien = dateien;
	}

	public void menuVersandDateiLaden() {
		// The prompt comes before the listing, so declining changes nothing.
		if (!pruefeDatenVerwerfen()) { return; }

		loadVersanddateien();

		if (versanddateien.length == 0) {
			UEBAOptionPane.showMessageDialog(getMainFrame(), "Es sind keine Versanddateien vorhanden.", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		new DatenLadenDialog(getMainFrame());
	}



	/*** Hilfe und Beenden ***/
	public void openHelp() {
		String message = "";

		message += "So erstellen Sie eine Meldung:\n\n";
		message += "1. Extras -> Stammdaten: Ausbildungsstätte, RZN, Kenn-Nr. und Tagessätze hinterlegen.\n";
		message += "2. Bezug (MM.YYYY) für diese Meldung eingeben.\n";
		message += "3. Meldedaten Teil 1: Kurs-ID, Beginn und Ende der ÜA (DD.MM.YYYY).\n";
		message += "4. Meldedaten Teil 2 je Auszubildenden ausfüllen und 'Hinzufügen' drücken.\n";
		message += "5. Zum Schluss 'Versanddatei erzeugen' (oder 'Versanddatei und Drucken').\n\n";
		message += "Mit 'Daten vorläufig speichern' können Sie die Arbeit später fortsetzen.";

		UEBAOptionPane.showMessageDialog(getMainFrame(), message, JOptionPane.INFORMATION_MESSAGE);
	}

	public void openVersion() {
		String message = "ÜBA Version " + VERSION + "\nJava-Version " + System.getProperty("java.version");

		UEBAOptionPane.showMessageDialog(getMainFrame(), message, JOptionPane.INFORMATION_MESSAGE);
	}

	public void pruefeClose(UEBAFrame frame) {
		if (datenGeaendert) {
			int reply = UEBAOptionPane.showConfirmDialog(frame, "Die erfassten Daten wurden noch nicht gespeichert. Möchten Sie das Programm trotzdem beenden?", JOptionPane.YES_NO_OPTION);

			if (reply != JOptionPane.YES_OPTION) { return; }
		}

		// Window settings are saved before the JVM exits.
		frame.saveConfig();
		System.exit(0);
	}



	/*** Getter- und Setter-Methoden ***/
	public MainFrame getMainFrame() {
		return mainFrame;
	}

	public File[] getVersanddateien() {
		return versanddateien;
	}

	public void setDatenGeladen(boolean datenGeladen) {
		this.datenGeladen = datenGeladen;
	}

	/** Wahr sperrt das Feld ATW Tage (conf.properties, Schlüssel LookATWTage) */
	public boolean isLookATWTage() {
		// Only the exact text 'true' locks the field; any other value gives false.
		return "true".equals(UEBAProperties.getPropertie("LookATWTage"));
	}

	/** Wahr sperrt das Feld Int Tage (conf.properties, Schlüssel LookIntTage) */
	public boolean isLookIntTage() {
		return "true".equals(UEBAProperties.getPropertie("LookIntTage"));
	}

	public String getaStaette() {
		return aStaette;
	}

	public void setaStaette(String aStaette) {
		this.aStaette = aStaette;
	}

	public String getRznAbs() {
		return rznAbs;
	}

	public void setRznAbs(String rznAbs) {
		this.rznAbs = rznAbs;
	}

	public String getKennNr() {
		return kennNr;
	}

	public void setKennNr(String kennNr) {
		this.kennNr = kennNr;
	}

	public String getTsatw() {
		return tsatw;
	}

	public void setTsatw(String tsatw) {
		this.tsatw = tsatw;
	}

	public String getTsint() {
		return tsint;
	}

	public void setTsint(String tsint) {
		this.tsint = tsint;
	}

	public void setStammdatenOk(boolean stammdatenOk) {
		this.stammdatenOk = stammdatenOk;
	}
}
