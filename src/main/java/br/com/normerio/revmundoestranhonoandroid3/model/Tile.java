package br.com.normerio.revmundoestranhonoandroid3.model;

/** One tile of a fixed-layout page: the page and the tile's rectangle on it, in page pixels. */
public class Tile {
	public final int pageIndex;
	public final int left;
	public final int top;
	public final int width;
	public final int height;

	public Tile(int pageIndex, int left, int top, int width, int height) {
		this.pageIndex = pageIndex;
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return "Tile[" + pageIndex + ": " + left + "," + top + " " + width + "x" + height + "]";
	}
}
