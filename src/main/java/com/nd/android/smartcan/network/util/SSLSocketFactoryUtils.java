/*
 * Builds an SSLSocketFactory whose trust rests on one PEM certificate. The certificate is parsed
 * and put in an empty in-memory key store, and that store seeds the trust managers of a new
 * SSLContext. Blank input and every failure along the way give null, and the exception is dropped.
 */
package com.nd.android.smartcan.network.util;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Makes socket factories that trust one given certificate.
 */
public final class SSLSocketFactoryUtils {
    private SSLSocketFactoryUtils() {
    }

    /**
     * A factory trusting the certificate (PEM text), for the protocol ("SSL" when blank); null when
     * the certificate can't be read.
     */
    public static SSLSocketFactory createSSLSocketFactory(String certificate, String protocol) {
        if (certificate == null || certificate.trim().isEmpty()) {
            return null;
        }
        try {
            Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(
                    new ByteArrayInputStream(certificate.getBytes(Charset.forName("UTF-8"))));
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null sets up an empty store; setCertificateEntry throws on a store that
            // was never loaded.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", cert);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext context = SSLContext.getInstance(protocol == null || protocol.trim().isEmpty() ? "SSL" : protocol);
            // No key managers are given, so no client certificate is offered; a null random source
            // makes the context use its default.
            context.init(null, trustManagerFactory.getTrustManagers(), null);
            return context.getSocketFactory();
        } catch (Exception e) {
            return null;
        }
    }
}
