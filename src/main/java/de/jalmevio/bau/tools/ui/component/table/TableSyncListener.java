/*
 * Keeps a footer table's column widths equal to a data table's by listening to the data table's
 * column model and copying each width when the margins change; the other column events do nothing.
 */
package de.jalmevio.bau.tools.ui.component.table;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableColumnModel;

public class TableSyncListener implements TableColumnModelListener {

	private JTable dataTable;
	private JTable footerTable;
	
	public TableSyncListener(JTable dataTable, JTable footerTable) {
		this.dataTable = dataTable;
		this.footerTable = footerTable;
		
		// The constructor needs a DefaultTableColumnModel with at least two registered listeners;
		// the one at index 1 is removed before this listener is added.
		DefaultTableColumnModel dtcm = (DefaultTableColumnModel) this.dataTable.getColumnModel();
		dtcm.removeColumnModelListener(dtcm.getColumnModelListeners()[1]);
		dtcm.addColumnModelListener(this);
	}

	@Override
	public void columnMarginChanged(ChangeEvent changeEvent) {
		// The loop runs over the data table's columns, so the footer needs at least as many
		// columns.
		for (int column = 0; column < dataTable.getColumnCount(); column++) {
			footerTable.getColumnModel().getColumn(column)
					.setWidth(dataTable.getColumnModel().getColumn(column).getWidth());
		}
		footerTable.repaint();
	}

	@Override
	public void columnAdded(TableColumnModelEvent e) {
		
	}

	@Override
	public void columnMoved(TableColumnModelEvent e) {
		
	}

	@Override
	public void columnRemoved(TableColumnModelEvent e) {
		
	}

	@Override
	public void columnSelectionChanged(ListSelectionEvent e) {
		
	}

}
