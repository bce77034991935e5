package br.com.normerio.revmundoestranhonoandroid3.utils;

/** A content service answer that is not the JSON that was expected. */
public class EntityDeliveryServiceParserException extends Exception {
	public EntityDeliveryServiceParserException(String message) {
		super(message);
	}

	public EntityDeliveryServiceParserException(String message, Throwable cause) {
		super(message, cause);
	}
}
