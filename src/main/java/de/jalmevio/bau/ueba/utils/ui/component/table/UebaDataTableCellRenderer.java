/*
 * Table cell renderer that trims the default label text, aligns cells by column and reformats
 * numbers with the Controller's shared formats.
 */
package de.jalmevio.bau.ueba.utils.ui.component.table;

import de.jalmevio.bau.ueba.controller.Controller;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * CellRenderer für die Daten 
 *
 */
public class UebaDataTableCellRenderer extends DefaultTableCellRenderer{
	
	/**
	 * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, 
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {
        JLabel lab = (JLabel)super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
        //Leerzeichen am Anfang und Ende von Strings abschneiden
        lab.setText(lab.getText().trim()); 
        // The superclass returns the same label for every cell, so alignment is set on every
        // branch: columns 0 and 1 centre, column 2 left, all others right.
        if(column <= 1) {
        	lab.setHorizontalAlignment(SwingConstants.CENTER);
        } else if(column == 2) {
        	lab.setHorizontalAlignment(SwingConstants.LEFT);
        } else {
        	lab.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        
        // Zahlenformate vor der Anzeige korrekt formatieren
        if(value instanceof Integer) {
           	// Only Integers in column 0 get dfInt4Stellig; Integers elsewhere keep the trimmed
           	// default text.
           	if(column == 0) {
           		lab.setText(Controller.dfInt4Stellig.format(value));
           	}
        } else if (value instanceof Double) {
        	// Doubles in any column use dfDouble, replacing the trimmed text.
        	lab.setText(Controller.dfDouble.format(value));
        }
        
        return lab;
	}
	
}
