/*
 * Wraps an Apache HttpClient for GET and POST calls that return the response body as bytes. Each
 * instance owns one client, set up once in the constructor with connect and read timeouts, an
 * optional proxy and, on request, its own HTTPS scheme registry. getWithParams and postForm turn
 * string maps into a query string or a form body, and postForm hands the actual request to
 * postEntity. Only a 200 status yields data, and then the static listener is notified. Other
 * statuses and I/O failures end in HttpException.
 */
package app.core;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	/**
	 * Static, so the one listener set through setListener serves every instance. It may be null
	 * and is read without synchronization.
	 */
	private static ResponseListener listener;
	private HttpClient client;
	
	public static void setListener(ResponseListener listener) {
		HttpUtil.listener = listener;
	}
	
	/**
	 * Plain-HTTP variant that delegates with isHttps set to false.
	 */
	HttpUtil(int connTimeout, int soTimeout, HttpHost proxy) {
		this(connTimeout,soTimeout,proxy,false);
	}
	
	/**
	 * Timeouts are in milliseconds, as HttpConnectionParams expects. A non-null proxy becomes the
	 * default route for every request made by this client.
	 */
	HttpUtil(int connTimeout, int soTimeout, HttpHost proxy, boolean isHttps) {
		HttpParams httpParams = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParams, connTimeout);

		HttpConnectionParams.setSoTimeout(httpParams, soTimeout);
		
		if(isHttps) {
			SSLSocketFactory sslFactory = null;
			try {
				// load(null, null) starts a new, empty key store rather than reading one, and that
				// store is handed to KeyStoreSocketFactory.
				KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				trustStore.load(null, null);
				sslFactory = new KeyStoreSocketFactory(trustStore);
				sslFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			} catch (KeyStoreException e) {
				ErrorLog.log(e, "HttpUtil", "HttpUtil");
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				ErrorLog.log(e, "HttpUtil", "HttpUtil");
				e.printStackTrace();
			} catch (CertificateException e) {
				ErrorLog.log(e, "HttpUtil", "HttpUtil");
				e.printStackTrace();
			} catch (IOException e) {
				ErrorLog.log(e, "HttpUtil", "HttpUtil");
				e.printStackTrace();
			} catch (KeyManagementException e) {
				ErrorLog.log(e, "HttpUtil", "HttpUtil");
				e.printStackTrace();
			} catch (UnrecoverableKeyException e) {
				ErrorLog.log(e, "HttpUtil", "HttpUtil");
				e.printStackTrace();
			}catch(Throwable e){
				ErrorLog.log(e, "HttpUtil", "HttpUtil");
				e.printStackTrace();
			}

			// If building the SSL factory failed, sslFactory is still null and https is not
			// registered. https URLs then fail on this client, while http on port 80 still works.
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			if(sslFactory != null) {
				schemeRegistry.register(new Scheme("https", sslFactory, 443));
			}
			// ThreadSafeClientConnManager pools connections over the registry built above and lets
			// several threads share this client.
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
			client = new DefaultHttpClient(ccm, httpParams);
		} else {
			client = new DefaultHttpClient(httpParams);
		}
		
		if (proxy != null) {
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
	}
	
	/**
	 * Headers and params may each be null. Params are URL-encoded as UTF-8 and appended after "?"
	 * in the map's iteration order, so {a=1, q=x y} requests url?a=1&q=x+y. With no params the URL
	 * is used unchanged.
	 */
	byte[] getWithParams(String url, Map<String, String> headParams, Map<String, String> params) throws HttpException {
		try {
			List<NameValuePair> prams = new LinkedList<NameValuePair>();
			if (params != null) {
				for (Iterator<Entry<String, String>> iter = params.entrySet().iterator(); iter.hasNext();) {
					Entry<String, String> entry = iter.next();
					prams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
			}
			StringBuffer urlPramPath = new StringBuffer();
			urlPramPath.append(url);
			if (prams.size() > 0) {
				String str = URLEncodedUtils.format(prams, "UTF-8");
				urlPramPath.append("?");
				urlPramPath.append(str);
			}
			HttpGet httpGet = new HttpGet(urlPramPath.toString());
			if (headParams != null) {
				for (Iterator<Map.Entry<String, String>> iter = headParams.entrySet().iterator(); iter.hasNext();) {
					Map.Entry<String, String> entry = iter.next();
					httpGet.addHeader(entry.getKey(), entry.getValue());
				}
			}
			HttpResponse response = client.execute(httpGet);
			StatusLine status = response.getStatusLine();
			int statusCode = status.getStatusCode();
			// Only status 200 counts as success. The whole body is read into memory before the
			// listener is called.
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				byte[] data = EntityUtils.toByteArray(entity);
				if(listener != null) {
					listener.onResponse();
				}
				return data;
			} else {
				// Aborting releases the connection without reading the body, so a failed response
				// does not keep the connection in use.
				httpGet.abort();
				throw new HttpException("网络异常原因：" + status.getReasonPhrase() + " 网络异常状态码：" + statusCode);
			}
		} catch (MalformedURLException e) {
			throw new HttpException("url异常 - MalformedURLException");
		} catch (UnknownHostException e) {
			throw new HttpException("未知主机 - UnKnowHostException");
		} catch (SocketException e) {
			throw new HttpException("socket 连接异常 - SocketException");
		} catch (SocketTimeoutException e) {
			throw new HttpException("socket 连接超时 - SocketTimeoutException");
		} catch (ConnectTimeoutException e) {
			throw new HttpException("http连接失败 - ConnectionException");
		} catch (IOException e) {
			throw new HttpException("IO 操作异常 - IOException");
		} catch (Throwable e) {
			e.printStackTrace();
			throw new HttpException("未知的错误");
		}
	}
	
	/**
	 * Sends a POST with optional headers and an optional body, and a null entity sends no body.
	 * Response and error handling match getWithParams.
	 */
	byte[] postEntity(String url, Map<String, String> headParams, HttpEntity entity) throws HttpException {
		try {
			HttpPost httpPost = new HttpPost(url);
			if (headParams != null) {
				for (Iterator<Map.Entry<String, String>> iter = headParams.entrySet().iterator(); iter.hasNext();) {
					Map.Entry<String, String> entry = iter.next();
					httpPost.addHeader(entry.getKey(), entry.getValue());
				}
			}
			if(entity != null) {
				httpPost.setEntity(entity);
			}
			HttpResponse response = client.execute(httpPost);
			StatusLine status = response.getStatusLine();
			int statusCode = status.getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity responseEntity = response.getEntity();
				byte[] data = EntityUtils.toByteArray(responseEntity);
				if(listener != null) {
					listener.onResponse();
				}
				return data;
			} else {
				httpPost.abort();
				throw new HttpException("网络异常原因：" + status.getReasonPhrase() + " 网络异常状态码：" + statusCode);
			}
		} catch (MalformedURLException e) {
			throw new HttpException("url异常 - MalformedURLException");
		} catch (UnknownHostException e) {
			throw new HttpException("未知主机 - UnKnowHostException");
		} catch (SocketException e) {
			throw new HttpException("socket 连接异常 - SocketException");
		} catch (SocketTimeoutException e) {
			throw new HttpException("socket 连接超时 - SocketTimeoutException");
		} catch (ConnectTimeoutException e) {
			throw new HttpException("http连接失败 - ConnectionException");
		} catch (IOException e) {
			throw new HttpException("IO 操作异常 - IOException");
		} catch (Throwable e) {
			e.printStackTrace();
			throw new HttpException("未知的错误");
		}
	}
	
	/**
	 * Null params post with no body. Otherwise the pairs become an
	 * application/x-www-form-urlencoded body in UTF-8.
	 */
	byte[] postForm(String url, Map<String, String> headParams, Map<String, String> params) throws HttpException {
		try {
			HttpEntity entity = null;
			if (params != null) {
				List<NameValuePair> formParams = new ArrayList<NameValuePair>();
				for (Iterator<Entry<String, String>> iter = params.entrySet().iterator(); iter.hasNext();) {
					Entry<String, String> entry = iter.next();
					formParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
				entity = new UrlEncodedFormEntity(formParams, "UTF-8");
				return postEntity(url, headParams, entity);
			} else {
				return postEntity(url, headParams, null);
			}
		} catch (HttpException e) {
			throw e;
		} catch (Throwable e) {
			throw new HttpException("未知的错误");
		}
	}
}
