/*
 * Called by HttpUtil with no arguments after a 200 response body has been read.
 */
package app.core;

public interface ResponseListener {
	public void onResponse();
}
