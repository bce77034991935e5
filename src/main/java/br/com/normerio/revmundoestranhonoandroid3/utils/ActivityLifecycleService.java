/*
 * Listens to every activity lifecycle callback of the application and re-broadcasts each one on
 * its own signal made by the injected SignalFactory. The constructor registers an inner listener
 * with the application, and each callback dispatches on the matching signal. Created and
 * save-instance-state events carry the activity with its Bundle in an ActivityBundle; the others
 * carry only the activity. Subscribers reach the started, resumed, paused and stopped signals
 * through the getters.
 */
package br.com.normerio.revmundoestranhonoandroid3.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Because the service is a singleton within the graph, its listener is registered with the
 * application once rather than once per injection.
 */
@Singleton
public class ActivityLifecycleService
{

	private final SignalFactory.SignalImpl<ActivityBundle>	_activityCreatedSignal;
	private final SignalFactory.SignalImpl<Activity>			_activityStartedSignal;
	private final SignalFactory.SignalImpl<Activity>			_activityResumedSignal;
	private final SignalFactory.SignalImpl<Activity>			_activityPostResumedSignal;
	private final SignalFactory.SignalImpl<Activity>			_activityPausedSignal;
	private final SignalFactory.SignalImpl<Activity>			_activityStoppedSignal;
	private final SignalFactory.SignalImpl<ActivityBundle>	_activitySaveInstanceStateSignal;
	private final SignalFactory.SignalImpl<Activity>			_activityDestroyedSignal;

	@Inject
	public ActivityLifecycleService(final MainApplication app,
	        final SignalFactory signalFactory)
	{
		// The listener is a non-static inner class, so it reads this instance's signal fields when
		// each callback arrives, not at registration.
		app.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbackListener());
		_activityCreatedSignal = signalFactory.createSignal();
		_activityStartedSignal = signalFactory.createSignal();
		_activityResumedSignal = signalFactory.createSignal();
		_activityPostResumedSignal = signalFactory.createSignal();
		_activityPausedSignal = signalFactory.createSignal();
		_activityStoppedSignal = signalFactory.createSignal();
		_activitySaveInstanceStateSignal = signalFactory.createSignal();
		_activityDestroyedSignal = signalFactory.createSignal();
	}

	private class ActivityLifecycleCallbackListener implements
	        Application.ActivityLifecycleCallbacks
	{
		@Override
		public void onActivityCreated(final Activity activity,
		        final Bundle savedInstanceState)
		{
			// On a fresh start Android passes a null savedInstanceState, so the bundle in this
			// ActivityBundle can be null.
			_activityCreatedSignal.dispatch(new ActivityBundle(activity,
			        savedInstanceState));
		}

		@Override
		public void onActivityStarted(final Activity activity)
		{
			_activityStartedSignal.dispatch(activity);
		}

		@Override
		public void onActivityResumed(final Activity activity)
		{
			_activityResumedSignal.dispatch(activity);
			// Post-resumed is dispatched straight after resumed in the same callback, which gives
			// listeners a second notification ordered after the resumed dispatch returns.
			_activityPostResumedSignal.dispatch(activity);
		}

		@Override
		public void onActivityPaused(final Activity activity)
		{
			_activityPausedSignal.dispatch(activity);
		}

		@Override
		public void onActivityStopped(final Activity activity)
		{
			_activityStoppedSignal.dispatch(activity);
		}

		@Override
		public void onActivitySaveInstanceState(final Activity activity,
		        final Bundle outState)
		{
			_activitySaveInstanceStateSignal.dispatch(new ActivityBundle(activity,
			        outState));
		}

		@Override
		public void onActivityDestroyed(final Activity activity)
		{
			_activityDestroyedSignal.dispatch(activity);
		}

	}

	/**
	 * Immutable pair that is the payload of the created and save-instance-state signals.
	 */
	public static class ActivityBundle
	{
		public final Activity	activity;
		public final Bundle		bundle;

		public ActivityBundle(final Activity activity, final Bundle bundle)
		{
			this.activity = activity;
			this.bundle = bundle;
		}

	}

	/**
	 * Typed as Signal rather than SignalImpl, so callers see only the Signal API of the shared
	 * instance.
	 */
	public Signal<Activity> getActivityStartedSignal()
	{
		return _activityStartedSignal;
	}

	public Signal<Activity> getActivityResumedSignal()
	{
		return _activityResumedSignal;
	}

	public Signal<Activity> getActivityPausedSignal()
	{
		return _activityPausedSignal;
	}

	public Signal<Activity> getActivityStoppedSignal()
	{
		return _activityStoppedSignal;
	}

}
