/*
 * Every public method builds one operation and passes it through prepare, which fills the
 * operation's injected fields from the shared object graph and then sets the owner. The owner is
 * set only when the object passed as owner implements OperationOwner; otherwise the operation gets
 * no owner here. Most methods use the model object being changed as owner, and the other arguments
 * go only to the constructor. Two methods choose the operation's class from the type or state of
 * their argument, and the search events come from providers each time a search refresh is built.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation;

import br.com.normerio.revmundoestranhonoandroid3.analytics.CollectionEvents;
import br.com.normerio.revmundoestranhonoandroid3.analytics.SearchEvents;
import br.com.normerio.revmundoestranhonoandroid3.model.Article;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.ContentElement;
import br.com.normerio.revmundoestranhonoandroid3.model.DynamicContent;
import br.com.normerio.revmundoestranhonoandroid3.model.Entity;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection;
import br.com.normerio.revmundoestranhonoandroid3.model.Layout;
import br.com.normerio.revmundoestranhonoandroid3.model.PagedChunk;
import br.com.normerio.revmundoestranhonoandroid3.model.Publication;
import br.com.normerio.revmundoestranhonoandroid3.model.SharedResource;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revmundoestranhonoandroid3.operation.collection.CollectionElementsDownloadOperationBucket;
import br.com.normerio.revmundoestranhonoandroid3.operation.collection.CollectionLoadMoreElementsOperation;
import br.com.normerio.revmundoestranhonoandroid3.operation.download.DynamicContentDownloadAndParseOperationBucket;
import br.com.normerio.revmundoestranhonoandroid3.operation.download.DynamicContentUpdateAndDownloadOperationList;
import br.com.normerio.revmundoestranhonoandroid3.operation.download.DynamicContentUpdateOperationList;
import br.com.normerio.revmundoestranhonoandroid3.operation.download.RefreshProductIdsOperation;
import br.com.normerio.revmundoestranhonoandroid3.operation.pinning.ClearPinFlagsOperation;
import br.com.normerio.revmundoestranhonoandroid3.operation.pinning.PinCollectionOperationList;
import br.com.normerio.revmundoestranhonoandroid3.operation.pinning.PinCollectionPagedChunksOperation;
import br.com.normerio.revmundoestranhonoandroid3.operation.pinning.SetPinInProgressOperation;
import br.com.normerio.revmundoestranhonoandroid3.operation.pinning.SetPinnedOperation;
import br.com.normerio.revmundoestranhonoandroid3.operation.pinning.SetPinnedWithErrorOperation;
import br.com.normerio.revmundoestranhonoandroid3.operation.pinning.UnpinCollectionOperation;
import br.com.normerio.revmundoestranhonoandroid3.operation.refresh.CollectionRefreshOperation;
import br.com.normerio.revmundoestranhonoandroid3.operation.refresh.EntityRefreshOperation;
import br.com.normerio.revmundoestranhonoandroid3.operation.refresh.LayoutRefreshOperation;
import br.com.normerio.revmundoestranhonoandroid3.operation.refresh.SearchRefreshOperation;
import br.com.normerio.revmundoestranhonoandroid3.operation.update.EntityUpdateCheckOperation;
import br.com.normerio.revmundoestranhonoandroid3.operation.update.PublicationUpdateCheckOperation;
import br.com.normerio.revmundoestranhonoandroid3.operation.update.SharedResourceUpdateCheckOperation;

import java.io.FileNotFoundException;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

import dagger.ObjectGraph;

/**
 * Builds operations: creates each one, lets the graph inject it and attaches its owner (the model object it
 * modifies, or the owner passed in). The operations come back unstarted; the caller starts them.
 */
@Singleton
public class OperationFactory {
	/**
	 * Used by prepare to inject each new operation after its constructor has run, so the
	 * operations' injected fields are still unset while their constructors execute.
	 */
	@Inject ObjectGraph _graph;
	/**
	 * Providers, not instances: get() is called only when a search refresh is built, once per such
	 * operation.
	 */
	@Inject Provider<SearchEvents> _searchEvents;
	@Inject Provider<CollectionEvents> _collectionEvents;

	@Inject
	public OperationFactory() {
	}

	/**
	 * Injects first, then attaches the owner, and returns the same instance typed as its concrete
	 * class so callers need no cast. A null owner, or one that is not an OperationOwner, leaves
	 * the owner unset. The graph's inject call is still made.
	 */
	private <O extends Operation<?>> O prepare(O operation, Object owner) {
		_graph.inject(operation);
		if (owner instanceof OperationOwner) {
			operation.setOwner((OperationOwner) owner);
		}
		return operation;
	}

	/**
	 * The owner given by the caller is passed on unchanged. If it is null, the sign-in operation
	 * gets no owner.
	 */
	public SignInOperation createSignIn(OperationOwner owner, String username, String password) {
		return prepare(new SignInOperation(username, password), owner);
	}

	public SignOutOperation createSignOut(OperationOwner owner) {
		return prepare(new SignOutOperation(), owner);
	}

	/**
	 * The reference, not parentCollection, becomes the owner. The collection only reaches the
	 * constructor.
	 */
	public SharedResourceUpdateCheckOperation createSharedResourceUpdateCheckOperation(UnversionedReference<SharedResource> reference, Collection parentCollection) {
		return prepare(new SharedResourceUpdateCheckOperation(reference, parentCollection), reference);
	}

	/**
	 * Owned by the filtered collection. collectionElement is handed to the constructor only.
	 */
	public CollectionElementsDownloadOperationBucket createCollectionElementsDownloadOperationBucket(CollectionElement collectionElement, FilteredCollection collection) {
		return prepare(new CollectionElementsDownloadOperationBucket(collectionElement, collection), collection);
	}

	public DynamicContentUpdateOperationList createDynamicContentUpdateOperationList(DynamicContent dynamicContent, Collection collection) throws FileNotFoundException {
		// The dynamic content is the owner here, and the collection goes only to the constructor.
		return prepare(new DynamicContentUpdateOperationList(dynamicContent, collection), dynamicContent);
	}

	public DynamicContentDownloadAndParseOperationBucket createDynamicContentDownloadAndParseOperationBucket(DynamicContent dynamicContent, CollectionElement collectionElement, boolean isPrefetch) throws FileNotFoundException {
		// Owned by the dynamic content. A null collectionElement is passed through as is.
		return prepare(new DynamicContentDownloadAndParseOperationBucket(dynamicContent, collectionElement, isPrefetch), dynamicContent);
	}

	/**
	 * The order of the checks matters. A search collection is also a Collection, so it must be
	 * tested first. For example, a Collection whose isSearch() is true gets a
	 * SearchRefreshOperation, any other Collection gets a CollectionRefreshOperation, a Layout
	 * gets a LayoutRefreshOperation, and anything else gets the base EntityRefreshOperation. A
	 * null entity falls through to the base case and gets no owner.
	 */
	public EntityRefreshOperation createEntityRefreshOperation(Entity entity) {
		EntityRefreshOperation operation;
		if (entity instanceof Collection && ((Collection) entity).isSearch()) {
			// Each search refresh receives fresh objects from the two providers at creation time.
			operation = new SearchRefreshOperation((Collection) entity, _searchEvents.get(), _collectionEvents.get());
		} else if (entity instanceof Collection) {
			operation = new CollectionRefreshOperation((Collection) entity);
		} else if (entity instanceof Layout) {
			operation = new LayoutRefreshOperation((Layout) entity);
		} else {
			operation = new EntityRefreshOperation(entity);
		}
		return prepare(operation, entity);
	}

	/**
	 * The class is chosen from reference.getCurrent() once, at creation. A Publication gets the
	 * publication-specific check; any other current value gets the generic one. A later change of
	 * the current value does not change the chosen class. The raw type is suppressed because the
	 * reference's type argument is not known here.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public EntityUpdateCheckOperation createEntityUpdateCheckOperation(UnversionedReference reference) {
		EntityUpdateCheckOperation operation = reference.getCurrent() instanceof Publication
				? new PublicationUpdateCheckOperation(reference)
				: new EntityUpdateCheckOperation(reference);
		// The reference itself is the owner, as in the shared-resource update check.
		return prepare(operation, reference);
	}

	/**
	 * The content element both feeds the operation and owns it.
	 */
	public RefreshEntitlementsOperation createRefreshEntitlementsOperation(ContentElement<?> element) {
		return prepare(new RefreshEntitlementsOperation(element), element);
	}

	/**
	 * Same shape as the entitlements refresh: the element is the owner.
	 */
	public RefreshOffersOperation createRefreshOffersOperation(ContentElement<?> element) {
		return prepare(new RefreshOffersOperation(element), element);
	}

	/**
	 * The article is the owner.
	 */
	public RefreshProductIdsOperation createRefreshProductIdsOperation(Article article) {
		return prepare(new RefreshProductIdsOperation(article), article);
	}

	/**
	 * The collection owns the operation; the chunk to extend only goes to the constructor.
	 */
	public CollectionLoadMoreElementsOperation createCollectionLoadMoreElementsOperation(Collection collection, PagedChunk chunk) {
		return prepare(new CollectionLoadMoreElementsOperation(collection, chunk), collection);
	}

	/**
	 * All the pin-state operations below are owned by the filtered collection they mark.
	 */
	public ClearPinFlagsOperation createClearPinFlagsOperation(FilteredCollection collection) {
		return prepare(new ClearPinFlagsOperation(collection), collection);
	}

	/**
	 * isSilent is passed to the constructor unchanged.
	 */
	public SetPinInProgressOperation createSetPinInProgressOperation(FilteredCollection collection, boolean isSilent) {
		return prepare(new SetPinInProgressOperation(collection, isSilent), collection);
	}

	public SetPinnedOperation createSetPinnedOperation(FilteredCollection collection) {
		return prepare(new SetPinnedOperation(collection), collection);
	}

	public SetPinnedWithErrorOperation createSetPinnedWithErrorOperation(FilteredCollection collection) {
		return prepare(new SetPinnedWithErrorOperation(collection), collection);
	}

	public UnpinCollectionOperation createUnpinCollectionOperation(FilteredCollection collection) {
		return prepare(new UnpinCollectionOperation(collection), collection);
	}

	/**
	 * Takes a plain Collection, which is also its owner.
	 */
	public PinCollectionPagedChunksOperation createPinCollectionPagedChunksOperation(Collection collection) {
		return prepare(new PinCollectionPagedChunksOperation(collection), collection);
	}

	/**
	 * The whole pin list is owned by the collection, not by the element that shows it.
	 */
	public PinCollectionOperationList createPinCollectionOperationList(CollectionElement collectionElement, FilteredCollection collection, boolean isSilent) {
		return prepare(new PinCollectionOperationList(collectionElement, collection, isSilent), collection);
	}

	/**
	 * Unlike the pin list, this one is owned by the dynamic content; the collection and element
	 * only reach the constructor.
	 */
	public DynamicContentUpdateAndDownloadOperationList createDynamicContentUpdateAndDownloadOperationList(Collection collection, CollectionElement collectionElement, DynamicContent dynamicContent, boolean isPrefetch) {
		return prepare(new DynamicContentUpdateAndDownloadOperationList(collection, collectionElement, dynamicContent, isPrefetch), dynamicContent);
	}
}
