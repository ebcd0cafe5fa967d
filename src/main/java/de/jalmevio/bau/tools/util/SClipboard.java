package de.jalmevio.bau.tools.util;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

/**
 * Zugriff auf die System-Zwischenablage
 */
public class SClipboard {

	/**
	 * Legt einen Text in die System-Zwischenablage
	 * 
	 * @param text
	 */
	public static void addString(String text) {
		StringSelection selection = new StringSelection(text);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}
}
