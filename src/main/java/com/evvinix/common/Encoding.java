/*
 * Wraps a charset name as enum-like constants and offers conversions between strings, bytes and
 * URL-encoded text in that charset that return null on null input.
 */
package com.evvinix.common;

import java.net.URLEncoder;

public final class Encoding {

	public static final Encoding GBK = new Encoding("GBK");

	public static final Encoding ISO_8859_1 = new Encoding("ISO-8859-1");

	public static final Encoding UTF_8 = new Encoding("UTF-8");

	private static final Encoding[] VALUES = {GBK, ISO_8859_1, UTF_8};

	private final String charsetName;

	private Encoding(String charsetName) {
		this.charsetName = charsetName;
	}

	public static Encoding[] values() {
		Encoding[] copy = new Encoding[VALUES.length];
		System.arraycopy(VALUES, 0, copy, 0, VALUES.length);
		return copy;
	}

	/**
	 * Form-encodes with URLEncoder, so a space becomes '+' and each non-ASCII character becomes
	 * %XX escapes of its bytes in this charset. Returns null on null input or failure.
	 */
	public String encodeURL(String url) {
		if (url == null) {
			return null;
		}
		try {
			return URLEncoder.encode(url, charsetName);
		}
		catch (Exception e) {
			Log.error(e);
		}
		return null;
	}

	/**
	 * Like getString, returns null for null input or an unsupported charset, logging the error
	 * instead of throwing.
	 */
	public byte[] getBytes(String string) {
		if (string == null) {
			return null;
		}
		try {
			return string.getBytes(charsetName);
		}
		catch (Exception e) {
			Log.error(e);
		}
		return null;
	}

	public String getCharsetName() {
		return charsetName;
	}

	public String getString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		try {
			return new String(bytes, charsetName);
		}
		catch (Exception e) {
			Log.error(e);
		}
		return null;
	}

	@Override
	public String toString() {
		return getCharsetName();
	}

	public static Encoding valueOf(String name) {
		return null;
	}

}
