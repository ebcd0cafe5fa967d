/*
 * Builds the main Swing window: a form for one record, a read-only table with a footer row listing
 * the records entered so far, and a row of buttons plus a menu bar. Every button, menu item, focus
 * and selection event is passed straight to the Controller, which reads and writes the form
 * through the public getters. initGui creates components, menu, panels and listeners in that
 * order, then lets the controller fill the table and check for existing report data. Two document
 * listeners recompute the amount fields from the day fields and a rate supplied by the controller.
 * merkeFeldinhalte stores a snapshot of the form, and isFeldinhalteGeandert compares the current
 * form against that snapshot.
 */
package de.jalmevio.bau.ueba.view;

import de.jalmevio.bau.tools.ui.component.SButton;
import de.jalmevio.bau.tools.ui.component.SLabel;
import de.jalmevio.bau.tools.ui.component.SNumericTextField;
import de.jalmevio.bau.tools.ui.component.SPanel;
import de.jalmevio.bau.tools.ui.component.STextField;
import de.jalmevio.bau.tools.ui.component.STitleBorder;
import de.jalmevio.bau.tools.ui.component.layout.SGridLayout;
import de.jalmevio.bau.tools.ui.component.table.STableWithFooter;
import de.jalmevio.bau.tools.util.Range;
import de.jalmevio.bau.tools.util.Sys;
import de.jalmevio.bau.ueba.controller.Controller;
import de.jalmevio.bau.ueba.utils.ui.UEBAFrame;
import de.jalmevio.bau.ueba.utils.ui.component.SDateTextField;
import de.jalmevio.bau.ueba.utils.ui.component.table.UebaDataTableCellRenderer;
import de.jalmevio.bau.ueba.utils.ui.component.table.UebaDataTableHeaderCellRenderer;
import de.jalmevio.bau.ueba.utils.ui.component.table.UebaFooterTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Holds no business logic of its own. Its state is limited to the Swing components and the string
 * snapshot used for change detection.
 */
public class MainFrame extends UEBAFrame {

	// Konstante für Spaltennamen
	private static final String[] TABLE_HEADER = new String[] { "Nr.", "AN-Nr.", "Name", "A-Tage", "A-Betrag",
			"I-Tage", "I-Betrag", "Fahrt-Kst" };

	// Vergleichswerte zum Pruefen, ob sich Feldinhalte geaendert haben

	private boolean	merkeKorrektur	= false;

	/**
	 * Its selected state is part of the snapshot, so ticking or unticking it alone makes
	 * isFeldinhalteGeandert return true.
	 */
	private JCheckBox checkBoxKorrekturmeldung;

	/**
	 * Menu items are created in initComponents and then used by both initMenuBar and initListener.
	 * Most of them have a button twin that calls the same controller method.
	 */
	private JMenuItem	menuItemNeu;
	private JMenuItem	menuItemDatenVorlaeufigSpeichern;
	private JMenuItem	menuItemVersanddateiErzeugen;
	private JMenuItem	menuItemVersanddateiErzeugenUndDrucken;
	private JMenuItem	menuItemDatenDrucken;
	private JMenuItem	menuItemVersanddateienLaden;
	private JMenuItem	menuItemVorlaeufigeDateiLaden;
	private JMenuItem	menuItemVersanddateienLoeschen;
	private JMenuItem	menuItemBeenden;
	private JMenuItem	menuItemFelderLeeren;
	private JMenuItem	menuItemAlleFelderLeeren;
	private JMenuItem	menuItemHinzufuegen;
	private JMenuItem	menuItemAendern;
	private JMenuItem	menuItemLoeschen;
	private JMenuItem	menuItemStandardgroesse;
	private JMenuItem	menuItemStammdaten;
	private JMenuItem	menuItemHilfe;
	private JMenuItem	menuItemVersionen;

	/**
	 * Both tables come from the STableWithFooter built in initPanTable. They stay null until
	 * initGui has run, and so do their getters.
	 */
	private JTable		dataTable;
	private JTable		footerTable;

	// Buttons
	private SButton	btnHinzufuegen;
	/**
	 * The Löschen, Ändern and Daten drucken buttons are created with a second constructor argument
	 * of false, unlike the others. The controller can reach them through getters.
	 */
	private SButton	btnLoeschen;
	private SButton	btnAendern;
	private SButton	btnFelderLeeren;
	private SButton	btnAlleFelderLeeren;
	private SButton	btnDatenVorlaeufigSpeichern;
	private SButton	btnDatenDrucken;
	private SButton	btnVersanddateiUndDrucken;
	private SButton	btnVersanddateiErzeugen;
	private SButton	btnBeenden;

	// Eingabefelder
	private SDateTextField	txtFieldBeginnUeA;
	private SDateTextField	txtFieldEndeUeA;

	// Labels in Tabelle
	private SLabel	lblAnzahlDatensaetze;
	/**
	 * These labels start empty. The table panel shows them next to their captions, and the
	 * controller sets their text through the getters.
	 */
	private SLabel	lblGesamtsumme;
	private SLabel	lblDatei;

	// Eingabefelder
	private SNumericTextField	txtFieldATWTage;
	/**
	 * Like the ATW field, this is a three-digit day count whose changes drive the amount field
	 * below it.
	 */
	private SNumericTextField	txtFieldIntTage;
	private SNumericTextField	txtFieldFahrtkosten;

	/**
	 * Losing focus on this field triggers the controller's pruefeBezugAendern. See the focus
	 * listener at the end of initListener.
	 */
	private STextField txtFieldBezug;
	private STextField txtFieldAnName;
	private STextField txtFieldAnVorname;
	private STextField txtFieldAnNr;
	private STextField txtFieldBknABetrieb;
	private STextField txtFieldATWBetrag;
	private STextField txtFieldIntBetrag;
	private STextField txtFieldPersonalNr;
	private STextField txtFieldKursId;

	/**
	 * Snapshot strings written by merkeFeldinhalte and, for four of them, by the setters at the
	 * end of the class. They are null until then, and isFeldinhalteGeandert calls equals on them,
	 * so a snapshot must exist first.
	 */
	private String	merkeBezug;
	private String	merkePersNr;
	private String	merkeAnNr;
	private String	merkeAnVorname;
	private String	merkeAnName;
	private String	merkeBknABetrieb;
	private String	merkeKursID;
	private String	merkeBeginn;
	private String	merkeEnde;
	private String	merkeAtwTage;
	private String	merkeAtwBetrag;
	private String	merkeIntTage;
	private String	merkeIntBetrag;
	private String	merkeFahrtkosten;
	/**
	 * Only stored here. It is read and written through getBezugAlt and setBezugAlt and never used
	 * inside this class.
	 */
	private String	bezugAlt;

	/**
	 * The order matters because initMenuBar, initPanel and initListener all dereference fields
	 * created in initComponents. fillTable also needs dataTable, which exists only after initPanel
	 * has run initPanTable.
	 */
	@Override
	protected void initGui() {

		// Vererbte Größen setzen
		this.setTitle("ÜBA  MUSTERKASSE - Version " + Controller.VERSION + " - ");
		// This is the start size. The Standardgröße menu item later replaces it with the preferred
		// size via pack.
		this.setSize(1050, 600);

		// Must come first, since every later step adds or wires the components created here.
		initComponents(); // Komponenten anlegen
		initMenuBar(); // Menü anlegen
		initPanel(); // Panel setzen
		// Runs after initPanel. The table's selection listener is registered separately inside
		// initPanTable.
		initListener(); // Listener auf Komponenten setzen

		// Tabelle mit Daten füllen (Datentabelle + Fußzeile)
		getController().fillTable(this);

		// Wenn beim Programmstart bestehende Daten in den Versanddateien vorhanden sind,
		// diese dem Benutzer zur Entscheidung anbieten

		getController().pruefeMeldedatenVorhanden(this);
	}

	/**
	 * In dieser Methode die Hauptfenster-Komponenten initialisieren
	 */
	private void initComponents() {
		// ---------- Labels allgemein ----------
		this.lblAnzahlDatensaetze = new SLabel("", Controller.COLOR_BLUE);
		// All three value labels start empty and are filled from outside through their getters.
		this.lblGesamtsumme = new SLabel("", Controller.COLOR_BLUE);
		this.lblDatei = new SLabel("", Controller.COLOR_BLUE);

		// ---------- Buttons ----------
		this.btnHinzufuegen	= new SButton("Hinzufügen");
		// The second argument false separates these three buttons from the rest, which use the
		// one-argument constructor.
		this.btnLoeschen	= new SButton("Löschen", false);
		this.btnAendern		= new SButton("Ändern", false);
		this.btnFelderLeeren = new SButton("Felder leeren (Teil 2)");
		this.btnAlleFelderLeeren = new SButton("Alle Felder leeren");
		this.btnDatenVorlaeufigSpeichern = new SButton("Daten vorläufig speichern");
		this.btnDatenDrucken = new SButton("Daten drucken", false);
		this.btnVersanddateiUndDrucken = new SButton("Versanddatei und Drucken");
		this.btnVersanddateiErzeugen = new SButton("Versanddatei erzeugen");
		this.btnBeenden = new SButton("Beenden");

		// ---------- Formularfelder ----------
		this.txtFieldBezug			= new STextField(7);
		// The numbers passed to these text fields set their width or length. AN-Nr. and BKN take
		// theirs from Sys constants, so changing those constants resizes the fields.
		this.txtFieldKursId			= new STextField(20);
		this.txtFieldBeginnUeA		= new SDateTextField(10);
		this.txtFieldEndeUeA		= new SDateTextField(10);
		this.txtFieldAnName			= new STextField(30);
		this.txtFieldAnVorname		= new STextField(30);
		this.txtFieldAnNr			= new STextField(Sys.AN_NR_LAENGE);
		this.txtFieldBknABetrieb	= new STextField(Sys.BKN_LAENGE);
		// Starts at "0" with at most three characters, so a valid day count lies between 0 and
		// 999.
		this.txtFieldATWTage		= new SNumericTextField("0", true);
		this.txtFieldATWTage.setMaxLength(3);
		// When the controller's isLookATWTage is true, the user cannot type here, and the amount
		// field below stays at whatever the listener last computed.
		if (getController().isLookATWTage()) {
			this.txtFieldATWTage.setEditable(false);
		}
		// The amount field has no own input rules here. Its text is set by the ATW document
		// listener, and a maximum length of nine is applied.
		this.txtFieldATWBetrag		= new STextField(false);
		this.txtFieldATWBetrag.setMaxLength(9);
		this.txtFieldIntTage		= new SNumericTextField("0", true);
		this.txtFieldIntTage.setMaxLength(3);
		// Same lock as for ATW, controlled by isLookIntTage.
		if (getController().isLookIntTage()) {
			this.txtFieldIntTage.setEditable(false);
		}
		this.txtFieldIntBetrag		= new STextField(false);
		this.txtFieldIntBetrag.setMaxLength(9);
		// Starts at "0,00", a decimal comma format. It is not recalculated; it is only read
		// through its getter and compared in the snapshot.
		this.txtFieldFahrtkosten	= new SNumericTextField("0,00");
		this.txtFieldFahrtkosten.setMaxLength(9);
		this.txtFieldPersonalNr		= new STextField(13);
		
		// Red, like the field captions. Its state is only read through the getter and in the
		// snapshot logic.
		this.checkBoxKorrekturmeldung = new JCheckBox("Korrekturmeldung");
		this.checkBoxKorrekturmeldung.setForeground(Controller.COLOR_RED);

		// ---------- Menü ----------
		this.menuItemBeenden = new JMenuItem("Beenden");
		this.menuItemStandardgroesse = new JMenuItem("Standardgröße");
		this.menuItemVersanddateienLaden = new JMenuItem("Versanddateien laden");
		this.menuItemVersanddateienLoeschen = new JMenuItem("Versanddateien loeschen");
		this.menuItemStammdaten = new JMenuItem("Stammdaten");
		this.menuItemVersionen = new JMenuItem("Versionen");
		this.menuItemDatenVorlaeufigSpeichern = new JMenuItem("Daten vorläufig speichern");
		this.menuItemHilfe = new JMenuItem("Hilfe");
		this.menuItemVorlaeufigeDateiLaden = new JMenuItem("Vorläufige Datei laden");
		this.menuItemDatenDrucken = new JMenuItem("Daten drucken");
		this.menuItemVersanddateiErzeugen = new JMenuItem("Versanddatei erzeugen");
		this.menuItemVersanddateiErzeugenUndDrucken = new JMenuItem("Versanddatei und Drucken");
		this.menuItemNeu = new JMenuItem("Neu");
		this.menuItemLoeschen = new JMenuItem("Löschen");
		this.menuItemAendern = new JMenuItem("Ändern");
		this.menuItemHinzufuegen = new JMenuItem("Hinzufügen");
		this.menuItemFelderLeeren = new JMenuItem("Felder leeren (Teil2)");
		this.menuItemAlleFelderLeeren = new JMenuItem("Alle Felder leeren");
	}

	/**
	 * Listener auf Komponenten setzen. Die Tage-Felder berechnen bei jeder
	 * Änderung den zugehörigen Betrag neu.
	 */
	private void initListener() {

		// changedUpdate, removeUpdate and insertUpdate all call warn, so typing, deleting and
		// replacing text each recompute the amount. For example, day text "12" with a rate string
		// "23,50" gives 12 × 23.5 = 282.0, formatted by Controller.dfDouble.
		this.txtFieldATWTage.getDocument().addDocumentListener(new DocumentListener() {

			public void changedUpdate(DocumentEvent e) {
				warn();
			}

			public void removeUpdate(DocumentEvent e) {
				warn();
			}

			public void insertUpdate(DocumentEvent e) {
				warn();
			}

			public void warn() {

				try {
					// Empty or non-numeric text throws, and the amount is cleared below. With a
					// maximum length of three, tage stays at most 999.
					int tage = Integer.parseInt(txtFieldATWTage.getText());
					// The rate comes from the controller as text with a decimal comma. The comma
					// is replaced by a dot because Double.parseDouble only accepts a dot. A rate
					// such as "1.234,50" would become "1.234.50", fail to parse, and clear the
					// amount.
					double satz = Double.parseDouble(getController().getTsatw().replace(",", "."));
					// The multiplication runs in double and is formatted only for display, so the
					// text is the shown value, not an exact decimal.
					txtFieldATWBetrag.setText(Controller.dfDouble.format(tage * satz));
				} catch (Exception ex) {
					// Catching Exception also covers a null rate, since calling replace on null
					// throws. In every failure case the amount shows empty instead of a stale
					// value.
					txtFieldATWBetrag.setText("");
				}
			}
		});

		// Same wiring as the ATW listener: any edit of the Int day field recomputes the Int
		// amount.
		this.txtFieldIntTage.getDocument().addDocumentListener(new DocumentListener() {

			public void changedUpdate(DocumentEvent e) {
				warn();
			}

			public void removeUpdate(DocumentEvent e) {
				warn();
			}

			public void insertUpdate(DocumentEvent e) {
				warn();
			}

			public void warn() {

				try {
					// The initial text "0" parses to 0, giving an amount of zero formatted by
					// dfDouble.
					int tage = Integer.parseInt(txtFieldIntTage.getText());
					// This is the same calculation as for ATW, with the rate taken from getTsint.
					// An empty or invalid day count again clears the amount.
					double satz = Double.parseDouble(getController().getTsint().replace(",", "."));
					txtFieldIntBetrag.setText(Controller.dfDouble.format(tage * satz));

				} catch (Exception ex) {
					txtFieldIntBetrag.setText("");
				}
			}
		});

		// Menüpunkte

		this.menuItemVorlaeufigeDateiLaden.addActionListener(new ActionListener() {

			// The menu handlers below only forward to the controller. Whatever confirmation or
			// dialogs follow are decided there.
			public void actionPerformed(ActionEvent e) {
				getController().menuVorlaeufigeDateiLaden();
			}
		});

		this.menuItemVersanddateienLaden.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				getController().menuVersandDateiLaden();
			}
		});

		// Versanddateien löschen

		this.menuItemVersanddateienLoeschen.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The dialog is built with this frame as its owner. Constructing it is the whole
				// action, and the instance is not kept.
				new DatenLoeschenDialog(MainFrame.this);
			}
		});

		this.menuItemFelderLeeren.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Both clear actions pass true as the first argument. Only the second argument
				// differs: false here, true for Alle Felder leeren at the next listener.
				getController().felderLeeren(true, false);
			}
		});

		this.menuItemAlleFelderLeeren.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				getController().felderLeeren(true, true);
			}
		});

		this.menuItemHinzufuegen.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				getController().hinzufuegen();
			}
		});

		this.menuItemAendern.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				getController().aendern();
			}
		});

		this.menuItemLoeschen.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				getController().loeschen();
			}
		});

		this.menuItemNeu.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				getController().neu();
			}
		});

		this.menuItemVersanddateiErzeugen.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The flag is false here and true for the Versanddatei und Drucken entry. The
				// matching buttons pass the same values.
				getController().pruefeVersanddateiErzeugen(false);
			}
		});

		this.menuItemVersanddateiErzeugenUndDrucken.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				getController().pruefeVersanddateiErzeugen(true);
			}
		});

		this.menuItemDatenDrucken.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				getController().print();
			}
		});

		this.menuItemDatenVorlaeufigSpeichern.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				getController().pruefeDatenVorlaeufigSpeichern();
			}
		});

		this.menuItemVersionen.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				getController().openVersion();
			}
		});

		this.menuItemStandardgroesse.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// pack sets the window to its preferred size, discarding both the initial 1050×600
				// and any manual resizing.
				MainFrame.this.pack();
			}
		});

		this.menuItemHilfe.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				getController().openHelp();
			}
		});

		this.menuItemBeenden.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Passes the frame itself to the controller. The Beenden button below does the
				// same, so both exits follow one path.
				getController().pruefeClose(MainFrame.this);
			}
		});

		this.menuItemStammdaten.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Like the delete dialog, this is created with the frame as owner and not stored.
				new StammdatenDialog(MainFrame.this);
			}
		});

		// Buttons

		this.btnAendern.addActionListener(new ActionListener() {

			// Each button repeats the call of its menu twin. If one controller call changes, its
			// twin must change too, or the two entry points behave differently.
			public void actionPerformed(ActionEvent e) {
				getController().aendern();
			}
		});

		this.btnFelderLeeren.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				getController().felderLeeren(true, false);
			}
		});

		this.btnAlleFelderLeeren.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				getController().felderLeeren(true, true);
			}
		});

		this.btnBeenden.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				getController().pruefeClose(MainFrame.this);
			}
		});

		this.btnDatenDrucken.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				getController().print();
			}
		});

		this.btnDatenVorlaeufigSpeichern.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				getController().pruefeDatenVorlaeufigSpeichern();
			}
		});

		this.btnHinzufuegen.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				getController().hinzufuegen();
			}
		});

		this.btnLoeschen.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				getController().loeschen();
			}
		});

		this.btnVersanddateiErzeugen.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				getController().pruefeVersanddateiErzeugen(false);
			}
		});

		this.btnVersanddateiUndDrucken.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				getController().pruefeVersanddateiErzeugen(true);
			}
		});

		// Fires on every focus loss, even when the text is unchanged. Any check for a real change
		// has to happen in the controller.
		this.txtFieldBezug.addFocusListener(new FocusAdapter() {

			public void focusLost(FocusEvent evt) {
				getController().pruefeBezugAendern();
			}
		});
	}

	/**
	 * Menu-Leiste erstellen
	 */
	private void initMenuBar() {
		// Builds four menus: Datei, Bearbeiten, Extras and ?. The order of add calls and
		// separators is the order the user sees.
		JMenuBar menuBar = new JMenuBar();

		// menuBar ------------------------------ menuBar
		JMenu menuDatei = new JMenu("Datei");
		// menuDatei
		menuDatei.add(menuItemNeu);
		// -----
		menuDatei.addSeparator();
		// -----
		menuDatei.add(menuItemDatenVorlaeufigSpeichern);
		// -----
		menuDatei.addSeparator();
		// -----
		menuDatei.add(menuItemVersanddateiErzeugenUndDrucken);
		menuDatei.add(menuItemVersanddateiErzeugen);
		menuDatei.add(menuItemDatenDrucken);
		// -----
		menuDatei.addSeparator();
		// -----
		menuDatei.add(menuItemVorlaeufigeDateiLaden);
		menuDatei.add(menuItemVersanddateienLaden);
		// ------
		menuDatei.addSeparator();
		// ------
		menuDatei.add(menuItemVersanddateienLoeschen);

		menuDatei.addSeparator();
		// Beenden sits last in Datei, after a separator, and calls the same pruefeClose as the
		// button.
		menuDatei.add(menuItemBeenden);
		menuBar.add(menuDatei);

		JMenu menuBearbeiten = new JMenu("Bearbeiten");
		menuBearbeiten.add(menuItemFelderLeeren);
		menuBearbeiten.add(menuItemAlleFelderLeeren);
		menuBearbeiten.addSeparator();
		menuBearbeiten.add(menuItemHinzufuegen);
		menuBearbeiten.add(menuItemAendern);
		menuBearbeiten.add(menuItemLoeschen);
		menuBearbeiten.addSeparator();
		menuBearbeiten.add(menuItemStandardgroesse);
		menuBar.add(menuBearbeiten);

		JMenu menuExtras = new JMenu("Extras");
		menuExtras.add(menuItemStammdaten);
		menuBar.add(menuExtras);

		// The help menu is titled with a single question mark and holds Hilfe and Versionen.
		JMenu menuHilfe = new JMenu("?");
		menuHilfe.add(menuItemHilfe);
		menuHilfe.add(menuItemVersionen);
		menuBar.add(menuHilfe);

		// Attaches the finished bar to the frame. The items are shared fields, so their listeners
		// work no matter which menu holds them.
		this.setJMenuBar(menuBar);
	}

	/**
	 * Panel und Unterpanels setzen
	 */
	private void initPanel() {

		// Panel (main panel)
		SPanel panMain = new SPanel();
		// panel (main panel) panMain
		panMain.add(initPanMain()); // panel (upper panel) panMain
		// The upper part holds the form and the table side by side. The button grid is added with
		// BorderLayout.SOUTH.
		panMain.add(initPanBtns(), BorderLayout.SOUTH); // panel (lower panel) panMain

		this.add(panMain);
	}

	/**
	 * Panel (upper panel) panMain
	 */
	private SPanel initPanMain() {

		// The form is placed at offset 0 with width 2, and the table starts at offset 2 with width
		// 5, so the two cells border each other.
		SPanel pan = new SPanel(new SGridLayout(), BorderFactory.createEmptyBorder(5, 5, 5, 5));

		pan.add(initPanEingabe(), new Range(0, 0, 2, 1));
		pan.add(initPanTable(), new Range(2, 0, 5, 1));

		return pan;
	}

	/**
	 * Eingabedaten-Panel panel (upper panel) panMain
	 */
	private SPanel initPanEingabe() {

		// ---------- Eingabe-Panel ----------
		SPanel panMain = new SPanel();

		// ---------- panel (center panel) panSub panMain ----------
		SPanel panSub = new SPanel();
		// The Y_AXIS BoxLayout stacks the three titled panels vertically in the order they are
		// added near the end of this method.
		panSub.setLayout(new BoxLayout(panSub, BoxLayout.Y_AXIS));

		// ---------- panel (northwest panel) panSub ---------
		SPanel panBezug = new SPanel(new SGridLayout(5),
				STitleBorder.getTitleBorder("Bezug für diese Meldung", true));

		// Bezug !!
		panBezug.add(new SLabel("Bezug", Controller.COLOR_RED), new Range(0, 0, 10, 1));
		// The Bezug row gets an empty label in the star column instead of a star, which keeps its
		// columns aligned with the panels below.
		panBezug.add(this.txtFieldBezug, new Range(10, 0, 20, 1));
		panBezug.add(new SLabel("", Controller.COLOR_RED), new Range(30, 0, 2, 1));

		// ---------- panel (west panel) panSub panMain ----------
		SPanel panMeldeDaten1 = new SPanel(new SGridLayout(5),
				STitleBorder.getTitleBorder("Meldedaten Teil 1", true));

		// Kurs-ID
		panMeldeDaten1.add(new SLabel("Kurs-ID", Controller.COLOR_RED), new Range(0, 0, 10, 1));
		panMeldeDaten1.add(this.txtFieldKursId, new Range(10, 0, 20, 1));
		// A new star label is created for each row because a Swing component can have only one
		// parent. Reusing one instance would move it to the last row.
		panMeldeDaten1.add(getLblStern(), new Range(30, 0, 2, 1));

		// Beginn ÜA
		panMeldeDaten1.add(new SLabel("Beginn ÜA", Controller.COLOR_RED), new Range(0, 1, 10, 1));
		panMeldeDaten1.add(this.txtFieldBeginnUeA, new Range(10, 1, 20, 1));
		panMeldeDaten1.add(getLblStern(), new Range(30, 1, 2, 1));

		// Ende ÜA
		panMeldeDaten1.add(new SLabel("Ende ÜA", Controller.COLOR_RED), new Range(0, 2, 10, 1));
		panMeldeDaten1.add(this.txtFieldEndeUeA, new Range(10, 2, 20, 1));
		panMeldeDaten1.add(getLblStern(), new Range(30, 2, 2, 1));

		// ---------- panel (east panel) panMeldeDaten2 panSub panMain ----------
		SPanel panMeldeDaten2 = new SPanel(new SGridLayout(5),
				STitleBorder.getTitleBorder("Meldedaten Teil 2", true));

		// Korrekturmeldung
		panMeldeDaten2.add(this.checkBoxKorrekturmeldung, new Range(0, 0, 30, 1));

		// AN-Name
		panMeldeDaten2.add(new SLabel("AN-Name", Controller.COLOR_RED), new Range(0, 1, 10, 1));
		// Each row follows one pattern: caption at offset 0 with width 10, field at offset 10 with
		// width 20, and star at offset 30. The offsets chain as 0+10=10 and 10+20=30.
		panMeldeDaten2.add(this.txtFieldAnName, new Range(10, 1, 20, 1));
		panMeldeDaten2.add(getLblStern(), new Range(30, 1, 2, 1));

		// AN-Vorname
		panMeldeDaten2.add(new SLabel("AN-Vorname", Controller.COLOR_RED), new Range(0, 2, 10, 1));
		panMeldeDaten2.add(this.txtFieldAnVorname, new Range(10, 2, 20, 1));
		panMeldeDaten2.add(getLblStern(), new Range(30, 2, 2, 1));

		// AN-Nr.
		panMeldeDaten2.add(new SLabel("AN-Nr.", Controller.COLOR_RED), new Range(0, 3, 10, 1));
		panMeldeDaten2.add(this.txtFieldAnNr, new Range(10, 3, 20, 1));
		panMeldeDaten2.add(getLblStern(), new Range(30, 3, 2, 1));

		// BKN ABetrieb
		panMeldeDaten2.add(new SLabel("BKN ABetrieb", Controller.COLOR_RED), new Range(0, 4, 10, 1));
		panMeldeDaten2.add(this.txtFieldBknABetrieb, new Range(10, 4, 20, 1));
		panMeldeDaten2.add(getLblStern(), new Range(30, 4, 2, 1));

		// ATW Tage
		panMeldeDaten2.add(new SLabel("ATW Tage", Controller.COLOR_RED), new Range(0, 5, 10, 1));
		// From ATW Tage down to Personal-Nr. the rows get no star label, unlike the rows above.
		panMeldeDaten2.add(this.txtFieldATWTage, new Range(10, 5, 20, 1));

		// ATW Betrag
		panMeldeDaten2.add(new SLabel("ATW Betrag", Controller.COLOR_RED), new Range(0, 6, 10, 1));
		panMeldeDaten2.add(this.txtFieldATWBetrag, new Range(10, 6, 20, 1));

		// Int Tage
		panMeldeDaten2.add(new SLabel("Int Tage", Controller.COLOR_RED), new Range(0, 7, 10, 1));
		panMeldeDaten2.add(this.txtFieldIntTage, new Range(10, 7, 20, 1));

		// Int Betrag
		panMeldeDaten2.add(new SLabel("Int Betrag", Controller.COLOR_RED), new Range(0, 8, 10, 1));
		panMeldeDaten2.add(this.txtFieldIntBetrag, new Range(10, 8, 20, 1));

		// Fahrtkosten
		panMeldeDaten2.add(new SLabel("Fahrtkosten", Controller.COLOR_RED), new Range(0, 9, 10, 1));
		panMeldeDaten2.add(this.txtFieldFahrtkosten, new Range(10, 9, 20, 1));

		// Personal-Nr.
		panMeldeDaten2.add(new SLabel("Personal-Nr.", Controller.COLOR_RED), new Range(0, 10, 10, 1));
		panMeldeDaten2.add(this.txtFieldPersonalNr, new Range(10, 10, 20, 1));

		panSub.add(panBezug);
		panSub.add(panMeldeDaten1);
		panSub.add(panMeldeDaten2);
		panMain.add(panSub, BorderLayout.NORTH);

		return panMain;
	}

	/**
	 * panel (east panel) panMain
	 */
	private SPanel initPanTable() {

		// ---------- panel (table panel) panMeldungen panMain ----------
		SPanel panMain = new SPanel(STitleBorder.getTitleBorder("Bisher erfasste Daten", true));

		// Passing null data with TABLE_HEADER starts the model with zero rows and eight columns.
		// Overriding isCellEditable keeps every cell read-only, so changes go through the form and
		// the controller.
		DefaultTableModel model = new DefaultTableModel((Object[][]) null, TABLE_HEADER) {

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};

		// The data and footer tables both come from this one component. Only the tables are kept
		// as fields; the wrapper is just added to the panel.
		STableWithFooter panTable = new STableWithFooter(null, TABLE_HEADER, 1, model);
		this.dataTable = panTable.getDataTable();
		getDataTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent event) {

				// Only the closing event of a selection change reaches the controller, whether it
				// comes from the mouse, the arrow keys or code. Intermediate events carry
				// getValueIsAdjusting() true and are ignored here.
				if (!event.getValueIsAdjusting()) {
					// The controller decides what a selection does, for example reading the
					// selected row.
					getController().dataTableRowSelected();
				}
			}
		});

		// Single selection means at most one row is selected at a time, so the controller's
		// selection handling deals with one row.
		getDataTable().setRowSelectionAllowed(true);
		getDataTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		this.footerTable = panTable.getFooterTable();
		// Disabling the footer table blocks selection and interaction with it. It is only
		// displayed.
		getFooterTable().setEnabled(false);

		// DefaultTableModel reports Object.class for every column, so registering the renderer for
		// column 0's class applies it to all eight columns.
		getDataTable().setDefaultRenderer(getDataTable().getColumnClass(0), new UebaDataTableCellRenderer());
		// The new header renderer receives the table header's current default renderer, which is
		// obtained before it is replaced.
		getDataTable().getTableHeader().setDefaultRenderer(
				new UebaDataTableHeaderCellRenderer(getDataTable().getTableHeader().getDefaultRenderer()));
		// The footer renderer is keyed by the data table's column class, which for this model is
		// Object as well.
		getFooterTable().setDefaultRenderer(getDataTable().getColumnClass(0), new UebaFooterTableCellRenderer());

		panMain.add(panTable);

		// ---------- panel (south panel) panMeldungen panMain ----------
		SPanel panSub = new SPanel(new SGridLayout(0));

		// Anzahl der Datensätze
		panSub.add(new SLabel("Anzahl der Datensätze:", Controller.COLOR_BLUE), new Range(0, 0, 22, 1));
		// The labels chain horizontally: 0+22=22, 22+15=37, 37+15=52, 52+17=69 and 69+8=77. A
		// width change here needs the later offsets moved too.
		panSub.add(lblAnzahlDatensaetze, new Range(22, 0, 15, 1));

		// Gesamtsumme
		panSub.add(new SLabel("Gesamtsumme:", Controller.COLOR_BLUE), new Range(37, 0, 15, 1));
		panSub.add(lblGesamtsumme, new Range(52, 0, 17, 1));

		// Datei
		panSub.add(new SLabel("Datei:", Controller.COLOR_BLUE), new Range(69, 0, 8, 1));
		panSub.add(lblDatei, new Range(77, 0, 37, 1));

		panMain.add(panSub, BorderLayout.SOUTH);
		return panMain;
	}

	/**
	 * panel (lower panel) panMain
	 */
	private SPanel initPanBtns() {
		// Buttons are laid out in pairs that share the first Range value. Beenden alone has height
		// 2 and fills both rows of its column.
		SPanel pan = new SPanel(new SGridLayout(), BorderFactory.createEmptyBorder(5, 5, 5, 5));

		pan.add(this.btnHinzufuegen, new Range(0, 0, 1, 1));
		pan.add(this.btnLoeschen, new Range(0, 1, 1, 1));
		pan.add(this.btnAendern, new Range(1, 0, 1, 1));
		pan.add(this.btnFelderLeeren, new Range(2, 0, 1, 1));
		pan.add(this.btnAlleFelderLeeren, new Range(2, 1, 1, 1));
		pan.add(this.btnDatenVorlaeufigSpeichern, new Range(3, 0, 1, 1));
		pan.add(this.btnDatenDrucken, new Range(3, 1, 1, 1));
		pan.add(this.btnVersanddateiUndDrucken, new Range(4, 0, 1, 1));
		pan.add(this.btnVersanddateiErzeugen, new Range(4, 1, 1, 1));
		pan.add(this.btnBeenden, new Range(5, 0, 1, 2));

		return pan;
	}

	/**
	 * Merke Feldinhalte (zum Vergleich bei Änderungen)
	 */
	public void merkeFeldinhalte() {

		// Captures fifteen values: the checkbox and fourteen text fields. The two amount fields
		// are included even though the listeners derive them, so a day change alters two snapshot
		// entries.
		this.merkeKorrektur	= this.checkBoxKorrekturmeldung.isSelected();
		this.merkeBezug		= this.txtFieldBezug.getText();
		this.merkePersNr	= this.txtFieldPersonalNr.getText();
		this.merkeAnNr		= this.txtFieldAnNr.getText();
		this.merkeAnVorname	= this.txtFieldAnVorname.getText();
		this.merkeAnName	= this.txtFieldAnName.getText();
		this.merkeBknABetrieb = this.txtFieldBknABetrieb.getText();
		this.merkeKursID	= this.txtFieldKursId.getText();
		this.merkeBeginn	= this.txtFieldBeginnUeA.getText();
		this.merkeEnde		= this.txtFieldEndeUeA.getText();
		this.merkeAtwTage	= this.txtFieldATWTage.getText();
		this.merkeAtwBetrag	= this.txtFieldATWBetrag.getText();
		this.merkeIntTage	= this.txtFieldIntTage.getText();
		this.merkeIntBetrag	= this.txtFieldIntBetrag.getText();
		this.merkeFahrtkosten = this.txtFieldFahrtkosten.getText();
	}

	/**
	 * Returns a fresh red star with no border each time it is called. See the row loop in
	 * initPanEingabe.
	 */
	private SLabel getLblStern() {
		SLabel lbl = new SLabel("*", Controller.COLOR_RED);
		lbl.setBorder(null);
		return lbl;
	}

	// ------------------------------------------------------------
	// getter & setter
	// ------------------------------------------------------------
	public SButton getBtnLoeschen() {
		return btnLoeschen;
	}

	/**
	 * The getters hand out the live components, so whatever the controller sets through them
	 * appears in the window immediately.
	 */
	public SButton getBtnAendern() {
		return btnAendern;
	}

	public SButton getBtnDatenVorlaeufigSpeichern() {
		return btnDatenVorlaeufigSpeichern;
	}

	public SButton getBtnDatenDrucken() {
		return btnDatenDrucken;
	}

	public SButton getBtnVersanddateiUndDrucken() {
		return btnVersanddateiUndDrucken;
	}

	public SButton getBtnVersanddateiErzeugen() {
		return btnVersanddateiErzeugen;
	}

	public SButton getBtnBeenden() {
		return btnBeenden;
	}

	public JCheckBox getCheckBoxKorrekturmeldung() {
		return checkBoxKorrekturmeldung;
	}

	public STextField getTxtFieldBezug() {
		return txtFieldBezug;
	}

	public STextField getTxtFieldKursId() {
		return txtFieldKursId;
	}

	public SDateTextField getTxtFieldBeginnUeA() {
		return txtFieldBeginnUeA;
	}

	public SDateTextField getTxtFieldEndeUeA() {
		return txtFieldEndeUeA;
	}

	public STextField getTxtFieldAnName() {
		return txtFieldAnName;
	}

	public STextField getTxtFieldAnVorname() {
		return txtFieldAnVorname;
	}

	public STextField getTxtFieldAnNr() {
		return txtFieldAnNr;
	}

	public STextField getTxtFieldBknABetrieb() {
		return txtFieldBknABetrieb;
	}

	public SNumericTextField getTxtFieldATWTage() {
		return txtFieldATWTage;
	}

	public STextField getTxtFieldATWBetrag() {
		return txtFieldATWBetrag;
	}

	public SNumericTextField getTxtFieldIntTage() {
		return txtFieldIntTage;
	}

	public STextField getTxtFieldIntBetrag() {
		return txtFieldIntBetrag;
	}

	public SNumericTextField getTxtFieldFahrtkosten() {
		return txtFieldFahrtkosten;
	}

	public STextField getTxtFieldPersonalNr() {
		return txtFieldPersonalNr;
	}

	/**
	 * This returns null if called before initPanTable has run.
	 */
	public JTable getDataTable() {
		return dataTable;
	}

	public JTable getFooterTable() {
		return footerTable;
	}

	public JMenuItem getMenuItemDatenVorlaeufigSpeichern() {
		return menuItemDatenVorlaeufigSpeichern;
	}

	public JMenuItem getMenuItemVorlaeufigeDateiLaden() {
		return menuItemVorlaeufigeDateiLaden;
	}

	public JMenuItem getMenuItemDatenDrucken() {
		return menuItemDatenDrucken;
	}

	public JMenuItem getMenuItemVersanddateiErzeugen() {
		return menuItemVersanddateiErzeugen;
	}

	public JMenuItem getMenuItemVersanddateiErzeugenUndDrucken() {
		return menuItemVersanddateiErzeugenUndDrucken;
	}

	public JMenuItem getMenuItemLoeschen() {
		return menuItemLoeschen;
	}

	public JMenuItem getMenuItemAendern() {
		return menuItemAendern;
	}

	public SLabel getLblAnzahlDatensaetze() {
		return lblAnzahlDatensaetze;
	}

	public SLabel getLblGesamtsumme() {
		return lblGesamtsumme;
	}

	public SLabel getLblDatei() {
		return lblDatei;
	}

	public String getBezugAlt() {
		return bezugAlt;
	}

	public boolean isFeldinhalteGeandert() {

		// Returns false only if all fifteen values equal the snapshot. The string comparison is
		// exact, so "0" versus "00" or a trailing space counts as a change. For example, after a
		// snapshot with ATW Tage "0", typing "5" makes this return true.
		if ((this.merkeKorrektur == this.checkBoxKorrekturmeldung.isSelected()) &&
				this.merkeBezug.equals(this.txtFieldBezug.getText()) &&
				this.merkePersNr.equals(this.txtFieldPersonalNr.getText()) &&
				this.merkeAnNr.equals(this.txtFieldAnNr.getText()) &&
				this.merkeAnVorname.equals(this.txtFieldAnVorname.getText()) &&
				this.merkeAnName.equals(this.txtFieldAnName.getText()) &&
				this.merkeBknABetrieb.equals(this.txtFieldBknABetrieb.getText()) &&
				this.merkeKursID.equals(this.txtFieldKursId.getText()) &&
				this.merkeBeginn.equals(this.txtFieldBeginnUeA.getText()) &&
				this.merkeEnde.equals(this.txtFieldEndeUeA.getText()) &&
				this.merkeAtwTage.equals(this.txtFieldATWTage.getText()) &&
				this.merkeAtwBetrag.equals(this.txtFieldATWBetrag.getText()) &&
				this.merkeIntTage.equals(this.txtFieldIntTage.getText()) &&
				this.merkeIntBetrag.equals(this.txtFieldIntBetrag.getText()) &&
				this.merkeFahrtkosten.equals(this.txtFieldFahrtkosten.getText())
				) {
			return false;
		}

		return true;
	}

	/**
	 * Only stores the value. This class never reads bezugAlt itself.
	 */
	public void setBezugAlt(String bezugAlt) {
		this.bezugAlt = bezugAlt;
	}

	/**
	 * This and the three setters below overwrite a single snapshot entry without touching the
	 * others. After setMerkeBezug(x), a Bezug field showing x no longer counts as changed.
	 */
	public void setMerkeBezug(String merkeBezug) {
		this.merkeBezug = merkeBezug;
	}

	public void setMerkeKursID(String merkeKursID) {
		this.merkeKursID = merkeKursID;
	}

	public void setMerkeBeginn(String merkeBeginn) {
		this.merkeBeginn = merkeBeginn;
	}

	public void setMerkeEnde(String merkeEnde) {
		this.merkeEnde = merkeEnde;
	}
}
