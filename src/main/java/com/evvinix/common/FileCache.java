/*
 * Fetches a URL once and keeps its bytes in a filecache folder under the app cache directory, one
 * file per MD5 hex of the identifier or URL; later requests with the same key are answered from
 * that file without a network call. Nothing expires: an existing file is always reused.
 * getKeyFromOSSURL separately pulls an object path out of storage URLs.
 */
package com.evvinix.common;

import android.content.Context;

import java.io.File;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileCache {

	private static final String TAG = FileCache.class.getName();

	private static FileCache instance;

	/**
	 * Each call returns a new FileCache bound to the given context; a null context throws
	 * NullPointerException.
	 */
	public static FileCache getInstance(Context context) {
		Objects.requireNonNull(context, "context");

		FileCache fileCache = new FileCache();
		fileCache.context = context;
		return fileCache;
	}
	/**
	 * Returns the path after the matched host up to any '?': a matching URL with path a/b.png?x=1
	 * yields a/b.png. Returns null for null input, or when the URL has no https host containing
	 * oss and ending in .aliyuncs.com followed by a slash.
	 */
	public static String getKeyFromOSSURL(String url) {
		if (url == null) {
			return null;
		}
		Matcher matcher = Pattern.compile("https://[^/]*oss[^/]*\\.aliyuncs\\.com/").matcher(url);
		if (matcher.find()) {
			String baseURL = matcher.group();
			matcher = Pattern.compile("https://[^/]*oss[^/]*\\.aliyuncs\\.com/[^?]*").matcher(url);
			if (matcher.find()) {
				return matcher.group().substring(baseURL.length());
			}
		}
		return null;
	}
	private Context context;

	/**
	 * A null URL or callback does nothing and no callback fires. A cache hit calls success at once
	 * on the calling thread. A miss downloads through ServletUtil and writes the file, calling
	 * success only after the write, or error if the request or the write fails.
	 */
	public void get(String URL, String identifier, Callback callback) {
		if (URL != null && callback != null) {
			// cache file name is the MD5 of the identifier, or of the URL when no identifier is given
			String hash = CommonUtil.encodeHexString(DigestAlgorithm.MD5.digest((identifier == null) ? URL : identifier));

			File directory = new File(context.getCacheDir(), "filecache");
			if (!directory.exists()) {
				directory.mkdirs();
			}
			File file = new File(directory, hash + ".cache");
			if (file.exists()) {
				callback.success(file);
			}
			else {
				ServletUtil.request(URL, new ServletUtil.Callback() {
					@Override
					public void success(ServletUtil.Response response) {
						try {
							FileUtil.writeBytes(file, response.getData());
						}
						catch (Exception e) {
							callback.error(e);
							return;
						}
						callback.success(file);
					}
					@Override
					public void error(Exception e) {
						callback.error(e);
					}
				});
			}
		}
	}

	public interface Callback {
		void success(File file);
		void error(Exception e);
	}
}
