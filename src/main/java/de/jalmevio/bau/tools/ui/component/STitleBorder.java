/*
 * Builds a titled border whose font comes from a new SLabel, optionally made bold at the same name
 * and size.
 */
package de.jalmevio.bau.tools.ui.component;

import java.awt.Font;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class STitleBorder {

	public static Border getTitleBorder(String titel, boolean fettSchrift) {
		Font labelFont = new SLabel().getFont();
		if (fettSchrift) {
			labelFont = new Font(labelFont.getName(), Font.BOLD, labelFont.getSize());
		}
		// A null border, position 0 and a null colour leave those parts to the look-and-feel
		// defaults.
		return new TitledBorder(null, titel, TitledBorder.LEADING, 0, labelFont, null);
	}
	
}
