/*
 * Apache SSLSocketFactory whose trust store is the given KeyStore after the platform's default
 * trusted roots are copied into it. The copy is done in a static helper because it has to finish
 * before the super constructor receives the store.
 */
package app.core;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 按给定信任库校验服务器证书的 SSL 连接；信任库中另放入系统信任的根证书
 */
class KeyStoreSocketFactory extends SSLSocketFactory {
	KeyStoreSocketFactory(KeyStore trustStore) throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(withSystemRoots(trustStore));
	}

	/**
	 * Initialising the factory with a null KeyStore makes it load the platform default trust
	 * store; each X509 manager's accepted issuers are written into trustStore as root0, root1 and
	 * so on.
	 */
	private static KeyStore withSystemRoots(KeyStore trustStore) throws NoSuchAlgorithmException, KeyStoreException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init((KeyStore) null);
		for (TrustManager manager : factory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				X509Certificate[] roots = ((X509TrustManager) manager).getAcceptedIssuers();
				for (int i = 0; i < roots.length; i++) {
					// The caller's KeyStore is changed in place and returned, and any entry
					// already under one of these aliases is replaced.
					trustStore.setCertificateEntry("root" + i, roots[i]);
				}
			}
		}
		return trustStore;
	}
}
