package br.com.normerio.revmundoestranhonoandroid3.model.joins;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.Entity;
import br.com.normerio.revmundoestranhonoandroid3.model.enums.EntityType;
import br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationFactory;
import br.com.normerio.revmundoestranhonoandroid3.operation.update.EntityUpdateCheckOperation;
import br.com.normerio.revmundoestranhonoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revmundoestranhonoandroid3.signal.PropertyChange;
import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

/**
 * Follows an entity across its versions: current is the version in use, latest the newest one
 * stored (an update check sets it). Its id is the entity's entityId.
 */
@DatabaseTable(tableName = "unversioned_reference")
public class UnversionedReference<T extends Entity> {
	@Inject
	static ApplicationOpenHelper _openHelper;
	@Inject
	static OperationFactory _operationFactory;
	@Inject
	static EntityFactory _entityFactory;

	@DatabaseField(id = true)
	String _entityId;
	@DatabaseField
	String _entityType;
	@DatabaseField
	String _currentId;
	@DatabaseField
	String _latestId;
	@DatabaseField
	boolean _forceAutoUpdate;
	@DatabaseField
	boolean _tryAutoUpdate;
	@DatabaseField
	boolean _tryAutoVisibilityUpdate;
	@DatabaseField
	long _lastUpdateCheck;

	private final SignalFactory.SignalImpl<List<PropertyChange<UnversionedReference<T>>>> _changedSignal = new SignalFactory.SignalImpl<List<PropertyChange<UnversionedReference<T>>>>();

	public UnversionedReference() {
	}

	public UnversionedReference(String entityId, T current) {
		_entityId = entityId;
		_entityType = EntityType.parse(current).getJsonName();
		_currentId = current.getId();
	}

	public static Dao<UnversionedReference, String> getDao() throws SQLException {
		return _openHelper.getDao(UnversionedReference.class);
	}

	public String getEntityId() {
		return _entityId;
	}

	@SuppressWarnings("unchecked")
	public T getCurrent() {
		return (T) _entityFactory.findEntity(EntityType.fromJsonName(_entityType), _currentId);
	}

	/** The newest stored version (the current one when no newer was found). */
	@SuppressWarnings("unchecked")
	public T getLatest() {
		return _latestId == null ? getCurrent() : (T) _entityFactory.findEntity(EntityType.fromJsonName(_entityType), _latestId);
	}

	/** Sets and saves the newest version; signals "latest". */
	public void setLatest(T latest) throws SQLException {
		String old = _latestId;
		_latestId = latest.getId();
		persist();
		if (!_latestId.equals(old)) _changedSignal.dispatch(PropertyChange.<UnversionedReference<T>>createList(this, "latest", old, _latestId));
	}

	/** True when a newer version than the current one is stored. */
	public boolean hasUpdate() {
		return _latestId != null && !_latestId.equals(_currentId);
	}

	/** Makes the latest version the current one and saves; signals "current". */
	public void applyLatest() throws SQLException {
		if (!hasUpdate()) return;
		String old = _currentId;
		_currentId = _latestId;
		persist();
		_changedSignal.dispatch(PropertyChange.<UnversionedReference<T>>createList(this, "current", old, _currentId));
	}

	public Signal<List<PropertyChange<UnversionedReference<T>>>> getChangedSignal() {
		return _changedSignal;
	}

	public void setForceAutoUpdate(boolean force) {
		_forceAutoUpdate = force;
	}

	public void setTryAutoUpdate(boolean tryAutoUpdate) {
		_tryAutoUpdate = tryAutoUpdate;
	}

	public void setTryAutoVisibilityUpdate(boolean tryAutoVisibilityUpdate) {
		_tryAutoVisibilityUpdate = tryAutoVisibilityUpdate;
	}

	public boolean shouldTryAutoUpdate() {
		return _tryAutoUpdate || _forceAutoUpdate;
	}



	/** Records a finished update check: its time, and a forced update is no longer pending. */
	public void setUpdateCompleted() {
		_lastUpdateCheck = System.currentTimeMillis();
		_forceAutoUpdate = false;
		_tryAutoVisibilityUpdate = false;
	}


	/**
	 * Starts and returns the update check of the current entity (always asks the service: force
	 * and visibilityCheck only label the check in the log).
	 */
	public EntityUpdateCheckOperation checkForUpdate(boolean force, boolean visibilityCheck) throws Operation.DoubleStartException {
		DpsLog.d(DpsLogCategory.CONTENT_UPDATE, "Update check of %s (force %s, visibility %s)", _entityId, force, visibilityCheck);
		EntityUpdateCheckOperation operation = _operationFactory.createEntityUpdateCheckOperation(this);
		operation.start();
		return operation;
	}

	public void persist() throws SQLException {
		getDao().createOrUpdate(this);
	}

	public void backgroundPersist() {
		Entity.backgroundPersist(this, new Callable<Void>() {
			@Override
			public Void call() throws SQLException {
				persist();
				return null;
			}
		});
	}

	@Override
	public String toString() {
		return "UnversionedReference[" + _entityId + " current " + _currentId + ", latest " + _latestId + "]";
	}
}
