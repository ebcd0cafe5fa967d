/*
 * Drives the main window end to end through its controller, with valid master data written first
 * and the Int days field locked. The program is started once for the whole class, and each test
 * begins from an empty table and cleared form. Actions that raise no dialog run through aufEdt and
 * block until done. Actions that open a modal dialog are queued with spaeter and then answered
 * with antworte, which also returns the message text. All tests share one running program and one
 * Controller, so the reset before each test is what keeps them independent of their order.
 */
package de.jalmevio.bau.ueba;

import static de.jalmevio.bau.ueba.TestHilfe.*;
import static org.junit.Assert.*;

import de.jalmevio.bau.tools.ui.component.ComponentInterface;
import de.jalmevio.bau.ueba.view.MainFrame;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.security.Permission;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Die Formular- und Tabellenfunktionen des Hauptfensters (Stammdaten vorhanden, Int Tage gesperrt)
 */
public class FormularTest {

	@BeforeClass
	public static void starteProgramm() throws Exception {
		leereDatenOrdner();
		// The extra key LookIntTage=true is what leaves the Int days field read-only, as asserted
		// in the first test; StartTest runs without it and sees the field editable.
		schreibeStammdaten("LookIntTage", "true");
		// Größe und Lage vom letzten Beenden
		schreibeProperties(new File(ComponentInterface.CONFIGPATH, MainFrame.class.getName() + ".properties"),
				"LocationX", "10.0", "LocationY", "20.0", "SizeWidth", "600.0", "SizeHeight", "400.0", "state", "0");

		starte();
		// The window must reopen with the bounds read back from its properties file (10, 20, 600,
		// 400).
		assertEquals(new Rectangle(10, 20, 600, 400), frame().getBounds());
	}

	@Before
	public void leer() throws Exception {
		// The program is not restarted between tests, so rows and field contents left by the
		// previous test are removed here, without any confirmation dialog.
		zuruecksetzen();
	}

	@Test
	public void tageBerechnenBetragUndNehmenNurZiffern() throws Exception {
		MainFrame f = frame();
		assertEquals("0", f.getTxtFieldATWTage().getText());
		assertTrue(f.getTxtFieldATWTage().isEditable());
		assertFalse(f.getTxtFieldIntTage().isEditable());

		aufEdt(new Runnable() {
			public void run() {
				frame().getTxtFieldATWTage().setText("4", true);
				// "1a" is not kept in part: the whole input is dropped and the field ends up
				// empty.
				frame().getTxtFieldFahrtkosten().setText("1a", true);
			}
		});
		// 4 days at the master rate 12,50 gives 4 × 12,50 = 50,00.
		assertEquals("50,00", f.getTxtFieldATWBetrag().getText());
		assertEquals("", f.getTxtFieldFahrtkosten().getText());
	}

	@Test
	public void hinzufuegenFuelltTabelleUndLeertTeil2() throws Exception {
		fuegeHinzu("MAURER-01", "Müller", "4", "2", "12,5");
		fuegeHinzu("ZIMMER-02", "Schmidt", "10", "0", "7");

		MainFrame f = frame();
		assertEquals(2, f.getDataTable().getRowCount());
		assertEquals("Müller, Hans", f.getDataTable().getValueAt(0, 2));
		assertEquals(12.5, f.getDataTable().getValueAt(0, 7));
		// Footer sums: ATW days 4 + 10 = 14, amount 14 × 12,5 = 175, travel costs 12,5 + 7 = 19,5.
		assertEquals(14, f.getFooterTable().getValueAt(0, 3));
		assertEquals(175.0, f.getFooterTable().getValueAt(0, 4));
		assertEquals(19.5, f.getFooterTable().getValueAt(0, 7));
		assertEquals("2", f.getLblAnzahlDatensaetze().getText());
		// The total 214,50 matches 175 + 2 Int days × 10,00 + 19,5.
		assertEquals("214,50", f.getLblGesamtsumme().getText());
		assertEquals(SwingConstants.LEFT, f.getLblGesamtsumme().getHorizontalAlignment());
		// Teil 2 leer, Bezug und Teil 1 bleiben
		assertEquals("", f.getTxtFieldAnName().getText());
		assertEquals("0", f.getTxtFieldATWTage().getText());
		assertEquals("ZIMMER-02", f.getTxtFieldKursId().getText());
		assertEquals("12.2026", f.getTxtFieldBezug().getText());
	}

	@Test
	public void hinzufuegenLehntFehlerhafteEingabenAb() throws Exception {
		// Each row breaks exactly one field and leaves the others valid; the last column is a word
		// that the error message must contain.
		String[][] faelle = {
				// Bezug, Beginn, Ende, AN-Nr, BKN, Meldung enthält
				{ "13.2026", "01.12.2026", "05.12.2026", "4711", "12345678", "Bezug" },
				{ "12.2026", "31.02.2026", "05.12.2026", "4711", "12345678", "Beginn" },
				{ "12.2026", "06.12.2026", "05.12.2026", "4711", "12345678", "Ende" },
				{ "12.2026", "01.12.2026", "05.12.2026", "47a1", "12345678", "AN-Nr." },
				{ "12.2026", "01.12.2026", "05.12.2026", "4711", "", "BKN" },
				{ "12.2026", "01.12.2026", "05.12.2026", "4711", "123456789", "BKN" } };

		for (final String[] fall : faelle) {
			fuelleFormular("MAURER-01", "Müller", fall[3], fall[4], "1", "0", "0");
			aufEdt(new Runnable() {
				public void run() {
					frame().getTxtFieldBezug().setText(fall[0]);
					frame().getTxtFieldBeginnUeA().setText(fall[1]);
					frame().getTxtFieldEndeUeA().setText(fall[2]);
				}
			});
			// hinzufuegen shows a modal message here, so it is queued instead of run with
			// invokeAndWait, which would block the test thread until the dialog closed.
			spaeter(new Runnable() {
				public void run() {
					controller().hinzufuegen();
				}
			});
			assertTrue(fall[5], antworte(JOptionPane.OK_OPTION).contains(fall[5]));
			// A rejected entry must leave the table empty, so the next case starts from the same
			// state.
			assertEquals(0, frame().getDataTable().getRowCount());
		}
		// Only the last case's field is checked: the nine-digit BKN is marked with a MatteBorder.
		assertTrue(frame().getTxtFieldBknABetrieb().getBorder() instanceof MatteBorder);
	}

	@Test
	public void zeileWaehlenUndAendern() throws Exception {
		fuegeHinzu("MAURER-01", "Müller", "4", "0", "12,50");
		// Selecting with valueIsAdjusting behaves like a mouse click and loads the row back into
		// the form.
		waehleZeile(0);

		MainFrame f = frame();
		assertEquals("Müller", f.getTxtFieldAnName().getText());
		assertEquals("4", f.getTxtFieldATWTage().getText());
		assertEquals("50,00", f.getTxtFieldATWBetrag().getText());
		assertEquals("12,50", f.getTxtFieldFahrtkosten().getText());
		assertTrue(f.getBtnAendern().isEnabled());
		assertTrue(f.getMenuItemLoeschen().isEnabled());

		aufEdt(new Runnable() {
			public void run() {
				frame().getTxtFieldATWTage().setText("6", true);
				// Changed in the same EDT task, so the day count is 6 and the amount becomes 6 ×
				// 12,5 = 75.
				controller().aendern();
			}
		});
		assertEquals(1, f.getDataTable().getRowCount());
		assertEquals(6, f.getDataTable().getValueAt(0, 3));
		assertEquals(75.0, f.getDataTable().getValueAt(0, 4));
		assertFalse(f.getBtnAendern().isEnabled());

		// Ohne Auswahl nur eine Warnung
		spaeter(new Runnable() {
			public void run() {
				controller().aendern();
			}
		});
		antworte(JOptionPane.OK_OPTION);

		// Auswahl wie mit der Pfeiltaste (ohne valueIsAdjusting)
		fuegeHinzu("ZIMMER-02", "Schmidt", "2", "0", "0");
		// changeSelection without the adjusting flag behaves like an arrow key, and must still
		// fill the form.
		aufEdt(new Runnable() {
			public void run() {
				frame().getDataTable().changeSelection(1, 0, false, false);
			}
		});
		assertEquals("Schmidt", f.getTxtFieldAnName().getText());
	}

	@Test
	public void loeschenNachRueckfrage() throws Exception {
		fuegeHinzu("MAURER-01", "Müller", "4", "0", "0");
		fuegeHinzu("MAURER-01", "Schmidt", "2", "0", "0");
		waehleZeile(0);

		spaeter(new Runnable() {
			public void run() {
				controller().loeschen();
			}
		});
		// NO must keep both rows; YES then removes the selected first row, leaving Schmidt.
		antworte(JOptionPane.NO_OPTION);
		assertEquals(2, frame().getDataTable().getRowCount());

		spaeter(new Runnable() {
			public void run() {
				controller().loeschen();
			}
		});
		antworte(JOptionPane.YES_OPTION);
		assertEquals(1, frame().getDataTable().getRowCount());
		assertEquals("Schmidt, Hans", frame().getDataTable().getValueAt(0, 2));
	}

	@Test
	public void felderLeerenFragtBeiAenderung() throws Exception {
		fuelleFormular("MAURER-01", "Müller", "4711", "12345678", "4", "0", "0");

		spaeter(new Runnable() {
			public void run() {
				// The form holds unsaved input, so clearing asks first; NO keeps everything, YES
				// clears part 2 only.
				controller().felderLeeren(true, false);
			}
		});
		antworte(JOptionPane.NO_OPTION);
		assertEquals("Müller", frame().getTxtFieldAnName().getText());

		spaeter(new Runnable() {
			public void run() {
				controller().felderLeeren(true, false);
			}
		});
		antworte(JOptionPane.YES_OPTION);
		assertEquals("", frame().getTxtFieldAnName().getText());
		assertEquals("MAURER-01", frame().getTxtFieldKursId().getText());

		// Unverändert: keine Frage; alle leert auch Bezug und Teil 1
		aufEdt(new Runnable() {
			public void run() {
				// Run with aufEdt because no question is expected here; a dialog would block the
				// test thread.
				controller().felderLeeren(true, true);
			}
		});
		assertEquals("", frame().getTxtFieldKursId().getText());
		assertEquals("", frame().getTxtFieldBezug().getText());
	}

	@Test
	public void neuFragtBeiUngespeichertenDaten() throws Exception {
		fuegeHinzu("MAURER-01", "Müller", "4", "0", "0");

		spaeter(new Runnable() {
			public void run() {
				controller().neu();
			}
		});
		// YES discards the unsaved row, empties the table and clears the header fields as well.
		antworte(JOptionPane.YES_OPTION);
		assertEquals(0, frame().getDataTable().getRowCount());
		assertEquals("", frame().getTxtFieldKursId().getText());
	}

	@Test
	public void bezugAendernFuerAlleDatensaetze() throws Exception {
		fuelleFormular("MAURER-01", "Müller", "4711", "12345678", "4", "0", "0");
		aufEdt(new Runnable() {
			public void run() {
				// All four steps run in one aufEdt task, so none of them may show a dialog; the
				// check runs before any row exists.
				controller().pruefeBezugAendern();
				controller().hinzufuegen();
				frame().getTxtFieldBezug().setText("01.2027");
			}
		});

		spaeter(new Runnable() {
			public void run() {
				controller().pruefeBezugAendern();
			}
		});
		// With a row present the changed Bezug is questioned; NO restores the previous value
		// 12.2026.
		antworte(JOptionPane.NO_OPTION);
		assertEquals("12.2026", frame().getTxtFieldBezug().getText());

		aufEdt(new Runnable() {
			public void run() {
				frame().getTxtFieldBezug().setText("01.2027");
			}
		});
		spaeter(new Runnable() {
			public void run() {
				controller().pruefeBezugAendern();
			}
		});
		// YES applies 01.2027, which the reselected row and getBezugAlt both show.
		antworte(JOptionPane.YES_OPTION);
		waehleZeile(0);
		assertEquals("01.2027", frame().getBezugAlt());
		assertEquals("01.2027", frame().getTxtFieldBezug().getText());
	}

	@Test
	public void standardgroesseUndVersion() throws Exception {
		aufEdt(new Runnable() {
			public void run() {
				frame().setSize(1200, 800);
				JMenu bearbeiten = frame().getJMenuBar().getMenu(1);
				((JMenuItem) bearbeiten.getMenuComponent(bearbeiten.getMenuComponentCount() - 1)).doClick();
			}
		});
		Dimension bevorzugt = frame().getPreferredSize();
		assertEquals(bevorzugt, frame().getSize());

		spaeter(new Runnable() {
			public void run() {
				controller().openVersion();
			}
		});
		String text = antworte(JOptionPane.OK_OPTION);
		// The version message must contain the program version and the running Java version.
		assertTrue(text.contains("03.01.00"));
		assertTrue(text.contains(System.getProperty("java.version")));
	}

	@Test
	public void beendenFragtUndSpeichertFenster() throws Exception {
		fuegeHinzu("MAURER-01", "Müller", "4", "0", "0");
		File fensterConfig = new File(ComponentInterface.CONFIGPATH, MainFrame.class.getName() + ".properties");
		// The file is deleted first, so its existence later shows that closing wrote it.
		fensterConfig.delete();

		// A one-element array, so the anonymous manager can record the exit status.
		final int[] exitStatus = { -1 };
		// The manager allows every permission but turns System.exit into a recorded status plus an
		// exception, so the JVM running the tests survives.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				exitStatus[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			spaeter(new Runnable() {
				public void run() {
					controller().pruefeClose(frame());
				}
			});
			antworte(JOptionPane.NO_OPTION);
			// NO must neither exit nor save the window file.
			assertEquals(-1, exitStatus[0]);
			assertFalse(fensterConfig.exists());

			spaeter(new Runnable() {
				public void run() {
					controller().pruefeClose(frame());
				}
			});
			antworte(JOptionPane.YES_OPTION);
			// YES exits with status 0 after writing the window file.
			assertEquals(0, exitStatus[0]);
			assertTrue(fensterConfig.exists());
		} finally {
			// Removed in finally so later tests run without the exit trap.
			System.setSecurityManager(null);
		}
	}
}
