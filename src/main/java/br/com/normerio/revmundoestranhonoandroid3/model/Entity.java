package br.com.normerio.revmundoestranhonoandroid3.model;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.EdgeAuthToken;
import br.com.normerio.revmundoestranhonoandroid3.model.enums.EntityType;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationFactory;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationOwner;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationOwnerDelegate;
import br.com.normerio.revmundoestranhonoandroid3.operation.refresh.EntityRefreshOperation;
import br.com.normerio.revmundoestranhonoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revmundoestranhonoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revmundoestranhonoandroid3.utils.EntityDeliveryServiceParserException;
import br.com.normerio.revmundoestranhonoandroid3.utils.ModificationKey;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * A versioned entity of the content service. Each concrete kind has its own table; a row is one
 * version (id), and all versions of an entity share its entityId. A shell is known only by its
 * href and is filled in place by its first refresh.
 */
public abstract class Entity implements OperationOwner {
	public static final String ID = "id";
	public static final String ENTITY_ID = "entityId";
	public static final String VERSION = "version";
	public static final String SHELL = "shell";

	@DatabaseField(id = true, columnName = ID)
	protected String _id;
	@DatabaseField(columnName = ENTITY_ID, index = true)
	protected String _entityId;
	@DatabaseField
	protected String _name;
	@DatabaseField(columnName = VERSION)
	protected String _version;
	@DatabaseField
	protected String _selfHref;
	@DatabaseField
	protected String _latestVersionHref;
	@DatabaseField
	protected String _title;
	@DatabaseField(columnName = SHELL)
	protected boolean _shell = true;
	@DatabaseField
	protected String _edgeAuthToken;
	@DatabaseField
	protected long _edgeAuthTokenTimestamp;
	@DatabaseField
	protected long _edgeAuthTokenDuration;
	@DatabaseField
	protected String _edgeAuthTokenScope;

	private final OperationOwnerDelegate _ownerDelegate = new OperationOwnerDelegate(this);

	/** The service of the application graph (for classes that cannot be injected statically). */
	public static <T> T service(Class<T> type) {
		return MainApplication.getApplication().getApplicationGraph().get(type);
	}

	/** The id of the entity version a descriptor describes. */
	public static String idFor(EntityDescriptor desc) {
		return desc.entityId + ";version=" + (desc.version == null ? "" : desc.version);
	}

	public String getId() {
		return _id;
	}

	public String getEntityId() {
		return _entityId;
	}

	public String getName() {
		return _name;
	}

	public String getVersion() {
		return _version;
	}

	public String getTitle() {
		return _title;
	}

	public String getSelfHref() {
		return _selfHref;
	}

	public String getLatestVersionHref() {
		return _latestVersionHref;
	}

	public boolean isShell() {
		return _shell;
	}

	/** False for the kinds followed through an UnversionedReference. */
	public boolean isVersioned() {
		return true;
	}

	public EntityDescriptor jsonToDescriptor(InputStream in) throws IOException, EntityDeliveryServiceParserException {
		EntityDescriptor desc = service(EntityDeliveryServiceParser.class).parseDescriptor(in);
		if (EntityType.parse(this) != EntityType.fromJsonName(desc.entityType)) {
			throw new EntityDeliveryServiceParserException("Expected a " + EntityType.parse(this) + " descriptor, got " + desc.entityType);
		}
		return desc;
	}

	/** True when the descriptor is this very version (a shell is the same as any version of its entity). */
	public boolean isSame(EntityDescriptor desc) {
		return desc != null && _entityId != null && _entityId.equals(desc.entityId)
				&& (_shell || (_version != null && _version.equals(desc.version)));
	}

	/** True when no new entity is needed for the descriptor. */
	public boolean isSimilar(EntityDescriptor desc) {
		return isSame(desc);
	}

	/** Copies a descriptor of this entity into it, in place. The caller persists. */
	public void updateWith(ModificationKey key, Operation<?> operation, EntityDescriptor desc, boolean notifyOnly) {
		checkKey(key, "updateWith");
		fill(desc);
	}

	/** Takes the values of a descriptor; a descriptor without a version leaves a shell. */
	public void fill(EntityDescriptor desc) {
		if (_id == null) _id = idFor(desc);
		_entityId = desc.entityId;
		_name = desc.entityName;
		_selfHref = desc.selfHref;
		if (desc.version != null) {
			_version = desc.version;
			_latestVersionHref = desc.latestVersionHref;
			_title = desc.title;
			_shell = false;
		}
		if (desc.edgeAuthToken != null) {
			setEdgeAuthToken(new EdgeAuthToken(desc.edgeAuthToken, desc.edgeAuthTokenTimestamp, desc.edgeAuthTokenDuration, desc.edgeAuthTokenScope));
		}
	}

	public void setEdgeAuthToken(EdgeAuthToken token) {
		_edgeAuthToken = token.getToken();
		_edgeAuthTokenTimestamp = token.getTimestamp();
		_edgeAuthTokenDuration = token.getDuration();
		_edgeAuthTokenScope = token.getScope();
	}


	@SuppressWarnings("unchecked")
	protected Dao<Entity, String> dao() throws SQLException {
		return (Dao<Entity, String>) (Dao<?, ?>) service(ApplicationOpenHelper.class).getDao(getClass());
	}

	public void persist() throws SQLException {
		dao().createOrUpdate(this);
	}

	/** persist() on the background executor; failures are logged. */
	public void backgroundPersist() {
		backgroundPersist(this, new Callable<Void>() {
			@Override
			public Void call() throws SQLException {
				persist();
				return null;
			}
		});
	}

	/** Runs persist (which stores item) on the background executor; failures are logged. */
	public static void backgroundPersist(final Object item, final Callable<?> persist) {
		service(BackgroundExecutor.class).execute(new Runnable() {
			@Override
			public void run() {
				try {
					persist.call();
				} catch (Exception e) {
					DpsLog.e(DpsLogCategory.DATABASE, "Persisting %s failed: %s", item, e);
				}
			}
		});
	}

	/** Starts and returns the refresh operation of this entity's kind. */
	public EntityRefreshOperation refresh() throws Operation.DoubleStartException {
		EntityRefreshOperation operation = service(OperationFactory.class).createEntityRefreshOperation(this);
		operation.start();
		return operation;
	}

	@Override
	public void registerOperation(Operation<?> operation) {
		_ownerDelegate.registerOperation(operation);
	}

	@Override
	public void operationComplete(Operation<?> operation) {
		_ownerDelegate.operationComplete(operation);
	}

	@Override
	public boolean validateKey(ModificationKey key) {
		return _ownerDelegate.validateKey(key);
	}

	public Operation<?> getCurrentStateChangingOperation() {
		return _ownerDelegate.getCurrentStateChangingOperation();
	}

	/** A keyed change must come from an operation running for this entity; others are logged. */
	protected void checkKey(ModificationKey key, String change) {
		if (!validateKey(key)) {
			DpsLog.w(DpsLogCategory.MODEL, "%s of %s by an operation that is not running for it", change, this);
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + _id + "]";
	}
}
