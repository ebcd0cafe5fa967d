package de.jalmevio.bau.ueba.model;

import de.jalmevio.bau.tools.lang.SString;
import de.jalmevio.bau.ueba.controller.Controller;
import de.jalmevio.bau.ueba.view.MainFrame;

/**
 * One UEBA report record, a fixed-width line of 173 characters. Fields are kept as strings in
 * their on-file form, and the amounts hold digits in hundredths.
 */
public class Meldesatz{
	//SATZAUFBAU UEBA-MELDUNG
	public static int korrekturPosStart=0;
	/**
	 * Each start equals the previous start plus its length, so the fields tile the line without
	 * gaps: korrektur 0-2, bezug 2-9, personalNr 9-22, up to fahrtkosten at 165-173. Changing one
	 * length means shifting every later start.
	 */
	public static int korrekturLength=2;
	public static int bezugPosStart=2;
	public static int bezugLength=7;
	public static int personalNrPosStart=9;
	public static int personalNrLength=13;
	public static int anNrPosStart=22;
	public static int anNrLength=13;
	public static int anVornamePosStart=35;
	public static int anVornameLength=30;
	public static int anNamePosStart=65;
	public static int anNameLength=30;
	public static int bknABetriebPosStart=95;
	public static int bknABetriebLength=8;
	public static int kursIdPosStart=103;
	public static int kursIdLength=20;
	public static int beginnUEAPosStart=123;
	public static int beginnUEALength=10;
	public static int endeUEAPosStart=133;
	public static int endeUEALength=10;
	public static int atwTagePosStart=143;
	public static int atwTageLength=3;
	public static int atwBetragPosStart=146;
	public static int atwBetragLength=8;
	public static int intTagePosStart=154;
	public static int intTageLength=3;
	public static int intBetragPosStart=157;
	public static int intBetragLength=8;
	public static int fahrtkostenPosStart=165;
	public static int fahrtkostenLength=8;
	//ENDE

	//VARIABLEN
	private String korrektur;
	private String bezug;
	private String personalNr;
	private String anNr;
	private String anVorname;
	private String anName;
	private String bknABetrieb;
	private String kursId;
	private String beginnUEA;
	private String endeUEA;
	private String atwTage;
	private String atwBetrag;
	private String intTage;
	private String intBetrag;
	private String fahrtkosten;
	//ENDE

	//KONSTRUKTOR
	/**
	 * Initialisiere jeweils mit True, wenn die Rohdaten von einer Datei geladen werden. <br>
	 * Bei GUI Eingabe, initialisiere mit False.
	 * @param datenGeladen Sollen die Daten der String-Zeile zugeordnet werden
	 * @param row Der Datensatz, jeweils im UEBA-Meldeformat.
	 */
	public Meldesatz(boolean datenGeladen,String row){
		init(datenGeladen, row);
	}

	/**
	 * When datenGeladen is true, row must have at least 165 characters or substring throws
	 * StringIndexOutOfBoundsException. When it is false, row is never read.
	 */
	private void init(boolean datenGeladen, String row){
		if(datenGeladen){
			// The end index is korrekturLength itself, which equals start plus length only while
			// korrekturPosStart is 0.
			korrektur=row.substring(korrekturPosStart,korrekturLength);
			bezug=row.substring(bezugPosStart,bezugPosStart+bezugLength);
			personalNr=row.substring(personalNrPosStart,personalNrPosStart+personalNrLength);
			anNr=row.substring(anNrPosStart,anNrPosStart+anNrLength);
			anVorname=row.substring(anVornamePosStart,anVornamePosStart+anVornameLength);
			anName=row.substring(anNamePosStart,anNamePosStart+anNameLength);
			bknABetrieb=row.substring(bknABetriebPosStart,bknABetriebPosStart+bknABetriebLength);
			kursId=row.substring(kursIdPosStart,kursIdPosStart+kursIdLength);
			beginnUEA=row.substring(beginnUEAPosStart,beginnUEAPosStart+beginnUEALength);
			endeUEA=row.substring(endeUEAPosStart,endeUEAPosStart+endeUEALength);
			atwTage=row.substring(atwTagePosStart,atwTagePosStart+atwTageLength);
			atwBetrag=row.substring(atwBetragPosStart,atwBetragPosStart+atwBetragLength);
			intTage=row.substring(intTagePosStart,intTagePosStart+intTageLength);
			intBetrag=row.substring(intBetragPosStart,intBetragPosStart+intBetragLength);
			// Takes everything from position 165 to the end of the row, so any trailing characters
			// end up in fahrtkosten.
			fahrtkosten=row.substring(fahrtkostenPosStart);
		}else{
			// Requires the Controller's main frame to exist. Each field takes the current text of
			// its input component.
			MainFrame mainFrame = Controller.getInstance().getMainFrame();

			if(mainFrame.getCheckBoxKorrekturmeldung().isSelected()){
				this.korrektur="01";
			}else{
				this.korrektur="00";
			}

			bezug=fillString(mainFrame.getTxtFieldBezug().getText(),' ',bezugLength);

			personalNr=fillString(mainFrame.getTxtFieldPersonalNr().getText(),' ',personalNrLength);

			// Numeric fields are padded with '0' and text fields with ' ', both in SString's
			// FILL_PREFIX mode.
			anNr=fillString(mainFrame.getTxtFieldAnNr().getText(),'0',anNrLength);

			anVorname=fillString(mainFrame.getTxtFieldAnVorname().getText(),' ',anVornameLength);

			anName=fillString(mainFrame.getTxtFieldAnName().getText(),' ',anNameLength);

			bknABetrieb=fillString(mainFrame.getTxtFieldBknABetrieb().getText(),'0',bknABetriebLength);

			kursId=fillString(mainFrame.getTxtFieldKursId().getText(),' ',kursIdLength);

			// Dates are stored as typed, without padding. The FormatRohdaten getters pad them to
			// 10 when the line is written.
			beginnUEA=mainFrame.getTxtFieldBeginnUeA().getText();

			endeUEA=mainFrame.getTxtFieldEndeUeA().getText();

			atwTage=fillString(mainFrame.getTxtFieldATWTage().getText(),'0',atwTageLength);

			// Amounts are stored as hundredths. For example, "12,5" and "12,50" become "1250", are
			// padded to "00001250" and read back as 12.5.
			atwBetrag=fillString(betragRohdaten(mainFrame.getTxtFieldATWBetrag().getText()),'0',atwBetragLength);

			intTage=fillString(mainFrame.getTxtFieldIntTage().getText(),'0',intTageLength);

			intBetrag=fillString(betragRohdaten(mainFrame.getTxtFieldIntBetrag().getText()),'0',intBetragLength);

			fahrtkosten=fillString(betragRohdaten(mainFrame.getTxtFieldFahrtkosten().getText()),'0',fahrtkostenLength);
		}
	}
	//ENDE

	//UEBERSCHREIBEN
	/**
	 * Ueberschreibe alle Daten mit anderem Meldesatz.<br><br>
	 * Wird benoetigt, um Datensatz in Korrekturfeldern spaeter anzupassen.
	 *
	 * @param meldeSatz Meldesatz, welcher die neuen Daten enthaelt.
	 */
	public void override(Meldesatz meldeSatz){
		// Copies every field, including korrektur, so this record also takes on the other record's
		// correction state.
		korrektur=meldeSatz.getKorrektur();
		bezug=meldeSatz.getBezug();
		personalNr=meldeSatz.getPersonalNr();
		anNr=meldeSatz.getAnNr();
		anVorname=meldeSatz.getAnVorname();
		anName=meldeSatz.getAnName();
		bknABetrieb=meldeSatz.getBknABetrieb();
		kursId=meldeSatz.getKursId();
		beginnUEA=meldeSatz.getBeginnUEA();
		endeUEA=meldeSatz.getEndeUEA();
		atwTage=meldeSatz.getAtwTage();
		atwBetrag=meldeSatz.getAtwBetrag();
		intTage=meldeSatz.getIntTage();
		intBetrag=meldeSatz.getIntBetrag();
		fahrtkosten=meldeSatz.getFahrtkosten();
	}
	//ENDE

	//EXTRA

	/**
	 * Fuellt einen String mit einem <b>FILLSTRING</b> bis zum erreichen der Laenge
	 * <b>stringLength</b>.
	 *
	 * @param string Schonmal bestehender String, welcher erweitert werden soll.
	 * @param fillstring Zeichen, was hinzugefuegt werden soll.
	 * @param stringLength Laenge des Stings nach ende der Funktion.
	 * @return String mit Laenge stringLength
	 */
	private String fillString(String string, char fillstring, int stringLength){
		return SString.getFillString(string, fillstring, stringLength, SString.FILL_PREFIX);
	}

	/**
	 * Betrag aus dem Formular in Hundertstel ohne Trennzeichen, z.B. "5" gibt "500".
	 *
	 * @param betrag Betrag mit Dezimalkomma, leer bei keinem Betrag.
	 * @return Ziffern des Betrags in Hundertstel, leer bei leerem Betrag.
	 */
	private String betragRohdaten(String betrag){
		if(betrag.length()==0)return betrag;
		return Controller.dfDouble.format(Double.parseDouble(betrag.replace(".", "").replace(",", "."))).replace(",", "");
	}
	//ENDE

	//GETTERSETTER
	/**
	 * -Korrekturmeldung initial<br>
	 * 00 = initialmeldung, keine Korrektur<br>
	 * 01 = Korrektur<br><br>
	 * Bei leeren, neuen Datensaetzen: <b>00</b>
	 * @return Korrektur
	 */
	public String getKorrektur(){
		return korrektur;
	}

	/**
	 * Bezugsdatum.
	 * @return bezug
	 */
	public String getBezug(){
		return bezug;
	}

	/**
	 * Personalnummer.
	 * @return Personalnummer
	 */
	public String getPersonalNr(){
		return personalNr;
	}

	/**
	 * @return AN-Nummer
	 */
	public String getAnNr(){
		return anNr;
	}

	/**
	 * BKN-Betriebsnummer.<br><br>
	 *
	 * Bei leeren, neuen Datensaetzen: <b>00000000</b>
	 * @return BKN-Betriebsnummer
	 */
	public String getBknABetrieb(){
		return bknABetrieb;
	}

	/**
	 * @return Kurs-Nr. und Fremde Kursbezeichnung.
	 */
	public String getKursId(){
		return kursId;
	}

	/**
	 * @return Beginndatum der UEA
	 */
	public String getBeginnUEA(){
		return beginnUEA;
	}

	/**
	 * @return Endedatum der UEA
	 */
	public String getEndeUEA(){
		return endeUEA;
	}

	/**
	 * Anzahl der Tage mit ATW.<br><br>
	 *
	 * Bei leeren, neuen Datensaetzen: <b>000</b>
	 * @return Anzahl Tage ATW
	 */
	public String getAtwTage(){
		return atwTage;
	}

	/**
	 * ATW Betrag, BEI AJE OHNE KOMMATA
	 *
	 * @return ATW Betrag, BEI AJE OHNE KOMMATA
	 */
	public String getAtwBetrag(){
		return atwBetrag;
	}

	/**
	 * Leere Datensaetze: 000
	 *
	 * @return Anzahl Tage mit INT
	 */
	public String getIntTage(){
		return intTage;
	}

	/**
	 * INT Betrag, BEI AJE OHNE KOMMATA
	 *
	 * @return INT Betrag, BEI AJE OHNE KOMMATA
	 */
	public String getIntBetrag(){
		return intBetrag;
	}

	/**
	 * Fahrkostenbrtrag,BEI AJE OHNE KOMMATA
	 *
	 * @return Fahrkostenbrtrag,BEI AJE OHNE KOMMATA
	 */
	public String getFahrtkosten(){
		return fahrtkosten;
	}

	/**
	 * Nachname des Teilnehmers
	 *
	 * @return Nachname des Teilnehmers
	 */
	public String getAnName(){
		return anName;
	}

	/**
	 * Vorname des Teilnehmers
	 *
	 * @return Vorname des Teilnehmers
	 */
	public String getAnVorname(){
		return anVorname;
	}
	//ENDE

	//DATEN FUER ROHDATEN
	/** Korrekturmeldung formuliert fuer Rohdaten.
	 * @return Korrekturmeldung formuliert fuer Rohdaten.
	 */
	public String getKorrekturFormatRohdaten(){
		return fillString(korrektur, ' ', korrekturLength);
	}

	/** Bezugsmonat formuliert fuer Rohdaten.
	 * @return Bezugsmonat formuliert fuer Rohdaten.
	 */
	public String getBezugFormatRohdaten(){
		return fillString(bezug, ' ', bezugLength);
	}

	/** Personalnummer formuliert fuer Rohdaten.
	 * @return Personalnummer formuliert fuer Rohdaten.
	 */
	public String getPersonalNrFormatRohdaten(){
		return fillString(personalNr, ' ', personalNrLength);
	}

	/** AN Nummer formuliert fuer Rohdaten.
	 * @return AN Nummer formuliert fuer Rohdaten.
	 */
	public String getAnNrFormatRohdaten(){
		return fillString(anNr, ' ', anNrLength);
	}

	/** BKN-Bertriebsnummer formuliert fuer Rohdaten.
	 * @return BKN-Bertriebsnummer formuliert fuer Rohdaten.
	 */
	public String getBknABetriebFormatRohdaten(){
		return fillString(bknABetrieb, ' ', bknABetriebLength);
	}

	/** Kurs Id formuliert fuer Rohdaten.
	 * @return Kurs Id formuliert fuer Rohdaten.
	 */
	public String getKursIdFormatRohdaten(){
		return fillString(kursId, ' ', kursIdLength);
	}

	/** Begin UEA formuliert fuer Rohdaten.
	 * @return Begin UEA formuliert fuer Rohdaten.
	 */
	public String getBeginnUEAFormatRohdaten(){
		return fillString(beginnUEA, ' ', beginnUEALength);
	}

	/** Ende UEA formuliert fuer Rohdaten.
	 * @return Ende UEA formuliert fuer Rohdaten.
	 */
	public String getEndeUEAFormatRohdaten(){
		return fillString(endeUEA, ' ', endeUEALength);
	}

	/** ATW-Tage Format formuliert fuer Rohdaten.
	 * @return ATW-Tage Format formuliert fuer Rohdaten.
	 */
	public String getAtwTageFormatRohdaten(){
		return fillString(atwTage,'0',atwTageLength);
	}

	/** ATW-Betrag Format formuliert fuer Rohdaten.
	 * @return ATW-Betrag Format formuliert fuer Rohdaten.
	 */
	public String getAtwBetragFormatRohdaten(){
		// Formats through the double and Controller.dfDouble, so the written digits follow that
		// format's pattern instead of the stored text. Separators are then removed and the result
		// is zero-padded to 8.
		return fillString(Controller.dfDouble.format(getAtwBetragAsDouble()).replace(",", "").replace(".", ""),'0',atwBetragLength);
	}

	/** Int-Tage formuliert fuer Rohdaten.
	 * @return Int-Tage formuliert fuer Rohdaten.
	 */
	public String getIntTageFormatRohdaten(){
		return fillString(intTage,'0',intTageLength);
	}

	/** Int-Betrag Format formuliert fuer Rohdaten.
	 * @return Int-Betrag Format formuliert fuer Rohdaten.
	 */
	public String getIntBetragFormatRohdaten(){
		return fillString(Controller.dfDouble.format(getIntBetragAsDouble()).replace(",", "").replace(".", ""),'0',intBetragLength);
	}

	/** Fahrkostenbetrag Format formuliert fuer Rohdaten.
	 * @return Fahrkostenbetrag Format formuliert fuer Rohdaten.
	 */
	public String getFahrtkostenFormatRohdaten(){
		return fillString(Controller.dfDouble.format(getFahrtkostenAsDouble()).replace(",", "").replace(".", ""),'0',fahrtkostenLength);
	}

	/** AN-Name formuliert fuer Rohdaten.
	 * @return AN-Name formuliert fuer Rohdaten.
	 */
	public String getAnNameFormatRohdaten(){
		return fillString(anName, ' ', anNameLength);
	}

	/** AN-Vorname formuliert fuer Rohdaten.
	 * @return AN-Vorname formuliert fuer Rohdaten.
	 */
	public String getAnVornameFormatRohdaten(){
		return fillString(anVorname, ' ', anVornameLength);
	}
	//ENDE ROHDATEN

	/**
	 * @return Leere Datensaetze: 0
	 */
	public int getAtwTageAsInteger() {
		// Empty or all-zero text returns 0 without parsing, because Integer.parseInt throws on an
		// empty string. Any other non-digit text still throws NumberFormatException.
		if(atwTage.replace("0", "").equals(""))return 0;
		return Integer.parseInt(atwTage);
	}

	/**
	 * @return Leere Datensaetze: 0
	 */
	public double getAtwBetragAsDouble() {
		// The stored digits are hundredths, so "00001250" gives 12.5.
		return Double.parseDouble(atwBetrag)/100d;
	}

	/**
	 * @return Leere Datensaetze: 0
	 */
	public int getIntTageAsInteger() {
		if(intTage.replace("0", "").equals(""))return 0;
		return Integer.parseInt(intTage);
	}

	/**
	 * @return Leere Datensaetze: 0
	 */
	public double getIntBetragAsDouble() {
		return Double.parseDouble(intBetrag)/100d;
	}

	/**
	 * @return Leere Datensaetze: 0
	 */
	public double getFahrtkostenAsDouble() {
		return Double.parseDouble(fahrtkosten)/100d;
	}

	/**
	 * @return Wahr, wenn Korrekturfeld nicht 00
	 */
	public boolean isKorrektur() {
		// Any value other than exactly "00" counts as a correction, not only "01".
		if(this.korrektur.equals("00"))return false;
		return true;
	}
	//ENDE

	//SETTERs
	public void setBezug(String bezug){
		this.bezug=bezug;
	}
	//ENDE
}
