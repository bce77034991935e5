package br.com.normerio.revmundoestranhonoandroid3.content.overlays;

/**
 * The overlays' animator set factory. Built by ApplicationModule.
 */
public class AnimatorSetFactory {
}
