/*
 * Builds the refresh steps that bring dynamic content up to date. Any content gets a metadata
 * refresh. Articles also get three entitlement-related refreshes: collection entitlements, article
 * product ids and article entitlements, in that array order. Each item checks a condition from the
 * injected ArticleViewUtils and, when needed, logs and returns the operation from the model's own
 * refresh method. Only the product-id item overrides isFailureTerminal.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.download;

import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.ArticleViewUtils;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.Article;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.DynamicContent;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationList;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationProgress;

import java.io.FileNotFoundException;

import javax.inject.Inject;

public class DynamicContentUpdateOperationList extends OperationList {
    @Inject ArticleViewUtils _articleViewUtils;

    private final DynamicContent _dynamicContent;
    private final Collection _collection;

    public DynamicContentUpdateOperationList(DynamicContent dynamicContent, Collection collection) {
        _collection = collection;
        _dynamicContent = dynamicContent;
    }

    @Override
    public String getThreadDescription() {
        // Uses the content id as this list's thread description.
        return _dynamicContent.getId();
    }

    @Override
    protected OperationListItem[] getItems() {
        // Preliminary update step (refresh dynamic content metadata)
        OperationListItem refresh = new OperationListItem() {
            @Override
            public boolean needsToPerformOperation() {
                return _articleViewUtils.needsRefresh(_dynamicContent);
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException, FileNotFoundException {
                DpsLog.d(DpsLogCategory.ARTICLE_UPDATE, "Updating article metadata for %s", _dynamicContent.getId());
                // Returns the model's refresh operation as is; unlike the factory-built items in
                // DynamicContentUpdateAndDownloadOperationList, no start call is made here.
                return _dynamicContent.refresh();
            }
        };

        // Non-article content only needs the metadata refresh
        if (!(_dynamicContent instanceof Article)) {
            // Returning early means the Article casts in the items below are reached only when the
            // content is an Article.
            return new OperationListItem[] { refresh };
        }

        // Synchronous entitlement refresh (collection)
        OperationListItem refreshCollectionEntitlements = new OperationListItem() {
            @Override
            public boolean needsToPerformOperation() {
                // This check takes both the collection and the article, while the two later items
                // ask about each of them separately.
                return _articleViewUtils.needsSynchronousEntitlementRefresh(_collection, ((Article) _dynamicContent));
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException, FileNotFoundException {
                DpsLog.d(DpsLogCategory.ARTICLE_UPDATE, "Synchronously updating collection entitlements for %s", _collection.getId());
                return _collection.refreshEntitlements();
            }
        };
        
        // Article product id refresh; a failure here does not end the list
        OperationListItem refreshArticleProductIds = new OperationListItem() {
            @Override
            public boolean needsToPerformOperation() {
                // The step runs only if both the collection and the content need an entitlement
                // refresh. The article entitlement item below uses the same condition, so the two
                // steps are either both skipped or both attempted.
                return _articleViewUtils.needsEntitlementRefresh(_collection) &&
                       _articleViewUtils.needsEntitlementRefresh(_dynamicContent);
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException, FileNotFoundException {
                DpsLog.d(DpsLogCategory.ARTICLE_UPDATE, "Synchronously updating article product ids for %s", _dynamicContent.getId());
                return ((Article) _dynamicContent).refreshProductIds();
            }

            @Override
            public boolean isFailureTerminal() {
                // This is the only item in the list that overrides isFailureTerminal; the other
                // three keep whatever OperationList returns.
                return false;
            }
        };

        // Synchronous entitlement refresh (article)
        OperationListItem refreshArticleEntitlements = new OperationListItem() {
            @Override
            public boolean needsToPerformOperation() {
                return _articleViewUtils.needsEntitlementRefresh(_collection) &&
                       _articleViewUtils.needsEntitlementRefresh(_dynamicContent);
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException, FileNotFoundException {
                DpsLog.d(DpsLogCategory.ARTICLE_UPDATE, "Synchronously updating article entitlements for %s", _dynamicContent.getId());
                // Calls the DynamicContent entitlement refresh, not an Article-specific one, even
                // though this item exists only for articles.
                return _dynamicContent.refreshEntitlements();
            }
        };

        return new OperationListItem[] { refresh, refreshCollectionEntitlements, refreshArticleProductIds, refreshArticleEntitlements };
    }
}
