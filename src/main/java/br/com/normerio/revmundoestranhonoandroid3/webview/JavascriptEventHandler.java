/*
 * Receives gesture events reported by page JavaScript and answers whether scrolling is possible
 * for given thresholds and size.
 */
package br.com.normerio.revmundoestranhonoandroid3.webview;

public interface JavascriptEventHandler {

    void onJSEvent(String eventType, int scrollX, int scrollY, int deltaX, int deltaY, boolean overlayMoved);
    boolean canScroll(int horizontalThreshold, int verticalThreshold, int webviewWidth, int webviewHeight);


}
