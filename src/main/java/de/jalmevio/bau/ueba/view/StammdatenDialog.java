/*
 * Toolkit-modal dialog for master data: name, RZN, Kennnummer and the two daily rates. When the
 * controller already has a main frame, the fields are pre-filled from its stored values; otherwise
 * they keep their initial texts. The dialog is handed to a StammdatenController after its panels
 * are built, and it exposes its fields and buttons through getters. The isAbbruch flag is set to
 * true at the end of initGui and is read and changed through its accessors.
 */
package de.jalmevio.bau.ueba.view;

import de.jalmevio.bau.tools.ui.component.SButton;
import de.jalmevio.bau.tools.ui.component.SLabel;
import de.jalmevio.bau.tools.ui.component.SNumericTextField;
import de.jalmevio.bau.tools.ui.component.SPanel;
import de.jalmevio.bau.tools.ui.component.SScrollPane;
import de.jalmevio.bau.tools.ui.component.STextField;
import de.jalmevio.bau.tools.ui.component.STitleBorder;
import de.jalmevio.bau.tools.ui.component.layout.SGridLayout;
import de.jalmevio.bau.tools.util.Range;
import de.jalmevio.bau.tools.util.Sys;
import de.jalmevio.bau.ueba.controller.Controller;
import de.jalmevio.bau.ueba.controller.StammdatenController;
import de.jalmevio.bau.ueba.utils.ui.UEBADialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.BorderFactory;

/**
 * Dialog zum Eintragen der Stammdaten
 */
public class StammdatenDialog extends UEBADialog {

    private static final String TITLE = "ÜBA  SOKA-BAU  Stammdaten " + Controller.VERSION;
    /**
     * False until initGui ends, then true unless setAbbruch(false) is called later.
     */
    private boolean isAbbruch = false;
    private SButton btnSichern, btnAbbrechen;
    private SNumericTextField txtFieldKennNr, txtFieldTagessatzAtwTage,
                    txtFieldTagessatzIntTage;
    private STextField txtFieldNameAbs, txtFieldRznAbs;

    /**
     * Constructor
     * 
     * @param owner
     *            owning window
     */
    public StammdatenDialog(Window owner) {
        super(owner, TITLE, Dialog.ModalityType.TOOLKIT_MODAL);
    }

    /**
     * Initialisieren der GUI
     */
    @Override
    protected void initGui() {
        // Sets the same title already passed to the superclass constructor.
        setTitle(TITLE);
        setSize(350, 250);
        initComponents();
        initPanel();
        // Unlike the loading and deletion dialogs, here the panel is laid out before the
        // controller is constructed; setAbbruch(true) runs after the controller's construction, so
        // it overrides any value set there.
        new StammdatenController(this);
        setAbbruch(true);
    }

    /**
     * Initialisieren der Komponenten
     */
    @SuppressWarnings("boxing")
    private void initComponents() {
        txtFieldNameAbs = new STextField(22);
        txtFieldRznAbs = new STextField(Sys.RZN_NR_LENGTH);
        txtFieldKennNr = new SNumericTextField("", true);
        // Caps Kennnummer input at Sys.KENN_NR_LAENGE characters.
        txtFieldKennNr.setMaxLength(Sys.KENN_NR_LAENGE);
        // The rates start as "0,00", using a decimal comma.
        txtFieldTagessatzAtwTage = new SNumericTextField("0,00");
        txtFieldTagessatzIntTage = new SNumericTextField("0,00");

        btnSichern = new SButton("Speichern");
        btnAbbrechen = new SButton("Abbrechen");

        // Stored values replace the initial texts only when a main frame exists; without one, the
        // fields keep their initial texts and the modality type is set to toolkit-modal again.
        if (getController().getMainFrame() != null) {
            txtFieldNameAbs.setText(getController().getaStaette());
            txtFieldRznAbs.setText(getController().getRznAbs());
            txtFieldKennNr.setText(getController().getKennNr(), true);
            txtFieldTagessatzAtwTage.setText(getController().getTsatw(), true);
            txtFieldTagessatzIntTage.setText(getController().getTsint(), true);
        } else {
            setModalityType(Dialog.ModalityType.TOOLKIT_MODAL);
        }
    }

    private void initPanel() {
        SPanel panMain = new SPanel();
        SPanel panSub = new SPanel(new SGridLayout(), BorderFactory
                        .createEmptyBorder(5, 5, 5, 5));
        // Komponenten einfügen
        panSub.add(initPanelEingabe(), new Range(0, 0, 2, 6));

        // Buttons
        panSub.add(btnSichern, new Range(0, 6, 1, 1));
        panSub.add(btnAbbrechen, new Range(1, 6, 1, 1));

        panMain.add(panSub, BorderLayout.NORTH);

        // The scroll pane lets the content scroll when it is larger than the 350x250 dialog.
        this.add(new SScrollPane(panMain));
    }

    private SPanel initPanelEingabe() {
        SPanel pan = new SPanel(new SGridLayout(5), STitleBorder.getTitleBorder(
                        "Stammdaten", true));
        pan.add(new SLabel("Name der Ausbildungsstätte:"), new Range(0, 0, 2, 1));
        pan.add(txtFieldNameAbs, new Range(2, 0, 2, 1));

        pan.add(new SLabel("Rechenzentrumsnummer:"), new Range(0, 1, 2, 1));
        pan.add(txtFieldRznAbs, new Range(2, 1, 1, 1));
        // An asterisk label follows only the RZN and Kennnummer fields.
        pan.add(new SLabel("*"), new Range(3, 1, 1, 1));

        pan.add(new SLabel("Kennnummer:"), new Range(0, 2, 2, 1));
        pan.add(txtFieldKennNr, new Range(2, 2, 1, 1));
        pan.add(new SLabel("*"), new Range(3, 2, 1, 1));

        pan.add(new SLabel("Tagessatz ATW-Tage:"), new Range(0, 3, 2, 1));
        pan.add(txtFieldTagessatzAtwTage, new Range(2, 3, 1, 1));

        pan.add(new SLabel("Tagessatz INT-Tage:"), new Range(0, 4, 2, 1));
        pan.add(txtFieldTagessatzIntTage, new Range(2, 4, 1, 1));

        return pan;
    }

    /**
     * Getters give code outside the dialog, such as the controller built with it, access to the
     * buttons and fields.
     */
    public SButton getBtnAbbrechen() {
        return btnAbbrechen;
    }

    public SButton getBtnSichern() {
        return btnSichern;
    }

    public STextField getTxtFieldNameAbs() {
        return txtFieldNameAbs;
    }

    public STextField getTxtFieldRznAbs() {
        return txtFieldRznAbs;
    }

    public SNumericTextField getTxtFieldKennNr() {
        return txtFieldKennNr;
    }

    public SNumericTextField getTxtFieldTagessatzAtwTage() {
        return txtFieldTagessatzAtwTage;
    }

    public SNumericTextField getTxtFieldTagessatzIntTage() {
        return txtFieldTagessatzIntTage;
    }

    public boolean isAbbruch() {
        return isAbbruch;
    }

    /**
     * Public, so code outside the dialog can change the flag, for example back to false.
     */
    public void setAbbruch(boolean isAbbruch) {
        this.isAbbruch = isAbbruch;
    }
}
