package de.jalmevio.bau.ueba.utils.ui.component.table;

/**
 * CellRenderer für die Fußzeile (Summen): formatiert wie die Daten, damit die Spalten übereinander
 * stehen
 *
 */
public class UebaFooterTableCellRenderer extends UebaDataTableCellRenderer {

}
