package br.com.normerio.revmundoestranhonoandroid3.model;

import android.content.Context;

/** The grid browse cards are laid out in: columns by screen width, rows by the element count. */
public class CardMatrix {
	/** The smallest width of a card, in dp. */
	public static final int MIN_CARD_WIDTH_DP = 280;

	@javax.inject.Inject
	static Context _context;

	private final int _columns;
	private final int _rows;

	public CardMatrix(int columns, int elementCount) {
		_columns = Math.max(1, columns);
		_rows = (elementCount + _columns - 1) / _columns;
	}

	/** The matrix for a number of elements on this device's screen. */
	public static CardMatrix forElements(int elementCount) {
		float density = _context.getResources().getDisplayMetrics().density;
		int widthDp = (int) (_context.getResources().getDisplayMetrics().widthPixels / density);
		return new CardMatrix(widthDp / MIN_CARD_WIDTH_DP, elementCount);
	}

	public int getColumns() {
		return _columns;
	}

	public int getRows() {
		return _rows;
	}
}
