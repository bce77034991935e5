package br.com.normerio.revmundoestranhonoandroid3.content;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps media playback of overlays in one place. Holds no state yet: nothing in the app asks it for anything.
 */
@Singleton
public class MediaPlaybackManager {
	@Inject
	public MediaPlaybackManager() {
	}
}
