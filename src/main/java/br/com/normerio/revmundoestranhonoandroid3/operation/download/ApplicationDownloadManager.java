/*
 * Holds each registered fragment manager once; adding an already present manager does nothing.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.download;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Registry of the download managers of the collection fragments that are alive.
 */
@Singleton
public class ApplicationDownloadManager {

	/**
	 * Copy-on-write, so the list can be iterated while managers are added or removed on other
	 * threads; iteration sees a snapshot.
	 */
	private final List<CollectionDownloadManager> _fragmentDownloadManagers = new CopyOnWriteArrayList<CollectionDownloadManager>();

	@Inject
	public ApplicationDownloadManager() {
	}

	public void addFragmentDownloadManager(CollectionDownloadManager manager) {
		if (!_fragmentDownloadManagers.contains(manager)) {
			_fragmentDownloadManagers.add(manager);
		}
	}

	public void removeFragmentDownloadManager(CollectionDownloadManager manager) {
		_fragmentDownloadManagers.remove(manager);
	}

	/**
	 * Returns the live list itself, not a copy.
	 */
	public List<CollectionDownloadManager> getFragmentDownloadManagers() {
		return _fragmentDownloadManagers;
	}
}
