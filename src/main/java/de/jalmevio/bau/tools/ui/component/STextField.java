/*
 * Text field that trims the text it reports, stores whitespace-only input as empty text and can
 * cap the length of inserted text. It can also swap between an error border and its first border.
 * Any maximum length other than -1, whether from the int constructor or from setMaxLength,
 * installs a document that shortens each insert to fit the cap. The first call to setError or
 * setDefaultBorder records the current border so that it can be restored later.
 */
package de.jalmevio.bau.tools.ui.component;

import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class STextField extends JTextField implements ComponentInterface {

	private Border defaultBorder;

	/**
	 * A value of -1 means no limit, and initDocument then leaves the current document in place.
	 */
	private int maxLength = -1;
	
	public STextField() {
		super();
		init();
	}

	public STextField(boolean bearbeitbar) {
		super();
		setEditable(bearbeitbar);
		init();
	}

	public STextField(int len) {
		super(len);
		maxLength = len;
		init();
	}

	public STextField(String text) {
		super();
		setText(text);
		init();
	}

	private void init() {
		initDocument();
	}	

	private void initDocument() {
		if (maxLength == -1) {
			return;
		}
		setDocument(new PlainDocument() {
			@Override
			public void insertString(int offset, String str, AttributeSet attr)
					throws BadLocationException {
				if (maxLength != -1) {
					// The cap is checked against the trimmed text, so leading and trailing spaces
					// do not use it up. Example: with cap 5 and text "abc", inserting "defg" keeps
					// only "de".
					int len = STextField.this.getText().length();
					if (len >= maxLength) {
						return;
					}
					if ((len + str.length()) > maxLength) {
						str = str.substring(0, maxLength - len);
					}
				}
				super.insertString(offset, str, attr);
			}
		});
	}
	
	@Override
	public void saveConfig() {
	}

	public void setText(int zahl) {
		super.setText(zahl + "");
	}

	@Override
	public void setText(String text) {
		// Whitespace-only text is stored as empty text, and null is passed on unchanged.
		if (text != null) {
			if (text.trim().length() == 0) {
				super.setText("");
			} else {
				super.setText(text);
			}
		} else {
			super.setText(text);
		}
	}
	
	@Override
	public String getText() {
		return super.getText().trim();
	}

	@Override
	public void setError() {
		if (defaultBorder == null) {
			defaultBorder = getBorder();
		}
		setBorder(BORDER_ERROR);
	}
	
	public void setDefaultBorder() {
		if (defaultBorder == null) {
			defaultBorder = getBorder();
		}
		setBorder(defaultBorder);
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		initDocument();
	}


	
}
