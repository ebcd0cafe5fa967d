/*
 * Holds one course's rendered PDF: its in-memory bytes, the closed document for page geometry, the
 * course id, and the target file in the data folder named from the course and current
 * milliseconds. The page count is read once here from the bytes.
 */
package de.jalmevio.bau.ueba.controller.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfReader;

import de.jalmevio.bau.ueba.controller.Controller;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class PdfModel {

  private ByteArrayOutputStream baos;
  private Document doc;
  private File pdfFile;
  private int countPages;
  private String kurs;

  public PdfModel(ByteArrayOutputStream baos, Document doc, String kurs) {
    this.baos = baos;
    this.doc = doc;
    this.kurs = kurs;
    this.pdfFile = new File(Controller.DATEN_ORDNER + File.separatorChar + kurs + "_"
                            + System.currentTimeMillis() + ".pdf");

    // If parsing fails, countPages stays 0, so headers show "von 0".
    try {
      PdfReader reader = new PdfReader(baos.toByteArray());
      countPages = reader.getNumberOfPages();
    } catch (Exception e) {
    }

  }

  public ByteArrayOutputStream getBaos() {
    return baos;
  }

  public String getKurs() {
    return kurs;
  }

  public Document getDoc() {
    return doc;
  }

  public int getCountPages() {
    return countPages;
  }

  public File getPdfFile() {
    return pdfFile;
  }

}
