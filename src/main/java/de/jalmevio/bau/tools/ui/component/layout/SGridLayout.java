/*
 * Lays out components on a grid of equal cells, where each component is placed by a Range
 * constraint giving its start cell and its span. Adding a component grows the column and row
 * counts to fit its range. layoutContainer divides the free space by those counts, then getGapMap
 * and getModCellRectangle give the leftover pixels of that integer division to chosen cells, so
 * the grid fills the container exactly. The minimum and preferred sizes are the same and make
 * every cell large enough for the largest per-cell demand.
 */
package de.jalmevio.bau.tools.ui.component.layout;

import de.jalmevio.bau.tools.ui.component.ComponentInterface;
import de.jalmevio.bau.tools.util.Range;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

public class SGridLayout implements LayoutManager2, ComponentInterface {

	private static final int HORIZONTAL = 1;
	private static final int VERTICAL = 2;

	/**
	 * Cell range for each component; a component added without a Range constraint is not stored
	 * and never gets bounds from this layout.
	 */
	private HashMap<Component, Range> comps = new HashMap<Component, Range>();

	private int hgap = 0;
	private int vgap = 0;

	/**
	 * Grid size, grown by addLayoutComponent to the furthest cell any range reaches and not
	 * reduced when a component is removed; it is zero until a Range is added.
	 */
	private int cols = 0;
	private int rows = 0;

	public SGridLayout() {
		this(GAP);
	}

	public SGridLayout(int gap) {
		this(gap, gap);
	}
	
	public SGridLayout(int hgap, int vgap) {
		this.hgap = hgap;
		this.vgap = vgap;
	}

	@Override
	public void layoutContainer(Container parent) {		
		Insets is = parent.getInsets();
				
		// Nothing is placed before a Range has been added, which also keeps the divisions below
		// from dividing by zero.
		if (cols == 0 || rows == 0) {
			return;
		}
		
		int wCell = (parent.getWidth() - is.left - is.right - ((cols - 1) * hgap)) / cols;
		int hCell = (parent.getHeight() - is.top - is.bottom - ((rows - 1) * vgap)) / rows;
		
		HashMap<Integer, Object> indWGap = getGapMap(parent, HORIZONTAL);
		HashMap<Integer, Object> indHGap = getGapMap(parent, VERTICAL);
		
		Set<Entry<Component, Range>> entries = comps.entrySet();
		for (Entry<Component, Range> entry : entries) {
			Range r = entry.getValue();
			Component c = entry.getKey();
			
			int h = r.getHeight();
			int w = r.getWidth();
			
			Rectangle rec = new Rectangle();
			
			// A cell's origin skips each earlier cell plus one gap after each of them, and a span
			// covers its cells plus the gaps between them.
			rec.x = is.left + (r.getX() * (wCell + hgap));
			rec.y =  is.top + (r.getY() * (hCell + vgap));
			
			rec.width = (w * wCell) + (hgap * (w - 1));
			rec.height = (h * hCell) + (vgap * (h - 1));
			
			rec = getModCellRectangle(indWGap, rec, r.getX(), w, HORIZONTAL);
			rec = getModCellRectangle(indHGap, rec, r.getY(), h, VERTICAL);	
			
			c.setBounds(rec);
		}
	}
	
	// Spreads the leftover pixels of the integer cell division evenly over the cells
	private HashMap<Integer, Object> getGapMap(Container parent, int align) {
		Insets is = parent.getInsets();
		
		int rest;
		
		int count;
		
		if (align == HORIZONTAL) {
			rest = (parent.getWidth() - is.left - is.right - ((cols - 1) * hgap)) % cols;
			count = cols;
		} else {
			rest = (parent.getHeight() - is.top - is.bottom - ((rows - 1) * vgap)) % rows;
			count = rows;
		}
		
		if (rest < 0) {
			rest = 0;
		}
		// Keys are 1-based cell numbers that each get one extra pixel; the values are unused.
		// Example: 103 pixels, 4 columns and no gap give cells of 25 with a rest of 3, and the
		// step 4/3 yields keys 1, 3 and 4.
		HashMap<Integer, Object> indGap = new HashMap<Integer, Object>(rest);
		if (rest == 0) {
			return indGap;
		}
		
		float multiplikator = (float) count / rest;
		for (int i = 0; i < rest; i++) {
			indGap.put(Math.round((i + 1) * multiplikator), null);
		}
		
		return indGap;
	}
	
	/**
	 * A key k marks cell k-1 as one pixel larger, so keys before pos move the start and keys
	 * inside the span add to the size. Continuing the example, column 3 sees keys 1 and 3 before
	 * it and key 4 inside, giving x+2 and width 26; the column widths 26, 25, 26 and 26 add up to
	 * 103.
	 */
	private Rectangle getModCellRectangle(HashMap<Integer, Object> indGap, Rectangle rectangle, int pos, int size, int align) {
		int pixPos = 0;
		int pixSize = 0;
		for (int i = 0; i < pos + size; i++) {
			if (indGap.containsKey(i + 1)) {
				if (i < pos) {
					pixPos++;
				} else {
					pixSize++;
				}
			}
		}
		
		if (align == HORIZONTAL) {
			rectangle.x += pixPos;
			rectangle.width += pixSize;
		} else {
			rectangle.y += pixPos;
			rectangle.height += pixSize;
		}
		
		return rectangle;
	}

	@Override
	public void invalidateLayout(Container target) {
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return minimumLayoutSize(parent);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		Dimension dim = new Dimension();
		Insets is = parent.getInsets();
		
		dim.width = is.left + is.right + (hgap * (cols - 1));
		dim.height = is.top + is.bottom + (vgap * (rows - 1));
		int minW = 0;
		int minH = 0;
		
		Set<Entry<Component, Range>> entries = comps.entrySet();
		for (Entry<Component, Range> entry : entries) {
			Range range = entry.getValue();
			Component comp = entry.getKey();
			
			// Per-cell demand is the component's minimum size minus the inner gaps of its span,
			// divided over the span. Example: a minimum width of 110 over two columns with gap 10
			// needs 50 per column.
			int wC = comp.getMinimumSize().width;
			wC = wC - (hgap * (range.getWidth() - 1));
			wC = wC / range.getWidth();
			
			int hC = comp.getMinimumSize().height;
			hC = hC - (vgap * (range.getHeight() - 1));
			hC = hC / range.getHeight();
			
			if (wC > minW) {
				minW = wC;
			}
			if (hC > minH) {
				minH = hC;
			}
		}
		
		dim.width += minW * cols;
		dim.height += minH * rows;
		
		return dim;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		// Other constraint types, including null, are ignored.
		if (constraints instanceof Range) {
			Range range = (Range) constraints;
			comps.put(comp, range);
			
			if (range.getX() + range.getWidth() > cols) {
				cols = range.getX() + range.getWidth();
			}
			if (range.getY() + range.getHeight() > rows) {
				rows = range.getY() + range.getHeight();
			}
			
		}

	}

	@Override
	public void removeLayoutComponent(Component comp) {
		comps.remove(comp);
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0.0f;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0.0f;
	}

	@Override
	public void saveConfig() {
		
	}

	@Override
	public void setError() {
		
	}
	
}
