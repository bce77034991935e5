package br.com.normerio.revmundoestranhonoandroid3.model;

import br.com.normerio.revmundoestranhonoandroid3.signal.PropertyChange;
import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;
import br.com.normerio.revmundoestranhonoandroid3.signal.collection.ISignalingPagedChunk;

import java.util.List;

/**
 * The loaded chunks of a collection, leading chunk first. When two chunks meet they merge: the
 * merged signal carries the removed chunk as old value and the surviving one as new value.
 */
public interface IChunkList {
	Signal<PropertyChange<IChunkList>> getChunkMergedSignal();

	List<ISignalingPagedChunk> getChunks();
}
