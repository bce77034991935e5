/*
 * Holds the master accounts parsed from a permissions response, replacing them wholesale on each
 * new response.
 */
package br.com.normerio.revmundoestranhonoandroid3.preflightview;

import br.com.normerio.revmundoestranhonoandroid3.model.preflight.MasterAccount;
import br.com.normerio.revmundoestranhonoandroid3.utils.AmasParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The master accounts (and their preflight publications) that a permissions response grants.
 */
public class PreflightModel {
	/**
	 * Static injection: it must be filled before setPermissionResponse runs.
	 */
	@Inject static AmasParser _amasParser;

	/**
	 * Stays empty until a response is parsed.
	 */
	private List<MasterAccount> _masterAccounts = new ArrayList<MasterAccount>();

	public void setPermissionResponse(InputStream response) throws IOException {
		_masterAccounts = _amasParser.parsePermissionResponse(response);
	}

	public List<MasterAccount> getMasterAccounts() {
		return _masterAccounts;
	}
}
