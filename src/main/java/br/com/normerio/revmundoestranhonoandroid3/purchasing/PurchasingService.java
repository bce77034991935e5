package br.com.normerio.revmundoestranhonoandroid3.purchasing;

import android.app.Activity;

import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.ContentElement;

import com.android.vending.billing.StoreBilling;

import java.util.List;

/**
 * Buys content through the app store's billing (here its stand-in, which answers unpaid).
 */
public class PurchasingService {
	private final SettingsService _settingsService;
	private final StoreBilling _billing = new StoreBilling();

	public PurchasingService(SettingsService settingsService) {
		_settingsService = settingsService;
	}

	/**
	 * Buys the element's product for the configured publication; true only when the store took the payment.
	 * Blocks while the store answers: call it off the UI thread.
	 */
	public boolean purchase(Activity activity, ContentElement<?> element) {
		List<String> productIds = element.getProductIds();
		if (productIds == null || productIds.isEmpty()) {
			DpsLog.w(DpsLogCategory.PURCHASING, "Nothing to buy for %s", DpsLog.getName(element));
			return false;
		}
		String productId = productIds.get(0);
		boolean paid = _billing.purchase(activity, _settingsService.getPublicationName(), productId) == StoreBilling.RESULT_PAID;
		DpsLog.i(DpsLogCategory.PURCHASING, "Purchase of %s for %s: %s", productId, DpsLog.getName(element), paid ? "paid" : "unpaid");
		return paid;
	}
}
