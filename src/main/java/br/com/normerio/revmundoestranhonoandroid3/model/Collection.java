package br.com.normerio.revmundoestranhonoandroid3.model;

import br.com.normerio.revmundoestranhonoandroid3.ViewerExceptionCode;
import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationFactory;
import br.com.normerio.revmundoestranhonoandroid3.operation.VersionedEntityMimeTypes;
import br.com.normerio.revmundoestranhonoandroid3.operation.collection.CollectionLoadMoreElementsOperation;
import br.com.normerio.revmundoestranhonoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revmundoestranhonoandroid3.operation.update.SharedResourceUpdateCheckOperationCreator;
import br.com.normerio.revmundoestranhonoandroid3.signal.collection.ISignalingPagedChunk;
import br.com.normerio.revmundoestranhonoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revmundoestranhonoandroid3.utils.EntityDeliveryServiceParserException;
import br.com.normerio.revmundoestranhonoandroid3.utils.HttpUtils;

import com.j256.ormlite.field.DatabaseField;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

/**
 * A collection of content elements. Its elements are loaded page by page from its
 * "contentElements" link: the refresh that stores the collection also stores the first page, and
 * loadMoreElements / loadNextPage append the following pages to the leading chunk.
 */
public abstract class Collection extends ContentElement<CollectionDescriptor> {

	/** Where a reader starts when the collection is opened again. */
	public enum ReadingPosition {
		RESET, RETAIN
	}

	/** What opening the collection shows first. */
	public enum OpenTo {
		BROWSE_PAGE, CONTENT_VIEW
	}

	@Inject
	static OperationFactory _collectionOperationFactory;
	@Inject
	static EntityFactory _entityFactory;
	@Inject
	static SettingsService _settingsService;
	@Inject
	static EntitlementHelper _entitlementHelper;
	@Inject
	static HttpUtils _httpUtils;
	@Inject
	static EntityDeliveryServiceParser _parser;

	@DatabaseField
	protected boolean _isSearch;
	@DatabaseField
	protected String _searchKeyword;
	@DatabaseField
	protected int _totalNumberOfItems;
	@DatabaseField
	protected String _elementsHref;
	@DatabaseField
	protected String _nextElementsHref;
	@DatabaseField
	protected boolean _elementsLoaded;
	@DatabaseField
	protected String _layoutHref;
	@DatabaseField
	protected String _sharedResourceHrefs;
	@DatabaseField
	protected ReadingPosition _readingPosition;
	@DatabaseField
	protected OpenTo _openTo;

	/** Held while a page is fetched and stored (pages load one at a time). */
	private final Object _pageLock = new Object();
	/** Held while the chunks are built or grown; never across a request. */
	private final Object _chunksLock = new Object();
	private CollectionChunks _chunks;
	private CollectionDescriptor.ElementsPage _pendingPage;

	@Override
	public boolean isVersioned() {
		return false;
	}

	@Override
	public void fill(EntityDescriptor desc) {
		super.fill(desc);
		if (desc.version == null || !(desc instanceof CollectionDescriptor)) return;
		CollectionDescriptor cd = (CollectionDescriptor) desc;
		_isSearch = cd.isSearch;
		_searchKeyword = cd.searchKeyword;
		if (cd.elements != null && cd.elements.totalNumberOfItems != null) _totalNumberOfItems = cd.elements.totalNumberOfItems;
		String elementsHref = cd.getLinkHref("contentElements");
		if (elementsHref != null && !elementsHref.equals(_elementsHref)) {
			_elementsHref = elementsHref;
			_elementsLoaded = false;
			_nextElementsHref = null;
		}
		_layoutHref = cd.getLinkHref("layout");
		StringBuilder hrefs = new StringBuilder();
		List<EntityDescriptor> sharedResources = cd.getLinkList("sharedResources");
		if (sharedResources != null) {
			for (EntityDescriptor sr : sharedResources) {
				if (hrefs.length() > 0) hrefs.append('\n');
				hrefs.append(sr.selfHref);
			}
		}
		_sharedResourceHrefs = hrefs.toString();
		_readingPosition = parseEnum(ReadingPosition.class, cd.readingPosition);
		_openTo = parseEnum(OpenTo.class, cd.openTo);
		if (cd.firstPage != null) _pendingPage = cd.firstPage;
	}

	private static <E extends Enum<E>> E parseEnum(Class<E> type, String value) {
		if (value == null) return null;
		for (E constant : type.getEnumConstants()) {
			if (constant.name().replace("_", "").equalsIgnoreCase(value.replace("_", ""))) return constant;
		}
		return null;
	}

	/**
	 * Parses the descriptor and, when it is another version than this one, fetches its first page
	 * of elements with it (a refresh of this very version fetches it in its dependency helper).
	 */
	@Override
	public EntityDescriptor jsonToDescriptor(InputStream in) throws IOException, EntityDeliveryServiceParserException {
		EntityDescriptor desc = super.jsonToDescriptor(in);
		if (!isSame(desc)) fetchFirstPage((CollectionDescriptor) desc);
		return desc;
	}

	/** Fetches the first page of a descriptor's elements into desc.firstPage (once); a bad answer is an IOException. */
	public void fetchFirstPage(CollectionDescriptor desc) throws IOException, EntityDeliveryServiceParserException {
		String href = desc.getLinkHref("contentElements");
		if (desc.firstPage == null && href != null && desc.elements != null
				&& desc.elements.totalNumberOfItems != null && desc.elements.totalNumberOfItems > 0) {
			try {
				desc.firstPage = fetchPage(href);
			} catch (DistributionException e) {
				throw new IOException(e.getMessage(), e);
			}
		}
	}

	/** GETs one page of elements (mime VIEW_ELEMENTS, or SEARCH_ELEMENTS for a search). */
	public CollectionDescriptor.ElementsPage fetchPage(String href) throws IOException, DistributionException, EntityDeliveryServiceParserException {
		String url = _settingsService.createDeliveryUrl(href);
		String mimeType = _isSearch ? VersionedEntityMimeTypes.SEARCH_ELEMENTS : VersionedEntityMimeTypes.VIEW_ELEMENTS;
		EntitlementHelper.TokenResponse tokenResponse = _entitlementHelper.performMetadataHttpRequest(url, this, mimeType);
		ResponseBody body = tokenResponse.response.body();
		try {
			if (!tokenResponse.response.isSuccessful() || !_httpUtils.isContentTypeValid(tokenResponse.response, mimeType)) {
				throw new DistributionException(ViewerExceptionCode.BAD_RESPONSE, "Invalid elements response: " + tokenResponse.response,
						null, tokenResponse.requestUrl, tokenResponse.response.code());
			}
			return _parser.parseElementsPage(body.byteStream());
		} finally {
			if (body != null) body.close();
		}
	}

	@Override
	public void persist() throws SQLException {
		synchronized (_pageLock) {
			super.persist();
			if (_pendingPage != null) {
				CollectionDescriptor.ElementsPage page = _pendingPage;
				_pendingPage = null;
				storePage(page, 0);
			}
		}
	}

	/**
	 * Fetches the page after the leading chunk's last element and stores it (the chunk grows and
	 * signals). Synchronous: call it off the UI thread. Does nothing when the chunk is complete.
	 */
	public void loadNextPage() throws IOException, DistributionException, EntityDeliveryServiceParserException, SQLException {
		synchronized (_pageLock) {
			PagedChunk chunk = getChunks().getLeadingChunk();
			String href = _elementsLoaded ? _nextElementsHref : _elementsHref;
			if (chunk.isComplete() || href == null) return;
			DpsLog.d(DpsLogCategory.MODEL, "Loading elements %s of %s", href, this);
			storePage(fetchPage(href), chunk.currentSize());
		}
	}

	/** Stores a page's elements at start.. and appends the new ones to the leading chunk. */
	private void storePage(CollectionDescriptor.ElementsPage page, int start) throws SQLException {
		List<CollectionElement> elements = new ArrayList<CollectionElement>();
		for (int i = 0; i < page.contentElements.size(); i++) {
			Entity entity = _entityFactory.getOrCreateEntity(page.contentElements.get(i));
			if (!(entity instanceof ContentElement)) {
				DpsLog.w(DpsLogCategory.MODEL, "%s is not a content element of %s", entity, this);
				continue;
			}
			entity.persist();
			CollectionElement element = CollectionElement.getOrCreate(this, start + i);
			element.setContentElement((ContentElement<?>) entity);
			element.persist();
			elements.add(element);
		}
		_totalNumberOfItems = page.totalNumberOfItems;
		if (!_elementsLoaded || start + page.contentElements.size() >= getLeadingChunk().currentSize()) {
			_nextElementsHref = page.nextHref;
		}
		_elementsLoaded = true;
		dao().createOrUpdate(this);
		PagedChunk chunk;
		synchronized (_chunksLock) {
			chunk = _chunks == null ? null : _chunks.getLeadingChunk();
		}
		if (chunk != null) chunk.addElements(elements);
	}

	/** True when a run of size elements from the start holds every element. */
	public boolean isElementsComplete(int size) {
		return size >= _totalNumberOfItems || (_elementsLoaded && _nextElementsHref == null) || (!_elementsLoaded && _elementsHref == null);
	}

	/** Whether an element is shown (a filtered collection hides some). */
	public boolean isViewable(CollectionElement element) {
		return element.getContentElement() != null;
	}

	public CollectionChunks getChunks() {
		synchronized (_chunksLock) {
			if (_chunks == null) {
				List<CollectionElement> elements;
				try {
					elements = _id == null ? new ArrayList<CollectionElement>() : CollectionElement.loadChildren(_id);
				} catch (SQLException e) {
					DpsLog.e(DpsLogCategory.DATABASE, "Loading the elements of %s failed: %s", this, e);
					elements = new ArrayList<CollectionElement>();
				}
				_chunks = new CollectionChunks(new PagedChunk(this, elements));
			}
			return _chunks;
		}
	}

	public ISignalingPagedChunk getLeadingChunk() {
		return getChunks().getLeadingChunk();
	}

	/** Starts and returns the operation that loads the page after the chunk. */
	public CollectionLoadMoreElementsOperation loadMoreElements(ISignalingPagedChunk chunk, ISignalingPagedChunk.LoadMoreOption option) throws Operation.DoubleStartException {
		CollectionLoadMoreElementsOperation operation = _collectionOperationFactory.createCollectionLoadMoreElementsOperation(this, (PagedChunk) chunk);
		operation.start();
		return operation;
	}

	public boolean isSearch() {
		return _isSearch;
	}

	public String getSearchKeyword() {
		return _searchKeyword;
	}

	public int getTotalNumberOfItems() {
		return _totalNumberOfItems;
	}

	public ReadingPosition getReadingPosition() {
		return _readingPosition;
	}

	public OpenTo getOpenTo() {
		return _openTo;
	}

	public String getLayoutHref() {
		return _layoutHref;
	}

	/** Checks each shared resource of this collection for a newer copy (If-Modified-Since); returns the finished checks. */
	public List<Operation<?>> checkSharedResources() throws Operation.DoubleStartException, InterruptedException {
		List<Operation<?>> checks = new ArrayList<Operation<?>>();
		for (String href : _sharedResourceHrefs == null || _sharedResourceHrefs.isEmpty() ? new String[0] : _sharedResourceHrefs.split("\n")) {
			String entityId = EntityDeliveryServiceParser.createShellDescriptor(href).entityId;
			Operation<?> check = new SharedResourceUpdateCheckOperationCreator(_entityFactory.getOrCreateSharedResourceReference(entityId), this, _collectionOperationFactory).create();
			check.start();
			checks.add(check);
		}
		for (Operation<?> check : checks) {
			check.waitForCompletion();
		}
		return checks;
	}

}
