/*
 * Date entry field whose document filters every insert: text that, with dots removed, does not
 * parse as a decimal integer is dropped, and an insert that would push the text past ten
 * characters is refused with a warning dialog on the enclosing window.
 */
package de.jalmevio.bau.ueba.utils.ui.component;

import de.jalmevio.bau.tools.ui.component.STextField;

import java.awt.Container;
import java.awt.Window;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Textfield for a date
 */
public class SDateTextField extends STextField {

    /**
     * Constructor
     * 
     * @param columns columns
     */
    public SDateTextField(final int columns) {
	super(columns);
	init();
    }

    private void init() {
	setToolTipText("DD.MM.YYYY");
	initListener();
    }

    private void initListener() {
	this.setDocument(new PlainDocument() {
	    @Override
	    public void insertString(final int off, final String str, final AttributeSet as)
		    throws BadLocationException {
		final String value = SDateTextField.this.getText();
		final String strTemp = str.replace(".", "");
		// An insert made only of dots leaves strTemp empty and skips the digit test.
		if (strTemp.length() != 0) {
		    try {
			// The leading 0 makes a sign fail the parse.
			Integer.parseInt("0" + strTemp);
		    } catch (final Exception fehler) {
			// str ist keine Zahl
			return;
		    }
		}

		// Counts the whole current text plus the insert, whatever the offset: "01.01.202" (9) plus
		// "45" (2) gives 11, so nothing is inserted.
		if (value.length() + str.length() > 10) {
		    UEBAOptionPane.showMessageDialog(SDateTextField.getParentFrame(SDateTextField.this),
			    "Das Datum kann maximal nur 10-stellig sein.", UEBAOptionPane.WARNING_MESSAGE);
		    return;
		}
		super.insertString(off, str, as);
	    }
	});
    }

    /**
     * Climbs getParent() recursively until it reaches a Window.
     */
    private static Window getParentFrame(final Container child) {
	Window obj = null;
	final Container con = child.getParent();
	if (!(con instanceof Window)) {
	    obj = SDateTextField.getParentFrame(con);
	} else {
	    obj = (Window) con;
	}
	return obj;
    }
}
