/*
 * Builds one landscape A4 PDF per distinct course id from a list of report records, stamps a title
 * block and a column header onto every page, then sends each file to the default printer.
 * genPdfAndPrint sets the order: old PDFs in the data folder are deleted, course ids are collected
 * into listKurs, generatePdfContent renders each course into a memory buffer held by a PdfModel in
 * listPdf, addHeader stamps those buffers into each model's file, and print loads those files.
 * listKurs and listPdf are only ever appended to, so a second call on the same instance would add
 * every course and file again.
 */
package de.jalmevio.bau.ueba.controller.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;

import de.jalmevio.bau.ueba.controller.Controller;
import de.jalmevio.bau.ueba.model.Meldesatz;
import de.jalmevio.bau.ueba.utils.ui.component.UEBAOptionPane;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;

import org.apache.pdfbox.pdmodel.PDDocument;

public class PdfGenerater {
  private List<Meldesatz> listMeldesaetze = new ArrayList<Meldesatz>();
  private final List<String> listKurs = new ArrayList<String>();
  private final List<PdfModel> listPdf = new ArrayList<PdfModel>();
  /**
   * Sum of page counts over all course files, returned by generatePdfContent; shown as the "von N"
   * total in every page's per-file cell.
   */
  private int anzahlSeitenGesamt = 0;
  private String gesamtsumme;
  private int anzahlDatensaetze;
  private String fileName;

  /**
   * Relative widths for the 13 columns, used by both body rows and the stamped header so they line
   * up; they sum to 14840, so on the 770-point text width "Nr." gets 770*540/14840, about 28
   * points.
   */
  public static final float[] TABLE_HEADER_CELL_WIDTHS = {
      540, 1800, 1800, 1320, 860, 930, 930, 930, 800, 800, 800, 910, 2420 };

  public static final String[] TABLE_HEADER_NAMES = { "Nr.", "Name",
                                                     "Vorname", "AN-Nr", "BKN",
                                                     "T-Beginn", "T-Ende",
                                                     "A-Tage", "A-Betrag",
                                                     "I-Tage", "I-Betrag",
                                                     "Fahrt-Kst", "Unterschrift" };

  private static final Color COLOR_GRAY = new Color(240, 240, 240);

  public PdfGenerater(String fileName, String gesamtsumme, List<Meldesatz> listMeldedaten) {
    this.fileName = fileName;
    this.gesamtsumme = gesamtsumme;
    listMeldesaetze = listMeldedaten;
    // Counted over the whole list, not per course, so every file's title block shows the same
    // record count.
    anzahlDatensaetze = listMeldesaetze.size();
  }

  /**
   * Each phase wraps any failure in a new Exception whose text is a German prefix plus the cause's
   * message; the cause itself is not attached.
   */
  public void genPdfAndPrint() throws Exception {
    try {
      deleteOldDatas();
      searchKurs();
    } catch (Exception e) {
      throw new Exception("Fehler bei der Datenvorbereitung: " + e.getMessage());
    }

    try {
      // Must run before addHeader, which reads anzahlSeitenGesamt for the page-of-total cell.
      anzahlSeitenGesamt = generatePdfContent();
      addHeader();
    } catch (Exception e) {
      throw new Exception("Fehler beim PDF-Generieren: " + e.getMessage());
    }

    try {
      print();
    } catch (Exception e) {
      throw new Exception("Fehler beim Ausdrucken: " + e.getMessage());
    }
  }

  private void print() throws Exception {
    
    PrintService printService = PrintServiceLookup.lookupDefaultPrintService();
    
    // Without a default printer the method returns without printing or reporting anything.
    if(printService == null) {
      return;
    }
    
    // Status des Istdruckers ermitteln.
    // Wenn nicht OK, dann Dialog erzeugen.
    Attribute[] attrs = printService.getAttributes().toArray();
    for (int i = 0; i < attrs.length; i++) {
      // Matches the IPP printer-is-accepting-jobs attribute by name and compares its string form;
      // on not-accepting-jobs a dialog is shown, its answer is not used, and no file is printed.
      if ("printer-is-accepting-jobs".equals(attrs[i].getName())) {
        if("not-accepting-jobs".equals(attrs[i].toString())) {
          UEBAOptionPane.showConfirmDialog(null, "Drucker ist offline", UEBAOptionPane.YES_NO_CANCEL_OPTION);
          return;
        }
      }
    }

    System.out.println("listPdf" + listPdf.size());

    // Files are printed in listPdf order; the first failure throws and the remaining files are not
    // printed, while finally still closes the document that was loaded.
    for (PdfModel pdf : listPdf) {
      PDDocument doc = null;

      try {
        // Loads from the file written by addHeader, so this must follow addHeader.
        doc = PDDocument.load(pdf.getPdfFile());
        doc.silentPrint();
      } catch (Exception ex) {
        throw new Exception(" print(): " + ex.getMessage());
      } finally {
        if (doc != null) {
          try {
            doc.close();
          } catch (IOException ex) {
            ex.printStackTrace();
          }
        }
      }
    }
  }

  // Löscht alle Dateien im data-Ordner, deren Name ".pdf" enthält
  private void deleteOldDatas() throws Exception {
    // File.listFiles returns null if the folder is missing or unreadable, and the loop then throws
    // a NullPointerException, reported as a data-preparation error.
    File[] pdfFiles = new File(Controller.DATEN_ORDNER).listFiles(new FilenameFilter() {

      @Override
      public boolean accept(File dir, String name) {

        // Matches ".pdf" anywhere in the name, so "a.pdf.bak" is deleted too.
        if (name.contains(".pdf")) {
          return true;
        } else {
          return false;
        }
      }
    });
    System.out.println("");
    for (File file : pdfFiles) {
      // The boolean result of delete is ignored; the name is printed either way.
      file.delete();
      System.out.println("Gelöscht: " + file.getName());
    }

  }

  // Sucht die Kurse aus der ausgewählten Datei
  private void searchKurs() throws Exception {

    // Ids are trimmed, so "K1 " and "K1" are one course; HashSet order is unspecified, so file
    // order and the running per-file page numbers need not follow input order.
    HashSet<String> hashSet = new HashSet<String>();

    for (Meldesatz meldesatz : listMeldesaetze) {
      hashSet.add(meldesatz.getKursId().trim());
    }

    for (Iterator<String> iterator = hashSet.iterator(); iterator.hasNext();) {
      listKurs.add(iterator.next());
    }
  }

  /**
   * Integer is printed as is, Double through Controller.dfDouble, String trimmed; any other value,
   * including null, leaves the phrase null. Columns 0, 5, 6 are centred, 1 to 4 and 12 left, the
   * rest right; getTable uses the same mapping, so both must change together.
   */
  private PdfPCell getCell(Object value, int col) {

    Phrase phrase = null;

    if (value instanceof Integer) {
      phrase = new Phrase("" + value, new Font(null, 8, Font.NORMAL));
    } else if (value instanceof Double) {
      phrase = new Phrase(Controller.dfDouble.format(value), new Font(null, 8,
                                                                      Font.NORMAL));
    } else if (value instanceof String) {
      phrase = new Phrase(((String) value).trim(), new Font(null, 8,
                                                            Font.NORMAL));
    }

    PdfPCell cell = new PdfPCell(phrase);
    cell.setBorderColor(new Color(192, 192, 192));

    if (col == 0 || col == 5 || col == 6) {
      cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
    } else if (col == 1 || col == 2 || col == 3 || col == 4 || col == 12) {
      cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
    } else {
      cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
    }

    cell.setPadding(4);
    cell.setPaddingBottom(6);

    return cell;
  }

  // Fügt die Kopfzeile(Header) den PDF-Dateien hinzu.
  private void addHeader() throws Exception {

    // currentPageFile runs on across models: with files of 3 and 2 pages the second file's pages
    // read "4 von 5" and "5 von 5". The title sits 30 and the column header 60 points below the
    // page top, inside the 74-point top margin that keeps body rows clear.
    try {
      int currentPageFile = 1;
      Document doc = null;
      PdfReader reader = null;
      PdfStamper stamper = null;

      for (PdfModel pdf : listPdf) {

        doc = pdf.getDoc();
        reader = new PdfReader(pdf.getBaos().toByteArray());
        // The buffered bytes from generatePdfContent are stamped and written to the model's file;
        // closing the stamper writes it.
        stamper = new PdfStamper(reader, new FileOutputStream(pdf.getPdfFile()));

        int countPagesDoc = pdf.getCountPages();

        for (int currentPageDoc = 1; currentPageDoc <= countPagesDoc; currentPageDoc++) {

          PdfPTable numberingFileTable = getLeadingTable(currentPageDoc, countPagesDoc,
                                                         doc, currentPageFile,
                                                         pdf.getKurs());
          numberingFileTable.writeSelectedRows(0, -1, doc.left(),
                                               doc.getPageSize().getHeight() - 30,
                                               stamper.getOverContent(currentPageDoc));
          PdfPTable tabelle = getTable(doc.right() - doc.left());
          tabelle.writeSelectedRows(0, -1, doc.left(),
                                    doc.getPageSize().getHeight() - 60,
                                    stamper.getOverContent(currentPageDoc));
          currentPageFile++;
        }

        stamper.close();
        reader.close();

      }

    } catch (Exception fehler) {
      throw new Exception(" addHeader() " + fehler.getMessage());
    }

  }

  // Generiert den Inhalt der PDF-Datei.
  private int generatePdfContent() throws Exception {
    // For each course all records are scanned; each match becomes its own one-row 13-column table,
    // and counter restarts at 1 per course. Every id in listKurs comes from a record, so each
    // document gets at least one row.
    int cntPages = 0;
    try {

      for (int indexKurs = 0; indexKurs < listKurs.size(); indexKurs++) {

        final String kurs = listKurs.get(indexKurs);

        int counter = 0;
        PdfPTable tableRow = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Rotated A4 is 842 by 595 points; minus the 36-point side margins this leaves the
        // 770-point width used for tables.
        Document doc = new Document(PageSize.A4.rotate());
        PdfWriter.getInstance(doc, baos);
        // set margin
        float top = 36 + 38;
        float bottom = 20;
        doc.setMargins(36, 36, top, bottom);

        doc.open();

        for (Meldesatz meldesatz : listMeldesaetze) {

          if (meldesatz.getKursId().trim().equals(kurs)) {
            tableRow = new PdfPTable(TABLE_HEADER_NAMES.length);
            tableRow.setWidthPercentage(100);
            tableRow.setWidths(TABLE_HEADER_CELL_WIDTHS);

            counter++;
            tableRow.addCell(getCell(counter, 0));
            tableRow.addCell(getCell(meldesatz.getAnName(), 1));
            tableRow.addCell(getCell(meldesatz.getAnVorname(), 2));
            tableRow.addCell(getCell(meldesatz.getAnNr(), 3));
            tableRow.addCell(getCell(meldesatz.getBknABetrieb(), 4));
            tableRow.addCell(getCell(meldesatz.getBeginnUEA(), 5));
            tableRow.addCell(getCell(meldesatz.getEndeUEA(), 6));
            tableRow.addCell(getCell(meldesatz.getAtwTageAsInteger(), 7));
            tableRow.addCell(getCell(meldesatz.getAtwBetragAsDouble(), 8));
            tableRow.addCell(getCell(meldesatz.getIntTageAsInteger(), 9));
            tableRow.addCell(getCell(meldesatz.getIntBetragAsDouble(), 10));
            tableRow.addCell(getCell(meldesatz.getFahrtkostenAsDouble(), 11));
            tableRow.addCell(getCell("", 12));
            doc.add(tableRow);
          }

        }

        // Must close before building the PdfModel, which counts pages by parsing the finished
        // buffer.
        doc.close();

        // The closed Document is kept only for its page size and margins, which addHeader reads to
        // position the stamped tables.
        PdfModel pm = new PdfModel(baos, doc, kurs);
        cntPages += pm.getCountPages();
        listPdf.add(pm);

      }

    } catch (Exception fehler) {
      throw new Exception(" generatePdfContent() " + fehler.getMessage());
    }

    return cntPages;
  }

  /**
   * Builds a six-column table: the bold labels form the first row and the values follow in the
   * same order as the second. Any exception inside is dropped and the table is returned as built
   * so far.
   */
  private PdfPTable getLeadingTable(int currentPage, int countPages,
                                    Document doc, int pageNum, String kurs) {
    float[] TITLE_CELL_WIDTHS = { 6.5f, 6.5f, 3, 5, 4, 3.5f };
    String[] TITLE_NAMES = { "Kursinformation:",
                            "Versanddatei:", "Anzahl DS:",
                            "Gesamtsumme:", "Seite(n) pro Kurs:",
                            "Seite(n) pro Datei:" };
    PdfPTable table = new PdfPTable(TITLE_CELL_WIDTHS.length);

    try {

      // An absolute width is required because the table is written at fixed coordinates via
      // writeSelectedRows, not added to a document.
      table.setTotalWidth(doc.right() - doc.left());
      table.setWidths(TITLE_CELL_WIDTHS);

      for (int i = 0; i < TITLE_NAMES.length; i++) {
        PdfPCell cell = new PdfPCell(new Phrase(TITLE_NAMES[i],
                                                new Font(null, 9, Font.BOLD)));
        cell.setBorder(PdfPCell.NO_BORDER);
        table.addCell(cell);
      }

      PdfPCell cell = new PdfPCell(new Phrase(kurs, new Font(null, 9,
                                                             Font.NORMAL)));
      cell.setBorder(PdfPCell.NO_BORDER);
      table.addCell(cell);

      PdfPCell cell1 = new PdfPCell(new Phrase(fileName, new Font(null, 9,
                                                                  Font.NORMAL)));
      cell1.setBorder(PdfPCell.NO_BORDER);
      table.addCell(cell1);

      PdfPCell cell2 = new PdfPCell(new Phrase("" + anzahlDatensaetze,
                                               new Font(null, 9, Font.NORMAL)));
      cell2.setBorder(PdfPCell.NO_BORDER);
      table.addCell(cell2);

      // String concatenation renders a null total as "null".
      PdfPCell cell3 = new PdfPCell(new Phrase("" + gesamtsumme,
                                               new Font(null, 9, Font.NORMAL)));
      cell3.setBorder(PdfPCell.NO_BORDER);
      table.addCell(cell3);

      PdfPCell cell4 = new PdfPCell(new Phrase(currentPage + " von "
                                               + countPages,
                                               new Font(null, 9, Font.NORMAL)));
      cell4.setBorder(PdfPCell.NO_BORDER);
      table.addCell(cell4);

      PdfPCell cell5 = new PdfPCell(new Phrase(pageNum + " von "
                                               + anzahlSeitenGesamt,
                                               new Font(null, 9, Font.NORMAL)));
      cell5.setBorder(PdfPCell.NO_BORDER);
      table.addCell(cell5);

    } catch (Exception fehler) {

    }


    return table;

  }

  /**
   * Builds the gray 13-cell header row with the body's widths and alignment; the total width is
   * set for absolute placement on each page.
   */
  private PdfPTable getTable(float width) throws Exception {

    PdfPTable tableHeader = new PdfPTable(TABLE_HEADER_CELL_WIDTHS.length);

    try {
      tableHeader.setTotalWidth(width);
      tableHeader.setWidths(TABLE_HEADER_CELL_WIDTHS);

      for (int i = 0; i < TABLE_HEADER_NAMES.length; i++) {
        PdfPCell cell = new PdfPCell(new Phrase(TABLE_HEADER_NAMES[i],
                                                new Font(null, 8, Font.BOLD)));

        if (i == 0 || i == 5 || i == 6) {
          cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        } else if (i == 1 || i == 2 || i == 3 || i == 4 || i == 12) {
          cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
        } else {
          cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
        }

        cell.setBackgroundColor(COLOR_GRAY);
        cell.setPaddingBottom(4);

        tableHeader.addCell(cell);
      }

    } catch (Exception fehler) {
      throw new Exception(" getTabelle() " + fehler.getMessage());
    }

    return tableHeader;
  }

}
