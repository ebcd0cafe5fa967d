/*
 * Pads a value to a minimum length by repeating a fill character in front of it or behind it; the
 * int and Object overloads turn the value into text and call the String version.
 */
package de.jalmevio.bau.tools.lang;

public class SString {

	public static int FILL_PREFIX = 0;
	public static int FILL_SUFFIX = 1;

	public static String getFillString( String string, char fillChar, int laenge, int position )
	{
		// A string already at or over laenge comes back unchanged; any position other than
		// FILL_PREFIX appends, e.g. ("7", '0', 3, FILL_PREFIX) gives "007".
		while (string.length() < laenge)
		{
			if (position == FILL_PREFIX)
				string = fillChar+string;
			else
				string = string+fillChar;
		}
		return string;
	}

	public static String getFillString( int zahl, char fillChar, int laenge, int position )
	{
		return getFillString(zahl+"", fillChar, laenge, position);
	}

	public static String getFillString( Object obj, char fillChar, int laenge, int position )
	{
		if (obj instanceof Integer)
			return getFillString( (int) (Integer) obj, fillChar, laenge, position );
		return getFillString( obj+"", fillChar, laenge, position );
	}
	
	
}
