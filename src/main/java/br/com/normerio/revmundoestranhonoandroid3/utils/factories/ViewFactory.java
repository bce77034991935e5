/*
 * Builds the app's views and collection fragments. Most methods take a LayoutInflater from the
 * given context, inflate a layout resource and cast the layout's root to the expected view class.
 * Some methods then pass the new view injected services (paywall, pin button) or register it with
 * the chrome customization. The service fields are filled by Dagger after construction, so methods
 * that use them work only on an instance obtained from the object graph. The collection fragment
 * path either reuses a fragment saved in the Bundle or adds a new one through a committed
 * transaction.
 */
package br.com.normerio.revmundoestranhonoandroid3.utils.factories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.normerio.revmundoestranhonoandroid3.R;
import br.com.normerio.revmundoestranhonoandroid3.analytics.CollectionEvents;
import br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationModel;
import br.com.normerio.revmundoestranhonoandroid3.browseview.view.BrowseView;
import br.com.normerio.revmundoestranhonoandroid3.browseview.view.HtmlCardView;
import br.com.normerio.revmundoestranhonoandroid3.browseview.view.ImageCardView;
import br.com.normerio.revmundoestranhonoandroid3.browseview.view.UpdatePill;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeStyleDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeViewType;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionFragment;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.paywall.PaywallView;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinView;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.view.ArticleView;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.view.CollectionDrawerLayout;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.view.CollectionView;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.view.EntityView;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.view.SplashScreenView;
import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.content.ScrollView2D;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementService;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.ContentElement;
import br.com.normerio.revmundoestranhonoandroid3.purchasing.PurchasingService;
import br.com.normerio.revmundoestranhonoandroid3.utils.DeviceUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * A factory class for all views in the application.
 *
 */
@Singleton
public class ViewFactory {

    /**
     * Set by injectMembers after the constructor returns, so these are null in any instance
     * created with new outside the graph. Apart from _chromeCustomization, the factory only passes
     * them on to the views it builds.
     */
    @Inject PinManager _pinManager;
    @Inject ThreadUtils _threadUtils;
    @Inject AuthenticationModel _authModel;
    @Inject CollectionEvents _collectionEvents;
    @Inject EntitlementService _entitlementService;
    @Inject BackgroundExecutor _executor;
    @Inject SettingsService _settingsService;
    @Inject PurchasingService _purchasingService;
    @Inject DeviceUtils _deviceUtils;
    @Inject ChromeCustomization _chromeCustomization;

    @Inject
    public ViewFactory() {
    }

    public ScrollView2D createScrollView(Activity activity) {
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout root's layout params are not resolved against any parent,
        // so the caller must supply params when it adds the view. If the layout's root is not a
        // ScrollView2D, the cast throws ClassCastException.
        return (ScrollView2D) inflater.inflate(R.layout.view_scrollview2d, null);
    }

    public void inflateVideoOverlayView(Context context, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing a parent with no attach flag adds the inflated views straight into parent, which
        // is why nothing is returned. Calling this twice on the same parent adds a second copy.
        inflater.inflate(R.layout.video_overlay, parent);
    }

    public void inflateVideoControls(Context context, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Works like inflateVideoOverlayView: the controls become children of parent, and each
        // call adds another set.
        inflater.inflate(R.layout.video_controls, parent);
    }

    public ViewGroup createFullscreenVideoView(Activity activity) {
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return (ViewGroup) inflater.inflate(R.layout.activity_fullscreen_video, null);
    }

    public ArticleView createArticleView(Activity activity) {
        // Built in code from the activity, with no layout resource involved.
        return new ArticleView(activity);
    }

    public EntityView createBrowseView(Activity activity) {
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The result is the root of view_browse_view_container cast to EntityView. It is inflated
        // without a parent, as in createScrollView.
        return (EntityView) inflater.inflate(R.layout.view_browse_view_container, null);
    }

    public SplashScreenView createSplashScreenView(Activity activity, ViewGroup container) {
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false, so container only supplies layout params and the caller must add
        // the view itself. postConstruct runs once inflation has finished and before the view is
        // returned.
        SplashScreenView view = (SplashScreenView) inflater.inflate(R.layout.view_splash_screen, container, false);
        view.postConstruct();
        return view;
    }

    public PaywallView createPaywallView(Activity activity, ViewGroup parent, Collection collection, ContentElement article) {
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PaywallView view = (PaywallView) inflater.inflate(R.layout.view_paywall, parent, false);
        // The view is inflated rather than injected, so it receives the collection, the article
        // and eight injected services here. The argument order must match postConstruct's
        // parameter list.
        view.postConstruct(collection, article,
                _entitlementService, _authModel, _threadUtils, _executor, _settingsService, _purchasingService, _deviceUtils, _chromeCustomization);
        return view;
    }

    public UpdatePill createUpdatePill(Activity activity, ViewGroup container) {
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        UpdatePill updatePill = (UpdatePill) inflater.inflate(R.layout.view_update_pill, container, false);
        // Registers the pill under UPDATE_PILL_STYLE with the chrome customization. Every call
        // registers its new pill.
        _chromeCustomization.registerViews(ChromeViewType.UPDATE_PILL_STYLE, updatePill);
        return updatePill;
    }

    public PinView createPinView(Activity activity, ViewGroup container) {
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PinView pinView = (PinView) inflater.inflate(R.layout.view_pin_button, container, false);
        // The navigation bar style is looked up at creation time and handed to the pin view with
        // the pin, thread and analytics services.
        ChromeStyleDescriptor navigationBarStyle = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.NAVIGATION_BAR_STYLE);
        pinView.postConstruct(_pinManager, _threadUtils, _collectionEvents, navigationBarStyle);
        return pinView;
    }

    public ImageCardView createImageCardView(ViewGroup container) {
        // No Activity is passed, so the inflater comes from the container's context.
        LayoutInflater inflater = (LayoutInflater)container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return (ImageCardView) inflater.inflate(R.layout.image_card_view, container, false);
    }

    public HtmlCardView createHtmlCardView(BrowseView browseView) {
        // Built directly from the BrowseView, with no inflation.
        return new HtmlCardView(browseView);
    }

    public View createSpinningWheelCardView(ViewGroup contentLayout) {
        // LayoutInflater.from does the same system-service lookup the other methods spell out.
        LayoutInflater layoutInflater = LayoutInflater.from(contentLayout.getContext());
        return layoutInflater.inflate(R.layout.spinning_wheel, contentLayout, false);
    }

    public CollectionView createCollectionFragmentLayout(Activity activity) {
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return (CollectionView) inflater.inflate(R.layout.fragment_collection, null);
    }

    public CollectionDrawerLayout createCollectionDrawerLayout(Activity activity) {
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout receives its owning activity right after inflation, before any caller can use
        // it.
        CollectionDrawerLayout layout = (CollectionDrawerLayout) inflater.inflate(R.layout.activity_collection, null);
        layout.setActivity(activity);
        return layout;
    }

    /**
     * fragmentTag serves both as the key into savedInstanceState and as the FragmentManager tag in
     * addFragment. On a fresh start (null bundle) a new fragment is added. After recreation the
     * fragment saved under that key is reused, and a new one is added only when the bundle holds
     * none.
     */
    public CollectionFragment createCollectionFragment(FragmentActivity activity, Bundle savedInstanceState, String fragmentTag) {
        CollectionFragment collectionFragment;
        if (savedInstanceState == null) {
            collectionFragment = addFragment(activity, fragmentTag);
        } else {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            collectionFragment = (CollectionFragment) fragmentManager.getFragment(savedInstanceState, fragmentTag);
            if (collectionFragment == null) {
                // CollectionFragment could not be retrieved from savedInstanceState
                // Create CollectionFragment & add to FragmentManager
                collectionFragment = addFragment(activity, fragmentTag);
            }
        }
        return collectionFragment;
    }

    /**
     * The fragment is placed in R.id.collection_container, which must exist in the activity's
     * layout. commit is asynchronous, so the returned fragment is attached later and may not have
     * a view yet. Committing after the activity has saved its state throws IllegalStateException.
     */
    private CollectionFragment addFragment(FragmentActivity activity, String fragmentTag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        CollectionFragment collectionFragment = new CollectionFragment();
        transaction.add(R.id.collection_container, collectionFragment, fragmentTag);
        transaction.commit();
        return collectionFragment;
    }

}
