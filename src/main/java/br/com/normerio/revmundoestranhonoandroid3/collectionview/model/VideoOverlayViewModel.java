/*
 * Ties one video overlay's view state to the dynamic content and collection element it belongs to.
 * Both are given at construction and are final, so a model stays bound to the same content and
 * element.
 */
package br.com.normerio.revmundoestranhonoandroid3.collectionview.model;

import br.com.normerio.revmundoestranhonoandroid3.articlemodel.VideoOverlay;
import br.com.normerio.revmundoestranhonoandroid3.model.DynamicContent;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;

/**
 * Playback state of one video overlay, kept across view recycling.
 */
public class VideoOverlayViewModel extends AbstractContentViewModel<VideoOverlay> {
	/**
	 * Read through getDynamicContent by whoever shows the overlay; never reassigned after
	 * construction.
	 */
	private final DynamicContent _dynamicContent;
	private final CollectionElement _collectionElement;

	public VideoOverlayViewModel(VideoOverlay overlay, DynamicContent dynamicContent, CollectionElement collectionElement) {
		_dynamicContent = dynamicContent;
		_collectionElement = collectionElement;
	}

	public DynamicContent getDynamicContent() {
		return _dynamicContent;
	}

	public CollectionElement getCollectionElement() {
		return _collectionElement;
	}
}
