/*
 * Carries an optional SSL socket factory and hostname verifier, with equals and hashCode so that
 * instances compare by configuration. A factory built from a certificate comment and protocol is
 * identified by a key hash of those two strings rather than by the factory object. As a result,
 * two instances built from the same inputs compare equal even though their factories are different
 * objects. A default-constructed instance has neither part, and only the verifier can be set
 * afterwards.
 */
package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.util.SSLSocketFactoryUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class HttpExtendInfo {
	
	/**
	 * Sentinel meaning no key hash was computed; comparisons then fall back to the factory object
	 * itself.
	 */
	private static final int defaultHashCode = -1;
	
	private SSLSocketFactory sslSocketFactory = null;
	private HostnameVerifier hostnameVerifier = null;
	private int sslSocketFactoryHashCode = defaultHashCode;

	public SSLSocketFactory getSslSocketFactory() {
		return sslSocketFactory;
	}

	/**
	 * 
	 * @param certificateComment
	 * @param protocol
	 *            "TLS" or "SSL"
	 */
	public HttpExtendInfo(String certificateComment, String protocol) {
		// When this returns null, the key hash stays at the sentinel and the instance compares
		// like one with no factory.
		sslSocketFactory = SSLSocketFactoryUtils.createSSLSocketFactory(certificateComment, protocol);
		if (null != sslSocketFactory) {
			// A null or blank protocol is keyed as "SSL", so ("c", null) and ("c", "SSL") get the
			// same key hash; the factory was still created from the original argument.
			if ((null == protocol) || (0 == protocol.trim().length())) {
				protocol = "SSL";
			}

			// The comment is dereferenced here, so a non-null factory requires a non-null
			// certificateComment.
			sslSocketFactoryHashCode = certificateComment.hashCode() * 31 + protocol.hashCode();
		}
	}

	public HttpExtendInfo() {

	}

	public HostnameVerifier getHostnameVerifier() {
		return hostnameVerifier;
	}

	public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
		this.hostnameVerifier = hostnameVerifier;
	}

	@Override
	public int hashCode() {

		// Fixed string hashes stand in for null members.
		// A factory built from a comment and protocol hashes by that key, as in equals.
		int hash = (defaultHashCode != this.sslSocketFactoryHashCode ? this.sslSocketFactoryHashCode
				: (this.sslSocketFactory != null ? this.sslSocketFactory.hashCode() : "sslSocketFactory".hashCode()));
		int hash2 = (this.hostnameVerifier != null ? this.hostnameVerifier.hashCode() : "hostnameVerifier".hashCode());

		return (hash * 31 + hash2);
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (this == obj) {
			result = true;
		} else if (null == obj) {
			result = false;
		} else if (obj instanceof HttpExtendInfo) {
			HttpExtendInfo right = (HttpExtendInfo) obj;

			// if the left is null but right isn't null, they aren't equals
			if ((null == this.getSslSocketFactory()) && (right.getSslSocketFactory() != null)) {
				result = false;
			} else {
				boolean equalSocketFactory = false;

				// When this side has a key hash, only key hashes are compared, so a right side
				// still holding the sentinel is never equal.
				if (defaultHashCode != this.sslSocketFactoryHashCode) {
					equalSocketFactory = this.sslSocketFactoryHashCode == right.sslSocketFactoryHashCode;
				} else {
					// both factories null counts as equal
					equalSocketFactory = (null == this.getSslSocketFactory())
							|| this.getSslSocketFactory().equals(right.getSslSocketFactory());
				}

				// Verifiers must be the very same object; the verifier's own equals is not
				// consulted.
				boolean equalHostnameVerify = this.getHostnameVerifier() == right.getHostnameVerifier();

				result = equalSocketFactory && equalHostnameVerify;
			}
		} else {
			result = false;
		}

		return result;
	}

}
