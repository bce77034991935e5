/*
 * Builds a two-step operation list that first brings one piece of dynamic content up to date and
 * then downloads it. getItems returns an update item followed by a download-and-parse item. Each
 * item decides in needsToPerformOperation whether it has work. If it does, submitOperation asks
 * the injected OperationFactory for a child operation, starts it and returns it. The injected
 * fields must be set before getItems runs, and both items read the same four constructor values.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.download;

import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.ArticleViewUtils;
import br.com.normerio.revmundoestranhonoandroid3.model.Article;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.DynamicContent;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.DynamicContentSharedResource;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationFactory;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationList;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationProgress;

import java.io.FileNotFoundException;
import java.util.List;

import javax.inject.Inject;

// Download and install all required bits for dynamic content, pre-fetching or content
public class DynamicContentUpdateAndDownloadOperationList extends OperationList {

    @Inject ArticleViewUtils _articleViewUtils;
    @Inject OperationFactory _operationFactory;

    private final Collection _collection;
    private final CollectionElement _collectionElement;
    private final DynamicContent _dynamicContent;
    /**
     * When true, the download step is skipped for content the user is not entitled to, and the
     * flag is passed on to the download bucket.
     */
    private final boolean _isPrefetch;

    public DynamicContentUpdateAndDownloadOperationList(Collection collection, CollectionElement collectionElement, DynamicContent dynamicContent, boolean isPrefetch) {
        _collection = collection;
        _collectionElement = collectionElement;
        _dynamicContent = dynamicContent;
        _isPrefetch = isPrefetch;
    }

    @Override
    protected OperationListItem[] getItems() {
        // Update shell dynamic content before downloading it
        OperationListItem update = new OperationListItem() {
            @Override
            public boolean needsToPerformOperation() {
                // Shell content is always updated. A non-shell article is updated only when
                // ArticleViewUtils reports it for this collection, and any other non-shell content
                // skips the step.
                return _dynamicContent.isShell() ||
                        (_dynamicContent instanceof Article &&
                                _articleViewUtils.needsUpdateOperation((Article) _dynamicContent, _collection));
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException, FileNotFoundException {
                // The operation is started here and then returned so the list can follow it; start
                // can throw DoubleStartException.
                Operation op = _operationFactory.createDynamicContentUpdateOperationList(_dynamicContent, _collection);
                op.start();
                return op;
            }
        };

        // Pre-fetch and download all the necessary bits for this article
        OperationListItem downloadAndParse = new OperationListItem() {
            @Override
            public boolean needsToPerformOperation() {
                // The decision runs in this order. A prefetch of unentitled content does nothing.
                // Content that is both installed and parsed is redone only for its shared
                // resources. Anything not installed or not parsed is always downloaded. For
                // example, installed and parsed content with two shared resources, both installed
                // and neither wanting an auto-update, returns false.
                if (_isPrefetch && !_dynamicContent.isEntitled()) {
                    return false;
                } else if (_dynamicContent.isInstalled() && _dynamicContent.isParsed()) {
                    // Check the shared resources
                    List<DynamicContentSharedResource> contentSharedResources = _dynamicContent.getSharedResources();
                    // One shared resource that wants an auto-update, or whose current version is
                    // not installed, is enough to redo the download; an empty list falls through
                    // to false.
                    for (DynamicContentSharedResource contentSharedResource : contentSharedResources) {
                        if (contentSharedResource.getSharedResource().shouldTryAutoUpdate() ||
                                !contentSharedResource.getSharedResource().getCurrent().isInstalled()) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException, FileNotFoundException {
                Operation op = _operationFactory.createDynamicContentDownloadAndParseOperationBucket(_dynamicContent, _collectionElement, _isPrefetch);
                op.start();
                return op;
            }
        };

        // Both items are always returned; whether each one does any work is left to its own
        // needsToPerformOperation.
        return new OperationListItem[] { update, downloadAndParse };
    }
}
