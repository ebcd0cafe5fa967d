package de.jalmevio.bau.ueba;

import static org.junit.Assert.fail;

import de.jalmevio.bau.tools.ui.component.ComponentInterface;
import de.jalmevio.bau.ueba.controller.Controller;
import de.jalmevio.bau.ueba.view.MainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Startet das Programm wie UEBA.main und beantwortet seine Meldungen (Tests laufen auf einem
 * virtuellen Bildschirm)
 */
public class TestHilfe {

	static {
		// Sys.getFolderPath liest den Konfigurationsordner aus dem Klassenpfad; wie beim Start aus
		// einer Jar: config der Tests in target/test-classes (Arbeitsordner target)
		System.setProperty("java.class.path", "test-classes" + File.separator + "ueba.jar");
	}

	public static final File CONF = new File(ComponentInterface.CONFIGPATH, "conf.properties");

	/** Gültige Stammdaten (RZN 12345600, Kenn-Nr 123403), zusätzliche Schlüssel paarweise */
	public static void schreibeStammdaten(String... weitere) throws Exception {
		List<String> paare = new ArrayList<String>(Arrays.asList("AStaette", "Bauzentrum Nord", "RZNAbs", "12345600",
				"KennNr", "123403", "TSATW", "12,50", "TSInt", "10,00"));
		paare.addAll(Arrays.asList(weitere));
		schreibeProperties(CONF, paare.toArray(new String[0]));
	}

	/** Schreibt Schlüssel und Werte paarweise in die Datei */
	public static void schreibeProperties(File datei, String... paare) throws Exception {
		Properties p = new Properties();
		for (int i = 0; i < paare.length; i += 2) {
			p.setProperty(paare[i], paare[i + 1]);
		}
		datei.getParentFile().mkdirs();
		FileOutputStream fos = new FileOutputStream(datei);
		p.store(fos, null);
		fos.close();
	}

	public static void leereDatenOrdner() {
		File[] dateien = new File(Controller.DATEN_ORDNER).listFiles();
		if (dateien != null) {
			for (File datei : dateien) {
				datei.delete();
			}
		}
	}

	public static MainFrame starte() throws Exception {
		UEBA.main(new String[0]);
		// Der Controller entsteht auf dem EDT (getInstance ist nicht synchronisiert): erst danach fragen
		warte();
		return warteAufHauptfenster();
	}

	/** Wartet, bis der Start das Hauptfenster zeigt */
	public static MainFrame warteAufHauptfenster() throws Exception {
		long ende = System.currentTimeMillis() + 15000;
		while (controller().getMainFrame() == null || !controller().getMainFrame().isShowing()) {
			if (System.currentTimeMillis() > ende) {
				fail("Hauptfenster erscheint nicht");
			}
			Thread.sleep(50);
		}
		// Der Bezug prüft bei jedem Fokusverlust: der Fokus steht daher wie nach einer Eingabe woanders
		aufEdt(new Runnable() {
			public void run() {
				frame().getTxtFieldKursId().requestFocusInWindow();
			}
		});
		warte();
		return controller().getMainFrame();
	}

	public static Controller controller() {
		return Controller.getInstance();
	}

	public static MainFrame frame() {
		return controller().getMainFrame();
	}

	/** Führt aus und wartet (nur, wo keine Meldung erscheint) */
	public static void aufEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Führt aus, ohne zu warten (wo eine modale Meldung erscheint) */
	public static void spaeter(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	public static void warte() throws Exception {
		aufEdt(new Runnable() { public void run() {} });
		aufEdt(new Runnable() { public void run() {} });
	}

	/** Wartet auf ein sichtbares Fenster der Klasse */
	public static <T extends Window> T warteAufFenster(Class<T> klasse) throws Exception {
		long ende = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < ende) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && klasse.isInstance(w)) {
					return klasse.cast(w);
				}
			}
			Thread.sleep(50);
		}
		fail("Fenster erscheint nicht: " + klasse.getSimpleName());
		return null;
	}

	/** Beantwortet die nächste Meldung und gibt ihren Text zurück */
	public static String antworte(final int option) throws Exception {
		long ende = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < ende) {
			for (Window w : Window.getWindows()) {
				final JOptionPane pane = w.isShowing() && w instanceof JDialog ? finde(((JDialog) w).getContentPane()) : null;
				if (pane != null) {
					aufEdt(new Runnable() {
						public void run() {
							pane.setValue(option);
						}
					});
					warte();
					return String.valueOf(pane.getMessage());
				}
			}
			Thread.sleep(50);
		}
		fail("keine Meldung erschienen");
		return null;
	}

	private static JOptionPane finde(Container c) {
		for (Component comp : c.getComponents()) {
			if (comp instanceof JOptionPane) {
				return (JOptionPane) comp;
			}
			if (comp instanceof Container) {
				JOptionPane pane = finde((Container) comp);
				if (pane != null) {
					return pane;
				}
			}
		}
		return null;
	}

	/** Füllt das Formular wie ein Benutzer (Bezug 12.2026, 01.12. bis 05.12.2026) */
	public static void fuelleFormular(final String kurs, final String name, final String anNr, final String bkn,
			final String atwTage, final String intTage, final String fahrtkosten) throws Exception {
		aufEdt(new Runnable() {
			public void run() {
				MainFrame f = frame();
				f.getTxtFieldBezug().setText("12.2026");
				f.getTxtFieldKursId().setText(kurs);
				f.getTxtFieldBeginnUeA().setText("01.12.2026");
				f.getTxtFieldEndeUeA().setText("05.12.2026");
				f.getTxtFieldAnName().setText(name);
				f.getTxtFieldAnVorname().setText("Hans");
				f.getTxtFieldAnNr().setText(anNr);
				f.getTxtFieldBknABetrieb().setText(bkn);
				f.getTxtFieldATWTage().setText(atwTage, true);
				f.getTxtFieldIntTage().setText(intTage, true);
				f.getTxtFieldFahrtkosten().setText(fahrtkosten, true);
			}
		});
	}

	/** Füllt das Formular und fügt hinzu (ohne Meldung) */
	public static void fuegeHinzu(String kurs, String name, String atwTage, String intTage, String fahrtkosten) throws Exception {
		fuelleFormular(kurs, name, "4711", "12345678", atwTage, intTage, fahrtkosten);
		aufEdt(new Runnable() {
			public void run() {
				controller().hinzufuegen();
			}
		});
	}

	/** Wählt eine Zeile wie ein Mausklick (mit valueIsAdjusting) */
	public static void waehleZeile(final int zeile) throws Exception {
		aufEdt(new Runnable() {
			public void run() {
				javax.swing.ListSelectionModel model = frame().getDataTable().getSelectionModel();
				model.setValueIsAdjusting(true);
				model.setSelectionInterval(zeile, zeile);
				model.setValueIsAdjusting(false);
			}
		});
	}

	/** Zurück zu einer leeren Meldung, ohne Fragen */
	public static void zuruecksetzen() throws Exception {
		aufEdt(new Runnable() {
			public void run() {
				controller().clearDataTable();
				controller().felderLeeren(false, true);
			}
		});
	}
}
