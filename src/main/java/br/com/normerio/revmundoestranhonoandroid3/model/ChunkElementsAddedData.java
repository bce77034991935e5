package br.com.normerio.revmundoestranhonoandroid3.model;

import br.com.normerio.revmundoestranhonoandroid3.signal.collection.ISignalingPagedChunk;

/** Payload of a chunk's elements-added signal. */
public class ChunkElementsAddedData {
	public final ISignalingPagedChunk chunk;
	/** Index in the chunk of the first added element, and how many were added. */
	public final int start;
	public final int count;

	public ChunkElementsAddedData(ISignalingPagedChunk chunk, int start, int count) {
		this.chunk = chunk;
		this.start = start;
		this.count = count;
	}
}
