/*
 * Configuration a web view wrapper reads: contexts, content element, id, type, scaling,
 * transparent background, interaction and migration flags.
 */
package br.com.normerio.revmundoestranhonoandroid3.webview;

import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionContext;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revmundoestranhonoandroid3.model.ContentElement;

public interface IDpsWebViewSetting {

    CollectionContext getCollectionContext();
    DynamicContentContext getContentContext();
    ContentElement getContentElement();
    boolean scaleContentToFit();
    WebViewType getWebViewType();
    String getWebViewId();
    boolean useTransparentBackground();
    boolean userInteractionEnabled();
    boolean isMigrated();

    /**
     * The kinds of host a web view can serve; getWebViewType returns one.
     */
    enum WebViewType { ARTICLE, OVERLAY, CARD, DIALOG };

}
