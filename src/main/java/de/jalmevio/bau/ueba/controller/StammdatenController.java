/*
 * Edits the master data: name, RZN number, Kenn-Nr and two daily rates. Saving checks lengths,
 * check digits and rate limits in that order, marks the first failing field, and stops. When every
 * check passes, the values go to the controller and to UEBAProperties, and the dialog closes
 * through the same path as cancelling. Cancelling and closing the window both end in pruefeClose.
 * There the dialog's abbruch flag decides whether the controller's stored numbers are checked, and
 * the whole program exits if they are unusable and the user confirms.
 */
package de.jalmevio.bau.ueba.controller;

import de.jalmevio.bau.tools.ui.component.SNumericTextField;
import de.jalmevio.bau.tools.util.Sys;
import de.jalmevio.bau.ueba.utils.ui.UEBAProperties;
import de.jalmevio.bau.ueba.utils.ui.component.UEBAOptionPane;
import de.jalmevio.bau.ueba.view.StammdatenDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

public class StammdatenController {
	/*** Attribute ***/
	private StammdatenDialog dialog;
	
	
	
	/*** Konstruktor ***/
	public StammdatenController(StammdatenDialog stammdatenDialog) {
		this.dialog = stammdatenDialog;
		
		initListener();
	}
	
	
	
	/*** Initialisierungsmethoden ***/
	private void initFocusListener(final SNumericTextField txtField) {
		txtField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				// Reformats the rate on leaving the field: a comma becomes a dot, the text is
				// parsed, then written back through Controller.dfDouble. For example "12,5" is
				// parsed as 12.5.
				String value = txtField.getText().replace(",", ".");
				
				txtField.setText(Controller.dfDouble.format(Double.parseDouble(value)), true);
			}
		});
	}
	
	private void initListener() {
		dialog.getBtnSichern().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		
		dialog.getBtnAbbrechen().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				abbrechen();
			}
		});
		
		initFocusListener(dialog.getTxtFieldTagessatzAtwTage());
		initFocusListener(dialog.getTxtFieldTagessatzIntTage());
		
		/*** StammdatenDialog windowClosing ***/
		dialog.removeWindowListener(dialog.getWindowListeners()[0]);
		
		// Replaces the dialog's first registered window listener. Closing by the window frame sets
		// abbruch, so pruefeClose checks the stored numbers.
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				dialog.setAbbruch(true);
				
				pruefeClose();
			}
		});
		
		/*** Hinweis, falls bereits Daten erfasst wurden ***/
		if(getController().getMainFrame() != null && getController().getMainFrame().getDataTable().getRowCount() > 0) {
			// Shown only when a main frame exists and its table already has rows.
			String message = "";
			
			message += "Sie haben bereits Daten erfasst." + "\n" + "Wenn Sie die Stammdaten nun Ändern, ";
			message += " werden die bereits erfassten Daten die alten Stammdateninformationen behalten." + "\n";
			message += "Alle ab der Änderung erfassten Daten erhalten die neuen Stammdateninformationen.";
			
			UEBAOptionPane.showMessageDialog(dialog, message, JOptionPane.INFORMATION_MESSAGE);
		}
	} 
	
	
	
	/*** Sonstige Methoden ***/
	private void abbrechen() {
		// Compares the controller's stored name, RZN and Kenn-Nr with the fields; the rate fields
		// are not compared. Any difference asks for confirmation, and NO keeps the dialog open.
		String cName = getController().getaStaette();
		String cRzn = getController().getRznAbs();
		String cKenn = getController().getKennNr();
		String vName = this.dialog.getTxtFieldNameAbs().getText();
		String vRzn = this.dialog.getTxtFieldRznAbs().getText();
		String vKenn = this.dialog.getTxtFieldKennNr().getText();

		if (!cName.equals(vName) || !cRzn.equals(vRzn) || !cKenn.equals(vKenn)) {
			int reply = UEBAOptionPane.showConfirmDialog(this.dialog, "Sie haben etwas geändert, möchten Sie dies wirklich verwerfen?", JOptionPane.YES_NO_OPTION);
			
			if (reply == JOptionPane.NO_OPTION) { return; }
		}
		
		pruefeClose();
	}
	
	private void pruefeClose() {
		// The exit check uses the controller's stored values, not the fields. With abbruch set, a
		// wrong length or check digit in the stored RZN or Kenn-Nr asks the user: NO keeps the
		// dialog, YES ends the program.
		this.dialog.saveConfig();
		
		if (this.dialog.isAbbruch() && (getController().getRznAbs().length() != Sys.RZN_NR_LENGTH || !PruefzifferController.isRznPruefzifferKorrekt(getController().getRznAbs()) || getController().getKennNr().length() != Sys.KENN_NR_LAENGE || !PruefzifferController.isPruefzifferKorrekt(getController().getKennNr()))) {
			String message = "";
			
			message += "Um mit diesem Programm arbeiten zu können, werden die 8-stellige RZN-Nr. und ";
			message += "die 6-stellige Kenn-Nr. benötigt.\n";
			message += "Beides wird Ihnen von Musterkasse zugewiesen.\n";
			message += "Setzen Sie sich hierfür ggf. mit Musterkasse in Verbindung.\n\n";
			
			message += "Wenn Sie keine Angaben machen oder die Angaben nicht plausibel sind, wird\n";
			message += "das Programm beendet!\n\n Möchten Sie wirklich abbrechen?";
			
			int reply = UEBAOptionPane.showConfirmDialog(this.dialog, message, JOptionPane.YES_NO_OPTION);
			
			if (reply == JOptionPane.NO_OPTION) { return; }

			// Ends the whole JVM, not just the dialog.
			System.exit(0);
		}
		
		this.dialog.saveConfig();
		this.dialog.dispose();
	}
	
	private void save() {
		// Each check marks its field with setError and returns. The field gets its default border
		// back only once it passes.
		if (this.dialog.getTxtFieldRznAbs().getText().length() != Sys.RZN_NR_LENGTH) {
			UEBAOptionPane.showMessageDialog(this.dialog, "Bitte geben Sie zuvor die Ihnen von Musterkasse zugewiesene 8-stellige RZN-Nr. ein.", JOptionPane.WARNING_MESSAGE);
			this.dialog.getTxtFieldRznAbs().setError();
			return;
		}
		
		this.dialog.getTxtFieldRznAbs().setDefaultBorder();
		
		if (this.dialog.getTxtFieldKennNr().getText().length() != Sys.KENN_NR_LAENGE) {
			UEBAOptionPane.showMessageDialog(this.dialog, "Bitte geben Sie zuvor die Ihnen von Musterkasse zugewiesene 6-stellige Kenn-Nr. ein.", JOptionPane.WARNING_MESSAGE);
			this.dialog.getTxtFieldKennNr().setError();
			return;
		}
		
		this.dialog.getTxtFieldKennNr().setDefaultBorder();
		
		/*** Prüfen, ob RZN-Nummer plausibel ***/
		boolean isRZNPlausi = false;
		
		try {
			Integer.parseInt(this.dialog.getTxtFieldRznAbs().getText().substring(1));
			isRZNPlausi = true;
		}catch (Exception fehler) {
			isRZNPlausi = false;
		}			
		
		// The RZN verdict comes from the check digit test, with R read as 0. The last two digits
		// are the check value, and the others are weighted 2 to 9 from right to left.
		if(PruefzifferController.isRznPruefzifferKorrekt(this.dialog.getTxtFieldRznAbs().getText())) {
			isRZNPlausi = true;
		}else {
			isRZNPlausi = false;
		}
		
		if(!isRZNPlausi) {
			UEBAOptionPane.showMessageDialog(this.dialog, "Die eingebene RZN-Nr. ist ungültig.", JOptionPane.WARNING_MESSAGE);
			this.dialog.getTxtFieldRznAbs().setError();
			return;	
		}
		
		
		// Example: for "123403" the digits 4,3,2,1 give 8+9+8+5 = 30. 30 mod 11 is 8, and 11-8 =
		// 3, so check value 03 (or 25) passes.
		if(!PruefzifferController.isPruefzifferKorrekt(this.dialog.getTxtFieldKennNr().getText())) {
			UEBAOptionPane.showMessageDialog(this.dialog, "Die eingebene Kenn-Nr. ist ungültig.", JOptionPane.WARNING_MESSAGE);
			this.dialog.getTxtFieldKennNr().setError();
			return;
		}
		
		this.dialog.getTxtFieldRznAbs().setDefaultBorder();
		
		// Text is normally reformatted by the focus listener; empty text is rejected here.
		double atwTage;
		double intTage;
		try {
			atwTage = Double.parseDouble(this.dialog.getTxtFieldTagessatzAtwTage().getText().replace(",", "."));
			intTage = Double.parseDouble(this.dialog.getTxtFieldTagessatzIntTage().getText().replace(",", "."));
		} catch (NumberFormatException fehler) {
			UEBAOptionPane.showMessageDialog(this.dialog, "Bitte geben Sie beide Tagessätze als Betrag an, z.B. 12,50.", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// The limit is inclusive: 120.00 itself is accepted.
		if (atwTage > 120.0) {
			UEBAOptionPane.showMessageDialog(this.dialog, "Sie können als ATW-Tagessatz maximal " + Controller.dfDouble.format(120.0) + "Euro angeben.", JOptionPane.WARNING_MESSAGE);
			this.dialog.getTxtFieldTagessatzAtwTage().setError();
			return;
		}
		
		this.dialog.getTxtFieldTagessatzAtwTage().setDefaultBorder();
		
		if (intTage > 120.0) {
			UEBAOptionPane.showMessageDialog(this.dialog, "Sie können als Int-Tagessatz maximal " + Controller.dfDouble.format(120.0) + "Euro angeben.", JOptionPane.WARNING_MESSAGE);
			this.dialog.getTxtFieldTagessatzIntTage().setError();
			return;
		}
		
		this.dialog.getTxtFieldTagessatzIntTage().setDefaultBorder();
		
		// The controller receives the values and is marked as having valid master data before the
		// properties are written. A failed write therefore warns the user but still lets the
		// program go on.
		if (getController() != null) {
			getController().setaStaette(this.dialog.getTxtFieldNameAbs().getText());
			getController().setRznAbs(this.dialog.getTxtFieldRznAbs().getText());
			getController().setKennNr(this.dialog.getTxtFieldKennNr().getText());
			getController().setTsatw(this.dialog.getTxtFieldTagessatzAtwTage().getText());
			getController().setTsint(this.dialog.getTxtFieldTagessatzIntTage().getText());
			
			getController().setStammdatenOk(true);
			
			boolean gespeichert = true;
			
			// Value first, key second. Every write is attempted even after an earlier one failed.
			if(!UEBAProperties.setPropertie(this.dialog.getTxtFieldNameAbs().getText(), "AStaette")){
				gespeichert = false;
			}
			
			if(!UEBAProperties.setPropertie(this.dialog.getTxtFieldRznAbs().getText(), "RZNAbs")){
				gespeichert = false;
			}
			
			if(!UEBAProperties.setPropertie(this.dialog.getTxtFieldKennNr().getText(), "KennNr")){
				gespeichert = false;
			}
			
			if(!UEBAProperties.setPropertie(this.dialog.getTxtFieldTagessatzAtwTage().getText(), "TSATW")){
				gespeichert = false;
			}
			
			if(!UEBAProperties.setPropertie(this.dialog.getTxtFieldTagessatzIntTage().getText(), "TSInt")){
				gespeichert = false;
			}
			
			if(!gespeichert) {
				String message = "";
				
				message += "Die Daten konnten nicht gespeichert werden! Sie können jetzt dennoch mit dem Programm ";
				message += "weiterarbeiten. Beim nächsten Start des Programms werden Sie aber erneut aufgefordert ";
				message += "diese Daten zu hinterlegen.";
				
				UEBAOptionPane.showMessageDialog(this.dialog, message, JOptionPane.WARNING_MESSAGE);
			}
			
			// With abbruch cleared, pruefeClose closes without the exit check. Because the
			// controller now matches the fields, abbrechen asks no question.
			this.dialog.setAbbruch(false);

			abbrechen();
		}
	}
	
	
	
	/*** Getter-Methoden ***/
	private Controller getController(){
		// The controller is fetched from the dialog on every call.
		return this.dialog.getController();
	}
}
