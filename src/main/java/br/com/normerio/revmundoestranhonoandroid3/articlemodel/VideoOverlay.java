package br.com.normerio.revmundoestranhonoandroid3.articlemodel;

/**
 * A video overlay of an article.
 */
public class VideoOverlay extends Overlay {
	public VideoOverlay(String id) {
		super(id);
	}
}
