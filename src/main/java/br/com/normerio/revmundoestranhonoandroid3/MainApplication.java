package br.com.normerio.revmundoestranhonoandroid3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import br.com.normerio.revmundoestranhonoandroid3.model.Publication;
import br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revmundoestranhonoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;
import br.com.normerio.revmundoestranhonoandroid3.utils.ActivityLifecycleService;

import java.lang.ref.WeakReference;

import dagger.ObjectGraph;

/**
 * The application: builds the object graph from ApplicationModule, injects the static fields of the classes
 * the module lists, opens the database and keeps track of the activity in front.
 */
public class MainApplication extends Application {
	private static MainApplication _application;
	private static volatile WeakReference<Activity> _currentActivity = new WeakReference<Activity>(null);
	private static UnversionedReference<Publication> _publication;
	private static boolean _isPerformance;

	private ObjectGraph _graph;

	@Override
	public void onCreate() {
		super.onCreate();
		_application = this;
		_currentActivity = new WeakReference<Activity>(null);
		_publication = null;
		// stored before the static injection: singletons built there may ask the module for the graph
		_graph = ObjectGraph.create(new ApplicationModule());
		_graph.injectStatics();
		_graph.get(ApplicationOpenHelper.class).getWritableDatabase();

		ActivityLifecycleService lifecycle = _graph.get(ActivityLifecycleService.class);
		lifecycle.getActivityResumedSignal().add(new Signal.Handler<Activity>() {
			@Override
			public void onDispatch(Activity activity) {
				_currentActivity = new WeakReference<Activity>(activity);
			}
		});
		lifecycle.getActivityPausedSignal().add(new Signal.Handler<Activity>() {
			@Override
			public void onDispatch(Activity activity) {
				if (_currentActivity.get() == activity) {
					_currentActivity = new WeakReference<Activity>(null);
				}
			}
		});
	}

	public ObjectGraph getApplicationGraph() {
		return _graph;
	}

	public static MainApplication getApplication() {
		return _application;
	}

	public static Context getAppContext() {
		return _application.getApplicationContext();
	}

	public static String getResourceString(int resId) {
		return _application.getString(resId);
	}

	/** The resumed activity, or null when none is in front. */
	public static Activity getCurrentActivity() {
		return _currentActivity.get();
	}

	/**
	 * The reference of the publication the app shows: at the first call, the one named in the settings (from
	 * the database, or a shell publication that still has to be refreshed).
	 */
	public static synchronized UnversionedReference<Publication> getPublication() {
		if (_publication == null && _application != null) {
			_publication = _application._graph.get(EntityFactory.class).getOrCreatePublicationReference();
		}
		return _publication;
	}

	public static boolean isPerformance() {
		return _isPerformance;
	}
}
