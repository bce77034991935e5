package br.com.normerio.revmundoestranhonoandroid3.collectionview.model;

/**
 * Per-content view state that outlives the views showing it.
 */
public abstract class AbstractContentViewModel<T> {
}
