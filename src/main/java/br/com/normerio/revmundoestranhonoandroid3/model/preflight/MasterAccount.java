/*
 * Holds one master account from the preflight permissions: its id, title, permission strings and
 * publications, plus a signal carrying a publication picked in it. The lists are kept as passed,
 * with null replaced by an empty list.
 */
package br.com.normerio.revmundoestranhonoandroid3.model.preflight;

import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/** A master account of the preflight (sign-in service) permissions, with its publications. */
public class MasterAccount {
	/**
	 * Must be injected before any instance is constructed, because the signal field is initialized
	 * from it.
	 */
	@Inject
	static SignalFactory _signalFactory;

	private final String _id;
	private final String _title;
	private final List<String> _permissions;
	private final List<PreflightPublication> _publications;
	/** Dispatched with the publication the user picks in this account. */
	private final SignalFactory.SignalImpl<PreflightPublication> _publicationSelectedSignal = _signalFactory.createSignal();

	public MasterAccount(String id, String title, ArrayList<String> permissions, ArrayList<PreflightPublication> publications) {
		_id = id;
		_title = title;
		// Null lists become empty ones, so toString can call size() and callers can iterate
		// without a null check.
		_permissions = permissions != null ? permissions : new ArrayList<String>();
		_publications = publications != null ? publications : new ArrayList<PreflightPublication>();
	}

	public String getId() {
		return _id;
	}

	public String getTitle() {
		return _title;
	}

	public List<String> getPermissions() {
		return _permissions;
	}

	public List<PreflightPublication> getPublications() {
		return _publications;
	}

	public SignalFactory.SignalImpl<PreflightPublication> getPublicationSelectedSignal() {
		return _publicationSelectedSignal;
	}

	@Override
	public String toString() {
		return "MasterAccount[" + _id + " " + _title + ", " + _publications.size() + " publications]";
	}
}
