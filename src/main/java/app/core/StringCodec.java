/*
 * Encodes text for storage as Base64 of its UTF-8 bytes and decodes it back; null passes through
 * unchanged both ways.
 */
package app.core;

import com.netease.yunxin.base.encrypt.Base64;

import java.nio.charset.Charset;

/**
 * 存库内容的编码：UTF-8 字节的 Base64
 */
class StringCodec {
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	static String encode(String text) {
		return text == null ? null : Base64.encode(text.getBytes(UTF_8));
	}

	static String decode(String text) {
		return text == null ? null : new String(Base64.decode(text), UTF_8);
	}
}
