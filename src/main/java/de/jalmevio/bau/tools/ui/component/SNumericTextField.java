package de.jalmevio.bau.tools.ui.component;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Textfeld, welches nur Zahlen zulässt
 */
public class SNumericTextField extends STextField {

    /**
     * Speichert die MaxLaenge des Textfeldes
     */
    private int     maxLength = -1;

    /**
     * When true, a comma is rejected like any other non-digit.
     */
    private boolean onlyInt   = false;

    /**
     * Standard-Konstruktor
     * 
     */
    public SNumericTextField() {
        super();
        initInsertListener();
    }

    /**
     * Standard-Konstruktor mit vorbelegtem Text
     * 
     * @param text
     */
    public SNumericTextField(String text) {
        super();
        initInsertListener();
        setText(text,
                true);
    }

    /**
     * Standard-Konstruktor mit vorbelegtem Text
     * 
     * @param text
     * @param onlyInt
     */
    public SNumericTextField(String text,
                             boolean onlyInt) {
        super();
        this.onlyInt = onlyInt;
        initInsertListener();
        setText(text,
                true);
    }

    /**
     * Standard-Konstruktor mit MaxLength
     * 
     * @param maxLength
     */
    public SNumericTextField(int maxLength) {
        super();
        this.maxLength = maxLength;
        initInsertListener();
    }

    /**
     * Setzt ein Dokument, das nur numerische Eingaben zulaesst
     */
    private void initInsertListener() {
        setDocument(new PlainDocument() {

            /**
             * Insert nur bei Nummerischen Werten
             * 
             * @see javax.swing.text.PlainDocument#insertString(int,
             *      java.lang.String, javax.swing.text.AttributeSet)
             */
            @Override
            public void insertString(int off,
                                     String str,
                                     AttributeSet as) throws BadLocationException {
                // This is the text before the insert, so every check sees the old content.
                String value = SNumericTextField.this.getText();
                if (!onlyInt) {
                    // Once two or more characters follow the comma, inserts after the comma are
                    // refused. Example: "3,50" has its comma at 1 and length 4 > 3, so offsets 2
                    // and later are blocked, while offsets 0 and 1 are still allowed.
                    int indexKomma = value.indexOf(",");
                    try {
                        if (indexKomma != -1) {
                            if (value.length() > indexKomma + 2) {
                                if (off > indexKomma) {
                                    return;
                                }
                            }
                        }
                    } catch (Exception p_fehler) {
                        p_fehler.printStackTrace();
                    }
                }
                // The insert is refused if it would exceed maxLength. At length 4 with maxLength 5,
                // pasting "123" inserts nothing.
                if (maxLength != -1) {
                    if (getLength() + str.length() > maxLength) {
                        return;
                    }
                }
                // The whole insert is refused if any character is not a digit, or is a comma while
                // one already exists in the old content or earlier in the insert.
                for (int i = 0; i < str.length(); i++) {
                    if (!onlyInt) {
                        if ((value + str.substring(0, i)).indexOf(",") != -1) {
                            if (str.charAt(i) == ',') {
                                return;
                            }
                        }
                        if (str.charAt(i) == ',') {
                            continue;
                        }
                    }
                    if (!Character.isDigit(str.charAt(i))) {
                        return;
                    }
                }
                super.insertString(off,
                                   str,
                                   as);
            }

            @Override
            public void replace(int offset,
                                int length,
                                String text,
                                AttributeSet attrs) throws BadLocationException {
                // Nothing to remove and nothing to insert, so the lock is not taken at all.
                if (length == 0 && (text == null || text.length() == 0)) {
                    return;
                }
                // Removal and the filtered insert share one write lock. If the insert is refused,
                // the removed text stays removed.
                writeLock();
                try {
                    if (length > 0) {
                        remove(offset,
                               length);
                    }
                    if (text != null && text.length() > 0) {
                        insertString(offset,
                                     text,
                                     attrs);
                    }
                } finally {
                    writeUnlock();
                }
            }
        });
    }

    /**
     * Setzt die MaxLaenge, das numerische Dokument bleibt erhalten
     * 
     * @param maxLength
     */
    @Override
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Überladen wegen Zahlen
     * 
     * @param text
     */
    @Override
    public void setText(String text) {
        if (text.length() == 0) {
            super.setText("");
            return;
        }
        try {
            // Only a number is taken, in the form it was given, so the digit filter accepts it.
            Double.parseDouble(text.replace(",", "."));
            super.setText(text);
        } catch (Exception e) {
            super.setText("0");
        }
    }

    /**
     * Verändert ohne Prüfung
     * 
     * @param text
     * @param ignoreAll
     */
    public void setText(String text,
                        boolean ignoreAll) {
        // Goes through replace and therefore through the same digit filter. "12,5" passes, while
        // "12.5" leaves the field empty.
        try {
            Document doc = getDocument();
            if (doc instanceof AbstractDocument) {
                ((AbstractDocument) doc).replace(0,
                                                 doc.getLength(),
                                                 text,
                                                 null);
            } else {
                doc.remove(0,
                           doc.getLength());
                doc.insertString(0,
                                 text,
                                 null);
            }
        } catch (BadLocationException e) {}
    }
}
