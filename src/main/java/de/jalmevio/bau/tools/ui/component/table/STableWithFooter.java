/*
 * Panel with a scrollable data table and a footer table below it. The footer gets its own model
 * with the requested number of empty rows but shares the data table's column model, so both tables
 * show the same columns. A TableSyncListener is attached to keep the column widths aligned.
 */
package de.jalmevio.bau.tools.ui.component.table;

import de.jalmevio.bau.tools.ui.component.SPanel;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;

public class STableWithFooter extends SPanel {

	private JTable dataTable;
	private JTable footerTable;
	
	public STableWithFooter(String[][] tableData, String[] columnNames, int anzahlFussZeilen, DefaultTableModel modelDataTable) {
		init(tableData, columnNames, anzahlFussZeilen, modelDataTable);
	}

	private void init(String[][] tableData, String[] columnNames, int anzahlFussZeilen, DefaultTableModel modelDataTable) {
		// A supplied model takes precedence, and tableData and columnNames are used only when no
		// model is given.
		if (modelDataTable == null) {
			DefaultTableModel dataModel = new DefaultTableModel(tableData, columnNames);
			dataTable = new JTable(dataModel);
		} else {
			dataTable = new JTable(modelDataTable);
		}
		JScrollPane jscrollPane = new JScrollPane(dataTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		add(jscrollPane, BorderLayout.CENTER);

		
		// The column count is read after the data table is built, so it matches whichever model
		// was used.
		DefaultTableModel footerModel = new DefaultTableModel(anzahlFussZeilen, dataTable.getColumnModel().getColumnCount());
		
		footerTable = new JTable(footerModel, dataTable.getColumnModel());
		new TableSyncListener(dataTable, footerTable);
		add(footerTable, BorderLayout.SOUTH);

	}

	public JTable getDataTable() {
		return dataTable;
	}

	public JTable getFooterTable() {
		return footerTable;
	}
	
	
}
