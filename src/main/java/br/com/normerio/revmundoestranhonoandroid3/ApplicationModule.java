package br.com.normerio.revmundoestranhonoandroid3;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import br.com.normerio.revmundoestranhonoandroid3.analytics.metrics.ReferralMetrics;
import br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationProvider;
import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.content.overlays.AnimatorSetFactory;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementService;
import br.com.normerio.revmundoestranhonoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revmundoestranhonoandroid3.purchasing.PurchasingService;

import com.fasterxml.jackson.core.JsonFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import dagger.ObjectGraph;
import okhttp3.OkHttpClient;

/**
 * The application's one Dagger module; ApplicationModule$$ModuleAdapter lists what it injects and calls these
 * provide methods (singleton ones once per graph). Everything else is built by Dagger from @Inject constructors.
 */
public class ApplicationModule {

	public ApplicationModule() {
	}

	Application provideApplication() {
		return MainApplication.getApplication();
	}

	MainApplication provideMainApplication() {
		return MainApplication.getApplication();
	}

	Context provideContext() {
		return MainApplication.getAppContext();
	}

	ObjectGraph provideGraph() {
		return MainApplication.getApplication().getApplicationGraph();
	}

	Resources provideResources() {
		return MainApplication.getAppContext().getResources();
	}

	ApplicationOpenHelper providesApplicationOpenHelper(Context appContext) {
		return new ApplicationOpenHelper(appContext);
	}

	AnimatorSetFactory provideAnimatorSetFactory() {
		return new AnimatorSetFactory();
	}

	ConnectivityManager provideConnectivityManager() {
		return (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	ReferralMetrics provideReferralMetrics() {
		return new ReferralMetrics();
	}

	/** Small pool for delayed and periodic jobs; not for operations (they run on the BackgroundExecutor). */
	ScheduledExecutorService provideScheduledExecutor() {
		return Executors.newScheduledThreadPool(2, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "Scheduled");
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	/** The one HTTP client of the app (content service and sign-in/entitlement service). */
	OkHttpClient provideHttpClient() {
		return new OkHttpClient.Builder()
				.connectTimeout(15, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.build();
	}

	/** The entitlement service signs users in itself. */
	AuthenticationProvider provideAuthenticationProvider(EntitlementService entitlementService) {
		return entitlementService;
	}

	JsonFactory provideJsonFactory() {
		return new JsonFactory();
	}

	PurchasingService providePurchasingService(SettingsService settingsService) {
		return new PurchasingService(settingsService);
	}
}
