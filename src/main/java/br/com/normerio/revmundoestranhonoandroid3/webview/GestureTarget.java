/*
 * Names which receiver takes a gesture: WEBVIEW, CENTRAL or UNKNOWN.
 */
package br.com.normerio.revmundoestranhonoandroid3.webview;

public enum GestureTarget {
    WEBVIEW,
    CENTRAL,
    UNKNOWN
}
