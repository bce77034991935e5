/*
 * Registers ApplicationModule with the dependency graph in three parts: the classes whose instance
 * fields the graph may inject, the classes whose static fields it fills, and fourteen keyed
 * provider adapters that each forward to one ApplicationModule method. The framework builds this
 * adapter, then calls getBindings with one module instance, so every adapter shares that instance.
 * Next the linker calls attach on each adapter to resolve its dependency keys, and only after that
 * may get() run. Nine adapters are singletons. Three of them pull in one other binding: the open
 * helper takes Context, the authentication provider takes EntitlementService, and the purchasing
 * service takes SettingsService.
 */
package br.com.normerio.revmundoestranhonoandroid3;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import br.com.normerio.revmundoestranhonoandroid3.analytics.metrics.ReferralMetrics;
import br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationProvider;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.CollectionViewUtils;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinNotificationService;
import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.content.overlays.AnimatorSetFactory;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.Entitlement;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementService;
import br.com.normerio.revmundoestranhonoandroid3.model.Article;
import br.com.normerio.revmundoestranhonoandroid3.model.Banner;
import br.com.normerio.revmundoestranhonoandroid3.model.CardMatrix;
import br.com.normerio.revmundoestranhonoandroid3.model.CardTemplate;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.CollectionChunks;
import br.com.normerio.revmundoestranhonoandroid3.model.ContentElement;
import br.com.normerio.revmundoestranhonoandroid3.model.DistilledCardTemplate;
import br.com.normerio.revmundoestranhonoandroid3.model.DynamicBanner;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollectionData;
import br.com.normerio.revmundoestranhonoandroid3.model.Layout;
import br.com.normerio.revmundoestranhonoandroid3.model.PagedChunk;
import br.com.normerio.revmundoestranhonoandroid3.model.Publication;
import br.com.normerio.revmundoestranhonoandroid3.model.SharedResource;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.ArticleSharedResource;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.DynamicBannerSharedResource;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.LayoutCardTemplate;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revmundoestranhonoandroid3.model.preflight.MasterAccount;
import br.com.normerio.revmundoestranhonoandroid3.model.preflight.PreflightPublication;
import br.com.normerio.revmundoestranhonoandroid3.pdf.MuPdfLibrary;
import br.com.normerio.revmundoestranhonoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revmundoestranhonoandroid3.preflightview.PreflightModel;
import br.com.normerio.revmundoestranhonoandroid3.proofing.ProofingService;
import br.com.normerio.revmundoestranhonoandroid3.purchasing.PurchasingService;
import br.com.normerio.revmundoestranhonoandroid3.signal.collection.SignalingArrayList;
import br.com.normerio.revmundoestranhonoandroid3.signal.collection.SignalingHashMap;
import br.com.normerio.revmundoestranhonoandroid3.utils.DpsActivity;
import br.com.normerio.revmundoestranhonoandroid3.utils.PdfUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.UriUtils;

import com.adobe.reader.ARApp;
import com.fasterxml.jackson.core.JsonFactory;

import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * A manifest of {@code @Module}s to help dagger scale.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  private static final String[] INJECTS = {
      "members/br.com.normerio.revmundoestranhonoandroid3.library.settings.AcknowledgementActivity",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.ActivityLifecycleService",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.AlertUtils",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.AmasParser",
      "members/br.com.normerio.revmundoestranhonoandroid3.analytics.AnalyticsAppEvents",
      "members/br.com.normerio.revmundoestranhonoandroid3.analytics.AnalyticsTracker",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.download.ApplicationDownloadManager",
      "members/br.com.normerio.revmundoestranhonoandroid3.persistence.ApplicationOpenHelper",
      "members/br.com.normerio.revmundoestranhonoandroid3.model.Article",
      "members/br.com.normerio.revmundoestranhonoandroid3.model.joins.ArticleSharedResource",
      "members/br.com.normerio.revmundoestranhonoandroid3.analytics.ArticleEvents",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.ArticlesJsonParser",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.ArticleViewController",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.ArticleViewUtils",
      "members/br.com.normerio.revmundoestranhonoandroid3.articlemodel.parser.ArticleXmlReader",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.AssetView",
      "members/br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationHandler",
      "members/br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationHandlerFactory",
      "members/br.com.normerio.revmundoestranhonoandroid3.auth.AuthProgressDialogFactory",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.BackdoorUtils",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.overlays.BackgroundAudioService",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor",
      "members/br.com.normerio.revmundoestranhonoandroid3.model.Banner",
      "members/br.com.normerio.revmundoestranhonoandroid3.analytics.BannerEvents",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.overlays.binding.BindingsFactory",
      "members/br.com.normerio.revmundoestranhonoandroid3.image.BitmapFactory",
      "members/br.com.normerio.revmundoestranhonoandroid3.image.BitmapPool",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.BitmapUtils",
      "members/br.com.normerio.revmundoestranhonoandroid3.browseview.view.BrowseView",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.BrowseViewController",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.overlays.ButtonOverlayView",
      "members/br.com.normerio.revmundoestranhonoandroid3.model.CardTemplate",
      "members/br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.pinning.ClearPinFlagsOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.model.Collection",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionActivity",
      "members/br.com.normerio.revmundoestranhonoandroid3.model.CollectionChunks",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.helpers.CollectionDependencyHelper",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.download.CollectionDownloadManager",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.view.CollectionDrawerLayout",
      "members/br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.collection.CollectionElementsDownloadOperationBucket",
      "members/br.com.normerio.revmundoestranhonoandroid3.analytics.CollectionEvents",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionFragment",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.collection.CollectionLoadElementsOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.collection.CollectionLoadMoreElementsOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.update.CollectionUpdateCheckOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.update.CollectionVisibilityCheckOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.purge.CollectionPurgeOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.refresh.CollectionRefreshOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.update.CollectionSharedResourceUpdateCheckOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.update.CollectionSharedResourceUpdateCheckOperationBucket",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.collection.CollectionShellInPlaceUpdateOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.CollectionViewController",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.CollectionViewUtils",
      "members/br.com.normerio.revmundoestranhonoandroid3.model.ContentElement",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.ContentFactory",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.delegates.ContentLifecycleDelegateFactory",
      "members/br.com.normerio.revmundoestranhonoandroid3.extensibility.application.CQMApplication",
      "members/br.com.normerio.revmundoestranhonoandroid3.extensibility.context.CQMContext",
      "members/br.com.normerio.revmundoestranhonoandroid3.extensibility.entitlement.CQMEntitlement",
      "members/br.com.normerio.revmundoestranhonoandroid3.extensibility.user.CQMUser",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.overlays.CrossfadeOverlayView",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.CrossfadeView",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.overlays.CustomVideoControls",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.overlays.CustomVideoView",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.DatabaseUtils",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.DeviceUtils",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.DownloadAndParseArticlesJsonOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.glide.DpsContentElementFetcher",
      "members/br.com.normerio.revmundoestranhonoandroid3.webview.DpsCordovaWebViewFactory",
      "members/br.com.normerio.revmundoestranhonoandroid3.downloadmanager.DpsDownloadManager",
      "members/br.com.normerio.revmundoestranhonoandroid3.downloadmanager.DpsDownloadRunnable",
      "members/br.com.normerio.revmundoestranhonoandroid3.downloadmanager.DpsDownloadRunnableFactory",
      "members/br.com.normerio.revmundoestranhonoandroid3.push.DpsGcmListenerService",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.gesture.DpsGestureDetector",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.gesture.DpsGestureListener",
      "members/br.com.normerio.revmundoestranhonoandroid3.glide.DpsOkHttpFetcher",
      "members/br.com.normerio.revmundoestranhonoandroid3.webview.DpsPluginJSInterceptor",
      "members/br.com.normerio.revmundoestranhonoandroid3.glide.DpsSafeKeyGenerator",
      "members/br.com.normerio.revmundoestranhonoandroid3.webview.DpsSystemWebView",
      "members/br.com.normerio.revmundoestranhonoandroid3.webview.DpsSystemWebViewClient",
      "members/br.com.normerio.revmundoestranhonoandroid3.webview.DpsWebViewGestureListener",
      "members/br.com.normerio.revmundoestranhonoandroid3.webview.DpsWebViewJavascriptInterface",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.drawer.DrawerItemHolder",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.drawer.DrawerView",
      "members/br.com.normerio.revmundoestranhonoandroid3.model.DynamicBanner",
      "members/br.com.normerio.revmundoestranhonoandroid3.model.joins.DynamicBannerSharedResource",
      "members/br.com.normerio.revmundoestranhonoandroid3.model.DynamicContent",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.download.DynamicContentDownloadAndParseOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.download.DynamicContentDownloadAndParseOperationBucket",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.download.DynamicContentDownloadAndParseOperationList",
      "members/br.com.normerio.revmundoestranhonoandroid3.articlemodel.parser.DynamicContentManifestXmlReader",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.purge.DynamicContentPurgeOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.model.joins.DynamicContentSharedResource",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.download.DynamicContentUpdateAndDownloadOperationList",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.download.DynamicContentUpdateOperationList",
      "members/br.com.normerio.revmundoestranhonoandroid3.entitlement.Entitlement",
      "members/br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementHelper",
      "members/br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementParser",
      "members/br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementService",
      "members/br.com.normerio.revmundoestranhonoandroid3.model.Entity",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.EntityDeliveryServiceParser",
      "members/br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.refresh.EntityRefreshOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.update.EntityUpdateCheckOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.ExtensibilityUtils",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.ExternalIntentHandler",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.FileUtils",
      "members/br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.FixedLayoutArticleContentViewController",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.ExceptionUtils",
      "members/br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollectionData",
      "members/br.com.normerio.revmundoestranhonoandroid3.articlemodel.parser.FolioXmlReader",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.FontUtils",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.overlays.FullscreenCustomVideoControls",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.overlays.FullscreenVideoActivity",
      "members/br.com.normerio.revmundoestranhonoandroid3.purchasing.GooglePurchasingService",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.HtmlArticleContentViewController",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.HtmlAssetView",
      "members/br.com.normerio.revmundoestranhonoandroid3.browseview.view.HtmlCardView",
      "members/br.com.normerio.revmundoestranhonoandroid3.browseview.view.HtmlCardWebView",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.HttpUtils",
      "members/br.com.normerio.revmundoestranhonoandroid3.browseview.view.ImageCardView",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.overlays.ImageOverlayView",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.overlays.ImagePanOverlayView",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.overlays.ImageSequenceOverlayView",
      "members/br.com.normerio.revmundoestranhonoandroid3.InAppBrowserActivity",
      "members/br.com.normerio.revmundoestranhonoandroid3.webview.InAppBrowserClient",
      "members/br.com.normerio.revmundoestranhonoandroid3.webview.InAppBrowserFragment",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.view.InvalidateLifecycleButton",
      "members/br.com.normerio.revmundoestranhonoandroid3.webview.JavascriptEventToViewerGesture",
      "members/br.com.normerio.revmundoestranhonoandroid3.webview.JupiterHtmlContract",
      "members/br.com.normerio.revmundoestranhonoandroid3.model.Layout",
      "members/br.com.normerio.revmundoestranhonoandroid3.model.joins.LayoutCardTemplate",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.refresh.LayoutRefreshOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.logging.LoggingService",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.download.ManifestJsonDownloadOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.articlemodel.parser.ManifestJsonReader",
      "members/br.com.normerio.revmundoestranhonoandroid3.articlemodel.parser.ManifestJsonParser",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.download.ManifestJsonParseOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.download.ManifestXmlDownloadOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.download.ManifestXmlParseOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.model.preflight.MasterAccount",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.MediaPlaybackManager",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.MediaUtils",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.MemoryManager",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.paywall.MeteringDwellManager",
      "members/br.com.normerio.revmundoestranhonoandroid3.persistence.ModelObjectCache",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.overlays.MultiStateOverlayView",
      "members/br.com.normerio.revmundoestranhonoandroid3.auth.NativeAuthenticationFragment",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.NavigationController",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.NetworkExecutor",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.NetworkUtils",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.NotificationHelper",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.OperationFactory",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.OperationManager",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.view.OperationProgressBar",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.view.OperationProgressWheel",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.overlays.binding.OverlayActionTasks$OpenLinkActionTask",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.overlays.binding.OverlayActionTasks$ParallelActionTask",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.overlays.binding.OverlayBindingActionService",
      "members/br.com.normerio.revmundoestranhonoandroid3.analytics.OverlayTracker",
      "members/br.com.normerio.revmundoestranhonoandroid3.model.PagedChunk",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.paywall.PaywallDialogFragment",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.PdfAssetView",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.PdfFitWidthArticleContentViewController",
      "members/br.com.normerio.revmundoestranhonoandroid3.pdf.PdfManager",
      "members/br.com.normerio.revmundoestranhonoandroid3.placeholder.peekaboo.PeekabooManager",
      "members/br.com.normerio.revmundoestranhonoandroid3.persistence.PersistenceManager",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.PersistenceUtils",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.pinning.PinCollectionArticlesOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.pinning.PinCollectionBrowsePageOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.pinning.PinCollectionPagedChunksOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinCollectionDialogFragment",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.pinning.PinCollectionDynamicBannersOperationList",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.pinning.PinCollectionOperationList",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinManager",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinNotificationService",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinUtils",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.PreferencesService",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.prefetch.PrefetchCardOperationList",
      "members/br.com.normerio.revmundoestranhonoandroid3.preflightview.PreflightLoginActivity",
      "members/br.com.normerio.revmundoestranhonoandroid3.preflightview.PreflightDrawerActivity",
      "members/br.com.normerio.revmundoestranhonoandroid3.preflightview.PreflightModel",
      "members/br.com.normerio.revmundoestranhonoandroid3.preflightview.PreflightProfileActivity",
      "members/br.com.normerio.revmundoestranhonoandroid3.preflightview.PreflightProjectsAdapter",
      "members/br.com.normerio.revmundoestranhonoandroid3.preflightview.PreflightProjectsFragment",
      "members/br.com.normerio.revmundoestranhonoandroid3.model.preflight.PreflightPublication",
      "members/br.com.normerio.revmundoestranhonoandroid3.proofing.ProofingService",
      "members/br.com.normerio.revmundoestranhonoandroid3.proofing.ProofingUtils",
      "members/br.com.normerio.revmundoestranhonoandroid3.model.Publication",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.update.PublicationUpdateCheckOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.PurchaseOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.purchasing.PurchasingService",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.purge.PurgeManager",
      "members/br.com.normerio.revmundoestranhonoandroid3.push.PushService",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.RefreshEntitlementsOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.RefreshOffersOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.download.RefreshProductIdsOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.push.RegistrationIntentService",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.RendererFactory",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.overlays.ScrollableFrameOverlayView",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.factories.ScrollerFactory",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.ScrollView2D",
      "members/br.com.normerio.revmundoestranhonoandroid3.placeholder.SdcardBrowserFragment",
      "members/br.com.normerio.revmundoestranhonoandroid3.analytics.SearchEvents",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.refresh.SearchRefreshOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.pinning.SetPinInProgressOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.pinning.SetPinnedOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.pinning.SetPinnedWithErrorOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.download.SetSharedResourcesOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.library.settings.SettingsActivity",
      "members/br.com.normerio.revmundoestranhonoandroid3.library.settings.SettingsFragment",
      "members/br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.SharedPreferencesFactory",
      "members/br.com.normerio.revmundoestranhonoandroid3.model.SharedResource",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.download.SharedResourceJsonDownloadOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.download.SharedResourceJsonParseOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.download.SharedResourceDownloadOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.download.SharedResourceDownloadOperationList",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.download.SharedResourcesDownloadOperationBucket",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.download.SharedResourcesDownloadOperationList",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.purge.SharedResourcePurgeOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.update.SharedResourceUpdateCheckOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.SharedResourceUtils",
      "members/br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.SignInOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.SignOutOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.socialshare.SocialShareService",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.view.SplashScreenView",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.StorageLocation",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.StorageLocationFactory",
      "members/br.com.normerio.revmundoestranhonoandroid3.library.settings.StorageSelectorFragment",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.StorageUtils",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.overlays.SlideshowAnimator",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.factories.StreamFactory",
      "members/br.com.normerio.revmundoestranhonoandroid3.placeholder.TestDpsDownloadTaskFragment",
      "members/br.com.normerio.revmundoestranhonoandroid3.placeholder.TestService",
      "members/br.com.normerio.revmundoestranhonoandroid3.placeholder.TestSettingsFragment",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.TimeUtils",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.pinning.UnpinCollectionOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.pinning.UnpinCollectionOperationList",
      "members/br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.purge.UpdateAccessedTimeOperation",
      "members/br.com.normerio.revmundoestranhonoandroid3.browseview.view.UpdatePill",
      "members/br.com.normerio.revmundoestranhonoandroid3.persistence.UpgradeHelper",
      "members/br.com.normerio.revmundoestranhonoandroid3.operation.VersionedEntityMimeTypes",
      "members/br.com.normerio.revmundoestranhonoandroid3.analytics.VideoOverlayTracker",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.overlays.VideoOverlayView",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.model.VideoOverlayViewModel",
      "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.ViewControllerFactory",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.factories.ViewFactory",
      "members/br.com.normerio.revmundoestranhonoandroid3.utils.ViewUtils",
      "members/br.com.normerio.revmundoestranhonoandroid3.auth.WebViewAuthenticationFragment",
      "members/br.com.normerio.revmundoestranhonoandroid3.content.overlays.web.WebOverlayView",
      "members/br.com.normerio.revmundoestranhonoandroid3.web.WebViewUtils" };

  private static final Class<?>[] STATIC_INJECTIONS = {
      SignalingHashMap.class,
      SignalingArrayList.class,
      ARApp.class,
      Article.class,
      ArticleSharedResource.class,
      Banner.class,
      CardMatrix.class,
      CardTemplate.class,
      Collection.class,
      CollectionChunks.class,
      CollectionElement.class,
      CollectionViewUtils.class,
      ContentElement.class,
      DistilledCardTemplate.class,
      DpsActivity.class,
      DynamicBanner.class,
      DynamicBannerSharedResource.class,
      Entitlement.class,
      EntitlementService.class,
      FilteredCollectionData.class,
      Layout.class,
      LayoutCardTemplate.class,
      MasterAccount.class,
      MuPdfLibrary.class,
      PagedChunk.class,
      PdfUtils.class,
      PinNotificationService.class,
      PreflightPublication.class,
      PreflightModel.class,
      ProofingService.class,
      Publication.class,
      SharedResource.class,
      UnversionedReference.class,
      UriUtils.class
  };

  /**
   * No other modules are pulled in. Every dependency that the adapters below request, but do not
   * provide themselves, must therefore come from another module in the graph or from a class the
   * linker can build directly.
   */
  private static final Class<?>[] INCLUDES = {
  };

  /**
   * The framework finds this adapter by appending "$$ModuleAdapter" to the module's class name and
   * calling this no-argument constructor. Renaming either class breaks that lookup.
   */
  public ApplicationModule$$ModuleAdapter() {
    // The arguments are, in order: the module class, the injectable keys and static-injection
    // classes above, overrides=false, the empty include list, complete=true and library=true. With
    // overrides=false, these bindings do not replace others, so a second non-overriding module
    // that binds one of the same keys is a conflict. With complete=true, validation requires every
    // requested key to resolve. With library=true, bindings that nothing uses are not reported.
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true /*complete*/, true /*library*/);
  }

  /**
   * Used when the framework itself must instantiate the module. A module instance that the caller
   * hands to the graph is passed to getBindings directly instead.
   */
  @Override
  public ApplicationModule newModule() {
    return new ApplicationModule();
  }

  @Override
  public void getBindings(BindingsGroup map, ApplicationModule module) {
    // Application, MainApplication, Context, ObjectGraph and Resources are registered as
    // non-singletons, so their module methods run on each get().
    map.contributeProvidesBinding("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    map.contributeProvidesBinding("br.com.normerio.revmundoestranhonoandroid3.MainApplication", new ProvideMainApplicationProvidesAdapter(module));
    // This is the key that the ApplicationOpenHelper adapter requests in its attach, so the open
    // helper is built from whatever provideContext returns.
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    // Exposing the graph itself lets injected classes receive the ObjectGraph and perform further
    // injections or lookups through it.
    map.contributeProvidesBinding("dagger.ObjectGraph", new ProvideGraphProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.res.Resources", new ProvideResourcesProvidesAdapter(module));
    // The ApplicationOpenHelper binding depends on the Context binding registered two lines above.
    // Both live in this one map, so the open helper links without any other module.
    map.contributeProvidesBinding("br.com.normerio.revmundoestranhonoandroid3.persistence.ApplicationOpenHelper", new ProvidesApplicationOpenHelperProvidesAdapter(module));
    map.contributeProvidesBinding("br.com.normerio.revmundoestranhonoandroid3.content.overlays.AnimatorSetFactory", new ProvideAnimatorSetFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("android.net.ConnectivityManager", new ProvideConnectivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("br.com.normerio.revmundoestranhonoandroid3.analytics.metrics.ReferralMetrics", new ProvideReferralMetricsProvidesAdapter(module));
    // This key is the interface name, so requesters must ask for ScheduledExecutorService, not a
    // concrete executor class, to get this singleton.
    map.contributeProvidesBinding("java.util.concurrent.ScheduledExecutorService", new ProvideScheduledExecutorProvidesAdapter(module));
    map.contributeProvidesBinding("okhttp3.OkHttpClient", new ProvideHttpClientProvidesAdapter(module));
    // AuthenticationProvider needs EntitlementService. No adapter in this map provides that key,
    // so it must be resolved elsewhere in the graph when linking.
    map.contributeProvidesBinding("br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationProvider", new ProvideAuthenticationProviderProvidesAdapter(module));
    map.contributeProvidesBinding("com.fasterxml.jackson.core.JsonFactory", new ProvideJsonFactoryProvidesAdapter(module));
    // PurchasingService needs SettingsService, which is likewise not bound in this map. A missing
    // binding for it is caught at validation because of the complete flag.
    map.contributeProvidesBinding("br.com.normerio.revmundoestranhonoandroid3.purchasing.PurchasingService", new ProvidePurchasingServiceProvidesAdapter(module));
  }

  /**
   * Provides {@code PurchasingService} through {@code ApplicationModule#providePurchasingService}.
   */
  public static final class ProvidePurchasingServiceProvidesAdapter extends ProvidesBinding<PurchasingService>
      implements Provider<PurchasingService> {
    /**
     * The module instance passed in by getBindings. get() calls providePurchasingService on it, so
     * this adapter and the other thirteen act on one shared module.
     */
    private final ApplicationModule module;
    /**
     * Null until attach runs. After linking, it supplies the SettingsService that get() passes
     * into the module method.
     */
    private Binding<SettingsService> settingsService;

    /**
     * The key equals the PurchasingService name used in getBindings. The second argument, true,
     * marks the binding singleton, so the linker keeps the first instance made. The last two
     * strings name the module and method that appear in error messages.
     */
    public ProvidePurchasingServiceProvidesAdapter(ApplicationModule module) {
      super("br.com.normerio.revmundoestranhonoandroid3.purchasing.PurchasingService", true, "br.com.normerio.revmundoestranhonoandroid3.ApplicationModule", "providePurchasingService");
      this.module = module;
      // Library marking keeps the unused-binding check quiet when no class requests
      // PurchasingService.
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Asks the linker for SettingsService by its fully qualified name. ApplicationModule.class
      // is recorded as the requester, and this adapter's class loader is used to find any adapter
      // the key needs. The returned binding may not be linked yet, so it must not be called until
      // linking finishes.
      settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting SettingsService here lets graph validation trace and check this dependency
      // before any get() runs. If it were left out, a missing SettingsService would surface only
      // when the purchasing service is first requested.
      getBindings.add(settingsService);
    }

    @Override
    public PurchasingService get() {
      // Fetches SettingsService at call time and hands it to the module. Because the binding is a
      // singleton, this runs once per graph: two classes that inject PurchasingService both
      // receive the object made on the first call.
      return module.providePurchasingService(settingsService.get());
    }
  }

  /**
   * Provides {@code JsonFactory} through {@code ApplicationModule#provideJsonFactory}.
   */
  public static final class ProvideJsonFactoryProvidesAdapter extends ProvidesBinding<JsonFactory>
      implements Provider<JsonFactory> {
    /**
     * The only state this adapter needs, since provideJsonFactory takes no arguments.
     */
    private final ApplicationModule module;

    /**
     * Singleton flag true: one JsonFactory is created and then reused by every parser or class
     * that injects it.
     */
    public ProvideJsonFactoryProvidesAdapter(ApplicationModule module) {
      super("com.fasterxml.jackson.core.JsonFactory", true, "br.com.normerio.revmundoestranhonoandroid3.ApplicationModule", "provideJsonFactory");
      this.module = module;
      setLibrary(true);
    }

    /**
     * No attach or getDependencies override is present because there is nothing to request. The
     * inherited versions add no dependencies, so this binding links by itself.
     */
    @Override
    public JsonFactory get() {
      return module.provideJsonFactory();
    }
  }

  /**
   * Provides {@code AuthenticationProvider} through {@code ApplicationModule#provideAuthenticationProvider}.
   */
  public static final class ProvideAuthenticationProviderProvidesAdapter extends ProvidesBinding<AuthenticationProvider>
      implements Provider<AuthenticationProvider> {
    /**
     * Shared module instance on which provideAuthenticationProvider is called.
     */
    private final ApplicationModule module;
    /**
     * Resolved in attach. It supplies the EntitlementService argument to the module method and
     * stays null before linking.
     */
    private Binding<EntitlementService> entitlementService;

    /**
     * Singleton flag true: the authentication provider is made once, together with the
     * EntitlementService it was given at that moment.
     */
    public ProvideAuthenticationProviderProvidesAdapter(ApplicationModule module) {
      super("br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationProvider", true, "br.com.normerio.revmundoestranhonoandroid3.ApplicationModule", "provideAuthenticationProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // EntitlementService is requested by its fully qualified name. Because no adapter in this
      // class provides it, the linker must find it from another source in the graph, or linking
      // fails and names ApplicationModule as the requester.
      entitlementService = (Binding<EntitlementService>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Adding EntitlementService to the get-dependencies set, and not the members-injection set,
      // tells validation that the value is needed as a constructor-style argument.
      getBindings.add(entitlementService);
    }

    @Override
    public AuthenticationProvider get() {
      // The EntitlementService is obtained first, then passed in. Since the result is cached as a
      // singleton, later changes to what EntitlementService's binding would return do not reach
      // the provider that was already made.
      return module.provideAuthenticationProvider(entitlementService.get());
    }
  }

  /**
   * Provides {@code OkHttpClient} through {@code ApplicationModule#provideHttpClient}.
   */
  public static final class ProvideHttpClientProvidesAdapter extends ProvidesBinding<OkHttpClient>
      implements Provider<OkHttpClient> {
    /**
     * Shared module instance on which provideHttpClient is called.
     */
    private final ApplicationModule module;

    /**
     * Singleton flag true: every class that injects OkHttpClient gets the same client, so they all
     * share whatever that client holds, such as its connection pool.
     */
    public ProvideHttpClientProvidesAdapter(ApplicationModule module) {
      super("okhttp3.OkHttpClient", true, "br.com.normerio.revmundoestranhonoandroid3.ApplicationModule", "provideHttpClient");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Takes no dependencies, so there is no attach step; the module method alone builds the client
     * on the first request.
     */
    @Override
    public OkHttpClient get() {
      return module.provideHttpClient();
    }
  }

  /**
   * Provides {@code ScheduledExecutorService} through {@code ApplicationModule#provideScheduledExecutor}.
   */
  public static final class ProvideScheduledExecutorProvidesAdapter extends ProvidesBinding<ScheduledExecutorService>
      implements Provider<ScheduledExecutorService> {
    /**
     * Shared module instance on which provideScheduledExecutor is called.
     */
    private final ApplicationModule module;

    /**
     * Singleton flag true: one executor serves every requester, so tasks scheduled by different
     * classes run on the same service.
     */
    public ProvideScheduledExecutorProvidesAdapter(ApplicationModule module) {
      super("java.util.concurrent.ScheduledExecutorService", true, "br.com.normerio.revmundoestranhonoandroid3.ApplicationModule", "provideScheduledExecutor");
      this.module = module;
      setLibrary(true);
    }

    /**
     * The module method runs only once per graph because of the singleton flag, so a second
     * request does not create another executor.
     */
    @Override
    public ScheduledExecutorService get() {
      return module.provideScheduledExecutor();
    }
  }

  /**
   * Provides {@code ReferralMetrics} through {@code ApplicationModule#provideReferralMetrics}.
   */
  public static final class ProvideReferralMetricsProvidesAdapter extends ProvidesBinding<ReferralMetrics>
      implements Provider<ReferralMetrics> {
    /**
     * Shared module instance on which provideReferralMetrics is called.
     */
    private final ApplicationModule module;

    /**
     * Singleton flag true: one ReferralMetrics instance is kept for the whole graph, so any state
     * it records is seen by every class that injects it.
     */
    public ProvideReferralMetricsProvidesAdapter(ApplicationModule module) {
      super("br.com.normerio.revmundoestranhonoandroid3.analytics.metrics.ReferralMetrics", true, "br.com.normerio.revmundoestranhonoandroid3.ApplicationModule", "provideReferralMetrics");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Calls the module method with no arguments; there is nothing to link beforehand.
     */
    @Override
    public ReferralMetrics get() {
      return module.provideReferralMetrics();
    }
  }

  /**
   * Provides {@code ConnectivityManager} through {@code ApplicationModule#provideConnectivityManager}.
   */
  public static final class ProvideConnectivityManagerProvidesAdapter extends ProvidesBinding<ConnectivityManager>
      implements Provider<ConnectivityManager> {
    /**
     * Shared module instance on which provideConnectivityManager is called.
     */
    private final ApplicationModule module;

    /**
     * Singleton flag true: the first ConnectivityManager returned by the module is cached and
     * handed to every later requester.
     */
    public ProvideConnectivityManagerProvidesAdapter(ApplicationModule module) {
      super("android.net.ConnectivityManager", true, "br.com.normerio.revmundoestranhonoandroid3.ApplicationModule", "provideConnectivityManager");
      this.module = module;
      setLibrary(true);
    }

    /**
     * No dependencies are requested, so this binding is ready as soon as it is placed in the map.
     */
    @Override
    public ConnectivityManager get() {
      return module.provideConnectivityManager();
    }
  }

  /**
   * Provides {@code AnimatorSetFactory} through {@code ApplicationModule#provideAnimatorSetFactory}.
   */
  public static final class ProvideAnimatorSetFactoryProvidesAdapter extends ProvidesBinding<AnimatorSetFactory>
      implements Provider<AnimatorSetFactory> {
    /**
     * Shared module instance on which provideAnimatorSetFactory is called.
     */
    private final ApplicationModule module;

    /**
     * Singleton flag true: overlays that inject the factory share one instance.
     */
    public ProvideAnimatorSetFactoryProvidesAdapter(ApplicationModule module) {
      super("br.com.normerio.revmundoestranhonoandroid3.content.overlays.AnimatorSetFactory", true, "br.com.normerio.revmundoestranhonoandroid3.ApplicationModule", "provideAnimatorSetFactory");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Runs the module method once; later requests receive the cached factory.
     */
    @Override
    public AnimatorSetFactory get() {
      return module.provideAnimatorSetFactory();
    }
  }

  /**
   * Provides {@code ApplicationOpenHelper} through {@code ApplicationModule#providesApplicationOpenHelper}.
   */
  public static final class ProvidesApplicationOpenHelperProvidesAdapter extends ProvidesBinding<ApplicationOpenHelper>
      implements Provider<ApplicationOpenHelper> {
    /**
     * Shared module instance on which providesApplicationOpenHelper is called.
     */
    private final ApplicationModule module;
    /**
     * Holds the Context binding from this same module. It is null until attach runs.
     */
    private Binding<Context> appContext;

    /**
     * Singleton flag true: the open helper is built once, so every requester works through one
     * helper object.
     */
    public ProvidesApplicationOpenHelperProvidesAdapter(ApplicationModule module) {
      super("br.com.normerio.revmundoestranhonoandroid3.persistence.ApplicationOpenHelper", true, "br.com.normerio.revmundoestranhonoandroid3.ApplicationModule", "providesApplicationOpenHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requests "android.content.Context", which matches the key of ProvideContextProvidesAdapter
      // in getBindings. The Context passed to the open helper is therefore whatever provideContext
      // returns.
      appContext = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring the Context dependency lets validation confirm that the open helper's input is
      // bound before the graph is used.
      getBindings.add(appContext);
    }

    @Override
    public ApplicationOpenHelper get() {
      // The Context binding is not a singleton, so it runs provideContext here. The open helper
      // binding is a singleton, though, so this happens only on the first request for the helper.
      return module.providesApplicationOpenHelper(appContext.get());
    }
  }

  /**
   * Provides {@code Resources} through {@code ApplicationModule#provideResources}.
   */
  public static final class ProvideResourcesProvidesAdapter extends ProvidesBinding<Resources>
      implements Provider<Resources> {
    /**
     * Shared module instance on which provideResources is called.
     */
    private final ApplicationModule module;

    public ProvideResourcesProvidesAdapter(ApplicationModule module) {
      // Singleton flag false: nothing is cached, so each get() calls provideResources again and
      // returns whatever it returns on that call.
      super("android.content.res.Resources", false, "br.com.normerio.revmundoestranhonoandroid3.ApplicationModule", "provideResources");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Resources get() {
      // Runs on every injection of Resources because this binding is not a singleton.
      return module.provideResources();
    }
  }

  /**
   * Provides {@code ObjectGraph} through {@code ApplicationModule#provideGraph}.
   */
  public static final class ProvideGraphProvidesAdapter extends ProvidesBinding<ObjectGraph>
      implements Provider<ObjectGraph> {
    /**
     * Shared module instance on which provideGraph is called.
     */
    private final ApplicationModule module;

    public ProvideGraphProvidesAdapter(ApplicationModule module) {
      // Singleton flag false: each request for ObjectGraph calls provideGraph again and is not
      // cached by the linker.
      super("dagger.ObjectGraph", false, "br.com.normerio.revmundoestranhonoandroid3.ApplicationModule", "provideGraph");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ObjectGraph get() {
      // Returns the module's provideGraph result. Classes that inject ObjectGraph can then use it
      // for further injection.
      return module.provideGraph();
    }
  }

  /**
   * Provides {@code Context} through {@code ApplicationModule#provideContext}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    /**
     * Shared module instance on which provideContext is called.
     */
    private final ApplicationModule module;

    public ProvideContextProvidesAdapter(ApplicationModule module) {
      // Singleton flag false: each Context request, including the one made the first time the open
      // helper is built, goes through provideContext.
      super("android.content.Context", false, "br.com.normerio.revmundoestranhonoandroid3.ApplicationModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Called on every Context request, with no dependencies to resolve first.
      return module.provideContext();
    }
  }

  /**
   * Provides {@code MainApplication} through {@code ApplicationModule#provideMainApplication}.
   */
  public static final class ProvideMainApplicationProvidesAdapter extends ProvidesBinding<MainApplication>
      implements Provider<MainApplication> {
    /**
     * Shared module instance on which provideMainApplication is called.
     */
    private final ApplicationModule module;

    public ProvideMainApplicationProvidesAdapter(ApplicationModule module) {
      // Registered under the application's own MainApplication name, so classes can ask for the
      // concrete type as well as for android.app.Application. Each is resolved through its own
      // module method.
      super("br.com.normerio.revmundoestranhonoandroid3.MainApplication", false, "br.com.normerio.revmundoestranhonoandroid3.ApplicationModule", "provideMainApplication");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public MainApplication get() {
      // Not a singleton, so provideMainApplication runs on each injection of MainApplication.
      return module.provideMainApplication();
    }
  }

  /**
   * Provides {@code Application} through {@code ApplicationModule#provideApplication}.
   */
  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<Application>
      implements Provider<Application> {
    /**
     * Shared module instance on which provideApplication is called.
     */
    private final ApplicationModule module;

    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      // Singleton flag false: no cached copy is kept, and each request calls provideApplication.
      super("android.app.Application", false, "br.com.normerio.revmundoestranhonoandroid3.ApplicationModule", "provideApplication");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Application get() {
      // Forwards each request to provideApplication; this binding requests no other keys.
      return module.provideApplication();
    }
  }
}
