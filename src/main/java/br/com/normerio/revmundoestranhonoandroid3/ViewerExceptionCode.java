package br.com.normerio.revmundoestranhonoandroid3;

/**
 * What went wrong, carried by a ViewerException.
 */
public enum ViewerExceptionCode {
	BAD_RESPONSE,
	SEARCH_COLLECTION_NO_RESULTS,
	NETWORK_ERROR,
	AUTHENTICATION_FAILED,
	DOWNLOAD_FAILED,
	PARSE_ERROR,
	INTERNAL_ERROR
}
