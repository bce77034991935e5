package br.com.normerio.revmundoestranhonoandroid3.content.delegates;

/**
 * Lifecycle of a piece of content, by its distance from the element in focus.
 */
public interface IContentLifecycle {

	/** IN_VIEW: focused (distance 0); NEAR: loaded ahead (1); FAR: prefetched (2). */
	enum LifecycleState { IN_VIEW, NEAR, FAR }
}
