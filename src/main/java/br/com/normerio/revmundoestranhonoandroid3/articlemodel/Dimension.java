package br.com.normerio.revmundoestranhonoandroid3.articlemodel;

/**
 * The size of an article layout.
 */
public class Dimension {
	public final int width;
	public final int height;

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
