package de.jalmevio.bau.ueba.controller;

public class PruefzifferController {
	/*** 'Eigene' Methoden ***/
	private static int getMod(final int dividend, final int divisor) {
		return dividend - (divisor * (dividend / divisor));
	}

	/*** Öffentliche Methode zum Prüfen eines KennNr ***/
	public static final boolean isPruefzifferKorrekt(String nummer) {

		boolean checkPruefziffer = false;
		int checkSumme = 0;
		int gewicht = 2;

		nummer = nummer.replace("R", "0");

		try {
			// A non-numeric ending throws here and counts as an incorrect check digit.
			int pruefziffer = Integer
					.parseInt(nummer.substring(nummer.length() - 2));

			// Weights 2 to 9 repeat, starting at the digit left of the two-digit check value. For
			// example, body 123456 gives 6·2+5·3+4·4+3·5+2·6+1·7 = 77; 77 mod 11 = 0, so the check
			// value must be 00 or 22.
			for (int i = nummer.length() - 3; i >= 0; i--) {
				int wert = Integer.parseInt(nummer.substring(i, i + 1));

				checkSumme += wert * gewicht;
				gewicht++;

				if (gewicht > 9) {
					gewicht = 2;
				}
			}

			checkSumme = 11 - getMod(checkSumme, 11);

			if (checkSumme == 11) {
				checkSumme = 0;
			}

			if (pruefziffer == checkSumme
					|| pruefziffer == checkSumme + 22) {
				checkPruefziffer = true;
			}

		} catch (Exception e) {
		}

		return checkPruefziffer;
	}

	/*** Öffentliche Methode zum Prüfen eines RZN ***/
	public static final boolean isRznPruefzifferKorrekt(String nummer) {
		// isPruefzifferKorrekt replaces R as well, so both methods give the same result.
		nummer = nummer.replace("R", "0");

		return isPruefzifferKorrekt(nummer);
	}

}
