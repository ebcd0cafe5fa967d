/*
 * Finds the folder of the first class path entry, splitting the class path on semicolons.
 */
package de.jalmevio.bau.tools.util;

import java.io.File;

public abstract class Sys {

	public final static int BKN_LAENGE = 9;
	public final static int AN_NR_LAENGE = 13;
	public final static int KENN_NR_LAENGE = 6;
	public final static int RZN_NR_LENGTH = 8;
	
	public static String getFolderPath() {	
		
		String[] split = System.getProperty("java.class.path").split(";");
		String classPath = split[0];
		
		// An entry ending in bin gives an empty string. Otherwise the text up to the last
		// separator is returned with a trailing separator, so C:\app\tool.jar gives C:\app\, and
		// an entry without a separator gives an empty string.
		if (!classPath.endsWith("bin")) {
			try{
				return classPath.substring(0, classPath.lastIndexOf(File.separatorChar)) + File.separatorChar;
			} catch (Exception e) {
				return "";
			}
		} else {
			return "";
		}

    }	
	
}
