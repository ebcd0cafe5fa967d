/*
 * Wraps the header renderer that was set before and passes every call on to it. When that renderer
 * returns a JLabel, the label is centred and its font is made bold before it is returned; any
 * other component is returned unchanged.
 */
package de.jalmevio.bau.ueba.utils.ui.component.table;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * CellRenderer für die Spaltenköpfe: nutzt den bisherigen Renderer, Text zentriert und fett
 *
 */
public class UebaDataTableHeaderCellRenderer implements TableCellRenderer {

	private TableCellRenderer renderer;

	public UebaDataTableHeaderCellRenderer(TableCellRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {
		Component comp = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (comp instanceof JLabel) {
			JLabel lab = (JLabel) comp;
			lab.setHorizontalAlignment(SwingConstants.CENTER);
			// Deriving bold from the label's current font gives the same result on every call,
			// even when the wrapped renderer reuses one label.
			lab.setFont(lab.getFont().deriveFont(Font.BOLD));
		}
		return comp;
	}
}
