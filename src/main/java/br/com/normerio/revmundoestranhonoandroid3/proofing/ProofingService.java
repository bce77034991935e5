package br.com.normerio.revmundoestranhonoandroid3.proofing;

import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;

import javax.inject.Inject;

/**
 * Proofing: previewing content that is not published yet.
 */
public class ProofingService {
	@Inject static SettingsService _settingsService;

	/** Proofing is on when the app is configured for preview. */
	public static boolean isProofingEnabled() {
		return _settingsService != null && _settingsService.isPreview();
	}
}
