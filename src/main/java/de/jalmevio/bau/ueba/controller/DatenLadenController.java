/*
 * Lists the Versanddateien the controller supplies and lets the user load one of them into the
 * main data. The file names go into the dialog's list, and the field versanddateien keeps the same
 * order, so a list index picks the file. Selecting an entry shows its record count and the total
 * taken from its first KOMEL row. The button or a double-click clears the table and fields and
 * hands the file to the controller's datenLaden. Only when that succeeds is the data marked as
 * loaded and the dialog closed.
 */
package de.jalmevio.bau.ueba.controller;

import de.jalmevio.bau.tools.io.SFile;
import de.jalmevio.bau.tools.util.SClipboard;
import de.jalmevio.bau.ueba.view.DatenLadenDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DatenLadenController {
	/*** Datenfelder ***/
	private DatenLadenDialog dialog;
	
	/**
	 * Parallel to the list model: entry i of the list shows the name of versanddateien[i]. It is
	 * filled once by loadFiles.
	 */
	private File[] versanddateien;
	
	
	/*** Konstruktoren ***/
	public DatenLadenController(DatenLadenDialog dialog){
		this.dialog = dialog;
		
		// The list model is filled before any listener is attached.
		init();
	}
	

	/*** Initialisierungen ***/
	private void init() {
		loadFiles();
		
		initListener();
	}		
		
	private void initListener() {
		dialog.getBtnAbbruch().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancelling records that no data was loaded before the dialog closes.
				getController().setDatenGeladen(false);
				dialog.saveConfig();
				dialog.dispose();
			}
		});
		
		dialog.getBtnLaden().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadData();
			}
		});
		
		dialog.getList().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				// Intermediate events while the selection is still changing are skipped, so the
				// file is read once per final selection.
				if(!evt.getValueIsAdjusting()) {
					loadFileDetails();
				}
			}
		});
		
		dialog.getList().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent mouseEvent) {
				// A double-click does the same as the load button.
				if(mouseEvent.getClickCount() == 2){
					loadData();
				}
			}
		});
	}
	
	
	
	/*** Sonstige Methoden ***/	
	private void loadData() {
		int selectedIndex = dialog.getList().getSelectedIndex();
		
		// With nothing selected the index is -1, and the dialog stays open unchanged.
		if(selectedIndex == -1){ return; }
		
		File file = versanddateien[selectedIndex];
		

		// Table and fields are cleared before datenLaden runs. If loading then fails, the dialog
		// stays open for another choice.
		getController().clearDataTable();
		getController().felderLeeren(false, true);
		if(getController().datenLaden(file, dialog)) {
			getController().setDatenGeladen(true);
			dialog.saveConfig();
			dialog.dispose();
		}
	}
	
	private void loadFiles() {
		this.versanddateien = getController().getVersanddateien();
		
		DefaultListModel<Object> listModel = new DefaultListModel<Object>();
		
		for(int i = 0; i < this.versanddateien.length; ++i){
			listModel.add(i, this.versanddateien[i].getName());
		}
		
		dialog.getList().setModel(listModel);
	}
	
	private void loadFileDetails() {
		File file = this.versanddateien[dialog.getList().getSelectedIndex()];
		List<String> content = SFile.getContent(file);
		
		/*** Make DEBUG-File-Path copy to Zwischenablage ***/
		SClipboard.addString(file.getAbsolutePath());
		
		/*** Set Datensaetze-Value ***/
		dialog.getLblDatensaetze().setText(content.size() - 1);
		
		// The last line is left out both of the record count and of this scan. Only the first
		// KOMEL row sets the total: three 12-digit cent fields (columns 88-99, 124-135 and
		// 112-123) are added and divided by 100. For example 12345 + 0 + 55 = 12400 gives 124.0.
		// If there is no such row, the label keeps its old text.
		for(int i = 0; i < content.size() - 1; ++i){
			String row = content.get(i);
			if(!row.startsWith("KOMEL")){ continue; }
	
			double value = 0;
			value += Long.parseLong(content.get(i).substring(88, 100));
			value += Long.parseLong(content.get(i).substring(124, 136));
			value += Long.parseLong(content.get(i).substring(112, 124));
			value /= 100;
			
			dialog.getLblGesamtsumme().setText(value);
			break;
		}
	}
	
	
	
	/*** Getter-Methoden ***/
	private Controller getController(){
		return dialog.getController();
	}
}
