// Stand-in for the application object of the outside PDF reader library, which cannot be had here. The app
// only lists it for static injection; it holds the application context the library would use.
package com.adobe.reader;

import android.content.Context;

import javax.inject.Inject;

public class ARApp {
	@Inject static Context _appContext;

	public static Context getAppContext() {
		return _appContext;
	}
}
