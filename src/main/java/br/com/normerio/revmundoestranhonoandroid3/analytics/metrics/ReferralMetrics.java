package br.com.normerio.revmundoestranhonoandroid3.analytics.metrics;

/**
 * Referral metrics of the collection screen's chrome (built by ApplicationModule.provideReferralMetrics).
 */
public class ReferralMetrics {

	public ReferralMetrics() {
	}
}
