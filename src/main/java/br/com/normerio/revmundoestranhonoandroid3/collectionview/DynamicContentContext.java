/*
 * Bundles one collection element with its dynamic content and indexes its shared resources by
 * entity id. It also decides once, at construction, whether web view caching may be used.
 */
package br.com.normerio.revmundoestranhonoandroid3.collectionview;

import android.os.Build;

import br.com.normerio.revmundoestranhonoandroid3.model.DynamicContent;
import br.com.normerio.revmundoestranhonoandroid3.model.SharedResource;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicContentContext {
    private final boolean _enableWebViewCaching;
    private final CollectionElement _collectionElement;
    private final DynamicContent _dynamicContent;
    private final Map<String, SharedResource> _sharedResources;

    public DynamicContentContext(CollectionElement collectionElement, DynamicContent dynamicContent, List<SharedResource> sharedResources) {
        _collectionElement = collectionElement;
        _dynamicContent = dynamicContent;
        // Index the shared resources by entity id
        Map<String, SharedResource> sharedResourceMap = new HashMap<String, SharedResource>();
        // A null list throws NullPointerException here. If two resources share an entity id, the
        // later one in the list replaces the earlier one.
        for (SharedResource sharedResource : sharedResources) {
            sharedResourceMap.put(sharedResource.getEntityId(), sharedResource);
        }
        _sharedResources = sharedResourceMap;
        // Caching is allowed when there are no shared resources, or when the device runs Lollipop
        // or later. For example, two shared resources on API 19 give false, while an empty list
        // gives true on any API level.
        _enableWebViewCaching = (_sharedResources == null || _sharedResources.isEmpty() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    public CollectionElement getCollectionElement() {
        return _collectionElement;
    }

    public DynamicContent getDynamicContent() {
        return _dynamicContent;
    }

    public Map<String, SharedResource> getSharedResources() {
        return _sharedResources;
    }

    public boolean isWebViewCachingEnabled() {
        return _enableWebViewCaching;
    }
}
