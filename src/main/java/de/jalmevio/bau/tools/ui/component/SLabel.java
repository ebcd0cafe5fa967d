/*
 * JLabel that formats numbers and currency as text and chooses alignment, background and underline
 * from a key describing the label's role. The constructors funnel into init, which sets the text
 * before the key so setKey can inspect it, then applies a 5-pixel horizontal padding. Every
 * setText keeps the tooltip equal to the trimmed text and right-aligns text containing a percent
 * or euro sign. SPanel reads isColorSet to leave labels with their own white background alone.
 */
package de.jalmevio.bau.tools.ui.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Label-Unterstützung (Abstände)
 */
public class SLabel extends JLabel implements ComponentInterface {

    public static final int           AUSRICHTUNGCENTER  = JLabel.CENTER;

    public static final int           AUSRICHTUNGLEFT    = JLabel.LEFT;

    public static final int           AUSRICHTUNGRIGHT   = JLabel.RIGHT;

    /**
     * Read from UIManager once, when the class is loaded, so it reflects the look and feel active
     * at that moment.
     */
    public static final Color defaultBackgroundColor = UIManager.getColor("Label.background");

    /**
     * Für Keys
     */
    public static final int           KEY_BESCHREIBUNG   = 0;

    /**
     * The keys select styling in setKey: KEY_INHALT gives a white background, while KEY_SUMME and
     * KEY_GESAMTSUMME give an underline.
     */
    public static final int           KEY_INHALT         = 1;

    public static final int           KEY_SUMME          = 2;

    public static final int           KEY_GESAMTSUMME    = 3;

    public static final boolean       BORDER_TRUE        = true;

    public static final boolean       BORDER_FALSE       = false;

    /**
     * Set only by KEY_INHALT. It marks a background that SPanel.refreshBackground must not
     * overwrite.
     */
    private boolean                   colorIsSet         = false;

    /**
     * Standard-Konstruktor
     *
     */
    public SLabel() {
        this("");
    }

    /**
     * Standard-Konstruktor mit Text
     *
     */
    public SLabel(String text) {
        this(text,
             JLabel.LEFT,
             KEY_BESCHREIBUNG);
    }

    /**
     * Standard-Konstruktor mit Text + ForeGround
     *
     */
    public SLabel(String text,
                  Color colorForeGround) {
        this(text,
             JLabel.LEFT,
             KEY_BESCHREIBUNG);
        // The foreground is applied after init, so it overrides the look-and-feel color.
        setForeground(colorForeGround);
    }

    /**
     * Mit Key und Parametern
     * 
     * @param text
     * @param ausrichtung
     * @param key
     */
    public SLabel(String text,
                  int ausrichtung,
                  int key) {
        super();
        init(text,
             ausrichtung,
             key);
    }

    /**
     * Initialisert das SLabel
     */
    private void init(String text,
                      int ausrichtung,
                      int key) {
        // Empty text becomes a single space, which setToolTipText trims to null, so such a label
        // has no tooltip.
        if ("".equals(text)) {
            text = " ";
        }
        setHorizontalAlignment(ausrichtung);
        setText(text);
        // Runs after setText because setKey decides from the current text.
        setKey(key);
        setBorder(BorderFactory.createEmptyBorder(2,
                                                  5,
                                                  2,
                                                  5));
    }

    /**
     * Setzt key erneut, wegen Aktualisierung
     * 
     * @param key
     */
    public void setKey(int key) {
        String text = getText();
        // A percent or euro sign counts only from index 2 on, so "12,5 %" qualifies but "5%" does
        // not. A leading digit then also gives a white background, while "-3 %" fails the parse
        // and keeps the default one. This white background does not set colorIsSet.
        if ((text.indexOf("%") > 1 || text.indexOf("€") > 1) && key != KEY_BESCHREIBUNG) {
            setHorizontalAlignment(SwingConstants.RIGHT);
            try {
                Integer.parseInt(text.substring(0,
                                                1));
                setBackground(Color.WHITE);
                setOpaque(true);
            } catch (Exception e) {}
        }
        // Sum and grand-total keys get the same one-pixel low underline, derived from the current
        // font so its size and style are kept.
        if (key == KEY_SUMME) {
            Font originalFont = getFont();
            Map<TextAttribute, Object> attributes = (Map<TextAttribute, Object>) originalFont.getAttributes();
            attributes.put(TextAttribute.UNDERLINE,
                           TextAttribute.UNDERLINE_LOW_ONE_PIXEL);
            setFont(originalFont.deriveFont(attributes));
        } else if (key == KEY_GESAMTSUMME) {
            Font originalFont = getFont();
            Map<TextAttribute, Object> attributes = (Map<TextAttribute, Object>) originalFont.getAttributes();
            attributes.put(TextAttribute.UNDERLINE,
                           TextAttribute.UNDERLINE_LOW_ONE_PIXEL);
            setFont(originalFont.deriveFont(attributes));
        } else if (key == KEY_INHALT) {
            colorIsSet = true;
            setBackground(Color.WHITE);
            setOpaque(true);
        }
    }

    /**
     * Text setzen mit int
     * 
     * @param zahl
     */
    public void setText(int zahl) {
        // Grouping follows the default locale; for example, 1234567 becomes "1.234.567" under a
        // German locale.
        setText(NumberFormat.getInstance()
                            .format(zahl));
    }

    /**
     * Setzt Text und Tooltip und passt die Ausrichtung an
     * 
     * @param text
     */
    @Override
    public void setText(String text) {
        if (text == null) {
            text = "";
        }
        // Unlike setKey, a sign at any position right-aligns the text. The alignment is never
        // reset to left when the sign goes away.
        if (text.indexOf("%") != -1 || text.indexOf("€") != -1) {
            setHorizontalAlignment(SwingConstants.RIGHT);
        }
        super.setText(text);
        setToolTipText(text);
    }

    /**
     * Parameter sum wird in Waehrung Formatiert
     * 
     * @param sum
     */
    public void setText(Object sum) {
        DecimalFormat df;
        if (sum != null) {
            // Always uses German separators with two decimals, so 1234.5 becomes "1.234,50". sum
            // must be a Number, or DecimalFormat.format throws.
            df = (DecimalFormat) DecimalFormat.getInstance(Locale.GERMAN);
            df.applyPattern("#,###,##0.00");
            setText(df.format(sum));
        } else {
            setText("0,00");
        }
    }

    @Override
    public void setToolTipText(String text) {
        // Blank text becomes null, which removes the tooltip; other text is trimmed.
        if (text != null && "".equals(text.trim())) {
            text = null;
        }
        if (text != null) {
            text = text.trim();
        }
        super.setToolTipText(text);
    }

    /**
     * Speichert nichts
     * 
     * @see ComponentInterface#saveConfig()
     */
    @Override
    public void saveConfig() {

    }

    /**
     * Ermittelt die Hoehe
     * 
     * @see java.awt.Component#getHeight()
     */
    @Override
    public int getHeight() {
        return super.getHeight();
    }

    /**
     * Wird bei Fehler aufgerufen
     */
    @Override
    public void setError() {
        // The 1-pixel red frame plus insets 1,4,1,4 add up to the normal padding 2,5,2,5, so the
        // text does not shift.
        Border insideBorder = BorderFactory.createEmptyBorder(1,
                                                              4,
                                                              1,
                                                              4);
        setBorder(BorderFactory.createCompoundBorder(BORDER_ERROR,
                                                     insideBorder));
        setToolTipText("Kann nicht geladen werden!");
    }

    public boolean isColorSet() {
        return colorIsSet;
    }

}
