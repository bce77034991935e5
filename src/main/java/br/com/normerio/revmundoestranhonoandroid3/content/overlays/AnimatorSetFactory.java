package br.com.normerio.revmundoestranhonoandroid3.content.overlays;

import android.animation.AnimatorSet;

/**
 * Creates the animator sets of overlay animations. Built by ApplicationModule.
 */
public class AnimatorSetFactory {
	public AnimatorSetFactory() {
	}

	public AnimatorSet createAnimatorSet() {
		return new AnimatorSet();
	}
}
