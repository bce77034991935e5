package br.com.normerio.revmundoestranhonoandroid3.operation.purge;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.Purgeable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps what must not be purged (deleted from disk and database): purge blockers per Purgeable (a pinned
 * collection blocks itself and the content of its elements), and purge-operation blockers, which hold off
 * every purge while an operation (an unpin) rewrites the blockers.
 */
@Singleton
public class PurgeManager {

	private final Set<Object> _purgeOperationBlockers = new HashSet<Object>();

	private final Map<Purgeable, Set<Object>> _purgeBlockers = new HashMap<Purgeable, Set<Object>>();

	@Inject
	public PurgeManager() {
	}

	public synchronized void addPurgeOperationBlocker(Object blocker) {
		_purgeOperationBlockers.add(blocker);
	}

	public synchronized void removePurgeOperationBlocker(Object blocker) {
		_purgeOperationBlockers.remove(blocker);
	}

	/** Keeps purgeable from being purged until blocker unregisters. */
	public synchronized void registerPurgeBlocker(Purgeable purgeable, Object blocker) {
		Set<Object> blockers = _purgeBlockers.get(purgeable);
		if (blockers == null) {
			blockers = new HashSet<Object>();
			_purgeBlockers.put(purgeable, blockers);
		}
		blockers.add(blocker);
	}

	/**
	 * Releases one blocker of purgeable.
	 *
	 * @param log     whether the release is logged
	 * @param mustHold whether a missing registration is reported as a warning
	 */
	public synchronized void unregisterPurgeBlocker(Purgeable purgeable, Object blocker, boolean log, boolean mustHold) {
		Set<Object> blockers = _purgeBlockers.get(purgeable);
		boolean held = blockers != null && blockers.remove(blocker);
		if (blockers != null && blockers.isEmpty()) {
			_purgeBlockers.remove(purgeable);
		}
		if (!held && mustHold) {
			DpsLog.w(DpsLogCategory.PINNING, "No purge blocker %s on %s", blocker, purgeable);
		} else if (log) {
			DpsLog.v(DpsLogCategory.PINNING, "Released purge blocker on %s; purgeable now: %s", purgeable, !isBlocked(purgeable));
		}
	}

	/** True when something still blocks purgeable from being purged. */
	public synchronized boolean isBlocked(Purgeable purgeable) {
		return _purgeBlockers.containsKey(purgeable);
	}
}
