/*
 * STAND-IN: replaces the app store's in-app billing service (the store app that shows its purchase screen and
 * takes the payment), which cannot be had here. There is no store, no account and no licence key: every
 * purchase answers UNPAID.
 */
package com.android.vending.billing;

import android.app.Activity;

public class StoreBilling {
	public static final int RESULT_PAID = 0;
	public static final int RESULT_UNPAID = 1;

	/** Asks the store to sell the product to the user of the activity; this stand-in never takes a payment. */
	public int purchase(Activity activity, String publication, String productId) {
		return RESULT_UNPAID;
	}
}
