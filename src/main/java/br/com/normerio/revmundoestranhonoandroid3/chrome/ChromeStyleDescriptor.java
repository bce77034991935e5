package br.com.normerio.revmundoestranhonoandroid3.chrome;

/**
 * The style of one chrome part. A null field means "not customised".
 */
public class ChromeStyleDescriptor {
	/** ARGB background colour. */
	public Integer backgroundColor;
	/** ARGB colour of text and icons. */
	public Integer primaryColor;
	/** Font family name, resolved through FontUtils. */
	public String fontName;
}
