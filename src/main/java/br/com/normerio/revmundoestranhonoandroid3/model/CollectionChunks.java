package br.com.normerio.revmundoestranhonoandroid3.model;

import br.com.normerio.revmundoestranhonoandroid3.signal.PropertyChange;
import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;
import br.com.normerio.revmundoestranhonoandroid3.signal.collection.ISignalingPagedChunk;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The chunks of a collection. Pages are loaded in order from the first element, so the list holds
 * the one leading chunk that grows; it never has two chunks to merge.
 */
public class CollectionChunks implements IChunkList {
	@Inject
	static SignalFactory _signalFactory;

	private final PagedChunk _leadingChunk;
	private final SignalFactory.SignalImpl<PropertyChange<IChunkList>> _chunkMergedSignal;

	public CollectionChunks(PagedChunk leadingChunk) {
		_leadingChunk = leadingChunk;
		_chunkMergedSignal = _signalFactory.createSignal();
	}

	public PagedChunk getLeadingChunk() {
		return _leadingChunk;
	}

	@Override
	public Signal<PropertyChange<IChunkList>> getChunkMergedSignal() {
		return _chunkMergedSignal;
	}

	@Override
	public List<ISignalingPagedChunk> getChunks() {
		List<ISignalingPagedChunk> chunks = new ArrayList<ISignalingPagedChunk>(1);
		chunks.add(_leadingChunk);
		return chunks;
	}
}
