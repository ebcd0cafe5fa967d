package de.jalmevio.bau.ueba.utils.ui;

import de.jalmevio.bau.tools.ui.component.ComponentInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Properties;

public class UEBAProperties {

	/** Speicherort der Properties */
	private static final String NAME = ComponentInterface.CONFIGPATH + File.separatorChar + "conf.properties";

	/**
	 * Ladet ein Value eines Keys der Properties Datei
	 *
	 * @param key
	 *            Key des zu Ladenden Values
	 * @return Value des Keys
	 */
	public static String getPropertie(String key) {
		// The file is read again on every call. A missing key, a missing file or any exception all
		// yield "".
		Properties prop = new Properties();

		String value = "";

		try (FileInputStream fis = new FileInputStream(NAME)) {
			prop.load(fis);

			value = prop.getProperty(key, "");
		} catch (Exception e) {
		}

		return value;
	}

	/**
	 * Schreibt einen neuen Value in einen Key in der Properties Datei
	 *
	 * @param value
	 *            Neuer Value
	 * @param key
	 *            Key der Datei
	 * @return True, wenn Erfolgreich
	 */
	public static boolean setPropertie(String value, String key) {
		// The argument order is value, then key. Any exception makes the method return false.
		try {
			Properties properties = new Properties();

			try (FileInputStream fis = new FileInputStream(NAME)) {
				// Properties laden
				properties.load(fis);
			} catch (FileNotFoundException e) {
			}
			// Opening the output stream truncates the file, so the existing properties must be
			// loaded before this point. Only a missing file lets it start with the new key alone;
			// any other load error returns false and leaves the file as it is.
			try (FileOutputStream fos = new FileOutputStream(NAME)) {
				for (String keyTemp : properties.stringPropertyNames()) {
					String valueTemp = properties.getProperty(keyTemp);

					properties.setProperty(keyTemp, valueTemp);
				}

				// A null key or value makes Properties throw NullPointerException, which leads to a
				// false return.
				properties.setProperty(key, value);

				properties.store(fos, null);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
