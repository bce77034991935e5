/*
 * Single query: whether viewer navigation is enabled for this HTML.
 */
package br.com.normerio.revmundoestranhonoandroid3.webview;

public interface IHtmlContract {
   boolean isViewerNavigationEnabled();
}
