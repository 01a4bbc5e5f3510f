package com.welnovex.marihome.Http.Services;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Builds OkHttp clients whose connect, read and write timeouts all share one value, counted in the
 * unit held by the timeUnit field.
 */
public class HttpClient {

    /**
     * Unit for every timeout argument; with SECONDS, passing 15 gives 15 seconds for each phase.
     */
    private TimeUnit timeUnit = TimeUnit.SECONDS;

    /**
     * Checks certificates with the platform's default trust managers
     *
     * @param timeOut The timeout in seconds.
     * @return Return builder.build().
     */
    public OkHttpClient getDefaultTrustOkHttpClient(int timeOut) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(timeOut, timeUnit);
        builder.readTimeout(timeOut, timeUnit);
        builder.writeTimeout(timeOut, timeUnit);
        // This trust manager comes from the same default factory used to initialise the socket
        // factory's context, so both check chains alike. Element 0 must be an X509TrustManager.
        builder.sslSocketFactory(getSslSocketFactory(), (X509TrustManager) getDefaultTrustManagers()[0]);
        return builder.build();
    }

    public TrustManager[] getDefaultTrustManagers() {
        // Use the platform's default trust managers to validate certificate chains
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted roots.
            trustManagerFactory.init((KeyStore) null);
            return trustManagerFactory.getTrustManagers();
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            // Checked exceptions are rethrown unchecked, so callers need no handling.
            throw new IllegalStateException(e);
        }
    }

    public SSLSocketFactory getSslSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");

            sslContext.init(null, getDefaultTrustManagers(), new SecureRandom());

            return sslContext.getSocketFactory();

        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
            // On failure this returns null instead of throwing.
            return null;
        }
    }

    /**
     * Uses the default certificate checks
     *
     * @param timeOut The timeout in seconds.
     * @return Return builder.build().
     */
    public OkHttpClient getSafeOkHttpClient(int timeOut) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(timeOut, timeUnit);
        builder.readTimeout(timeOut, timeUnit);
        builder.writeTimeout(timeOut, timeUnit);

        // No socket factory is set, so OkHttp's default TLS setup applies.
        return builder.build();
    }
}
