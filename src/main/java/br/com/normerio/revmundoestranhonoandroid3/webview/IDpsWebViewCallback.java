/*
 * Callbacks a web view reports to its owner: touch rejection, scroll changes, page load
 * completion.
 */
package br.com.normerio.revmundoestranhonoandroid3.webview;

import android.view.MotionEvent;

public interface IDpsWebViewCallback {

    boolean rejectOnTouchEvent(MotionEvent event);

    void onScrollChanged(int l, int t, int oldl, int oldt);

    void onPageFinished();
}
