/*
 * Deletes every Versanddatei whose name date lies before a date typed as DD.MM.YYYY. The typed
 * text is checked by length, then parsed into a Calendar. The controller reloads its file list,
 * and for each file the part after Controller.VERSAND_PREFIX up to the first underscore is read as
 * yyyyMMdd. Older files are deleted, and the number actually deleted is reported. Any parse error
 * shows a format warning and keeps the dialog open. Only a completed run saves the config and
 * closes the dialog.
 */
package de.jalmevio.bau.ueba.controller;

import de.jalmevio.bau.ueba.utils.ui.component.UEBAOptionPane;
import de.jalmevio.bau.ueba.view.DatenLoeschenDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JOptionPane;

public class DatenLoeschenController {
	/*** Datenfelder ***/
	private DatenLoeschenDialog dialog;
	
	
	
	/*** Konstruktoren ***/
	public DatenLoeschenController(DatenLoeschenDialog datenLoeschenDialog) {
		this.dialog = datenLoeschenDialog;
		
		initListener();
	}
	
	
	
	/*** Initialisiserungen ***/
	private void initListener() {
		this.dialog.getBtnAbbruch().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.saveConfig();
				dialog.dispose();
			}
		});
		
		this.dialog.getBtnLoeschen().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteVersanddateien();
			}
		});
	} 
	
	private void deleteVersanddateien() {
		String datum = this.dialog.getTxtFieldDatum().getText();
		
		// Only the length is checked here. The digits are checked by parsing below.
		if(datum.length() != 10) {
			UEBAOptionPane.showMessageDialog(this.dialog, "Bitte geben Sie das Datum in folgendem Format an: 'DD.MM.YYYY'", JOptionPane.WARNING_MESSAGE);
			this.dialog.getTxtFieldDatum().setError();
			return;
		}
		
		this.dialog.getTxtFieldDatum().setDefaultBorder();
		
		// Removing the dots turns DD.MM.YYYY into DDMMYYYY: day at 0-2, month at 2-4, year from 4.
		String strDate = datum.replace(".", "");
		
		try {
			// Calendar months start at zero, hence the minus one.
			Calendar calTxtField = new GregorianCalendar(Integer.parseInt(strDate.substring(4)), Integer.parseInt(strDate.substring(2, 4)) - 1, Integer.parseInt(strDate.substring(0, 2)));
	
			List<File> listDeletableFiles = new ArrayList<File>();

			// Reloading makes the filter work on the files present right now.
			Controller.getInstance().loadVersanddateien();
			
			for(File file : Controller.getInstance().getVersanddateien()) {
				String fileName = file.getName();
	
				// A name that, once the prefix is removed, has no underscore or no yyyyMMdd start
				// throws here. The whole action then stops with the date-format warning before
				// anything is deleted.
				fileName = fileName.replace(Controller.VERSAND_PREFIX, "");
				fileName = fileName.substring(0, fileName.indexOf("_"));
				
				Calendar calFile = new GregorianCalendar(Integer.parseInt(fileName.substring(0, 4)), Integer.parseInt(fileName.substring(4,6)) - 1, Integer.parseInt(fileName.substring(6)));
	
				// The comparison is strict, so a file dated on the entered day itself is kept.
				if(calFile.before(calTxtField)) {
					listDeletableFiles.add(file);
				}
			}			
			
			// A file that cannot be deleted is taken off the list, so the message counts only deleted files.
			for(int i = listDeletableFiles.size() - 1; i >= 0; --i) {
				if(!listDeletableFiles.get(i).delete()) {
					listDeletableFiles.remove(i);
				}
			}
			
			String message = "";
			
			// The wording depends on whether 0, 1 or more files were deleted.
			if(listDeletableFiles.size() == 0) {
				message = "Es wurden 0 Versanddateien gelöscht, da keine Versanddateien, die vor dem " + datum + " erstellt wurden, existieren";
			}else if(listDeletableFiles.size() == 1) {
				message = "Es wurde 1 Versanddatei, die vor dem " + datum + " erstellt wurde, gelöscht";
			}else {
				message = "Es wurden " + listDeletableFiles.size() + " Versanddateien, die vor dem " + datum + " erstellt wurden, gelöscht";
			}
			UEBAOptionPane.showMessageDialog(this.dialog, message, JOptionPane.INFORMATION_MESSAGE);
			
		}catch(Exception fehler) {
			// Errors from the typed date and from file names end up here alike, and the dialog
			// stays open.
			UEBAOptionPane.showMessageDialog(this.dialog, "Bitte geben Sie ein gültiges Datumsformat ein.", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// Reached only after deleting and reporting.
		this.dialog.saveConfig();
		this.dialog.dispose();
	}
	
}
