/*
 * Holds one publication of a master account as listed in the preflight permissions: its id, title,
 * name and permission strings as given. The producer link is turned into a full URL only when
 * asked, through the injected settings service.
 */
package br.com.normerio.revmundoestranhonoandroid3.model.preflight;

import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/** A publication of a master account as the preflight permissions list it. */
public class PreflightPublication {
	@Inject
	static SettingsService _settingsService;

	private final String _id;
	private final String _title;
	private final String _name;
	private final String _producerHref;
	private final List<String> _permissions;

	public PreflightPublication(String id, String title, String name, String producerHref, ArrayList<String> permissions) {
		_id = id;
		_title = title;
		_name = name;
		_producerHref = producerHref;
		// A null list becomes empty, so callers can iterate getPermissions without a check.
		_permissions = permissions != null ? permissions : new ArrayList<String>();
	}

	public String getId() {
		return _id;
	}

	public String getTitle() {
		return _title;
	}

	public String getName() {
		return _name;
	}

	/** The producer URL, resolved against the content service. */
	public String getProducerUrl() {
		// Resolved on every call rather than stored.
		return _settingsService.createDeliveryUrl(_producerHref);
	}

	public List<String> getPermissions() {
		return _permissions;
	}

	@Override
	public String toString() {
		return "PreflightPublication[" + _id + " " + _name + "]";
	}
}
