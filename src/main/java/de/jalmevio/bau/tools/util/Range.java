package de.jalmevio.bau.tools.util;

/**
 * Bereich in Rasterzellen (Spalte, Zeile, Breite, Hoehe) fuer das SGridLayout
 */
public class Range {

	private int x;
	private int y;
	private int width;
	private int height;

	public Range(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
