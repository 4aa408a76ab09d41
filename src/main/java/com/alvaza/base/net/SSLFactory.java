/*
 * Supplies an X509TrustManager for TLS. Server chains must first pass the platform's default trust
 * check, and are then refused if the first certificate's issuer name is in a deny list. getManager
 * returns a one-element array holding that manager, which HttpClient casts directly. getFactory
 * wraps it into an SSLSocketFactory and returns null if the context cannot be set up. Client
 * chains only need a non-empty auth type and a non-null array.
 */
package com.alvaza.base.net;

import android.text.TextUtils;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLFactory {

    /**
     * 拒绝信任的证书颁发者名称列表
     */
    private static String[] VERIFY_HOST_NAME_ARRAY = new String[0];

    /**
     * A new SSLContext and factory are made on each call. On NoSuchAlgorithmException or
     * KeyManagementException, the error is printed and null is returned.
     */
    public static SSLSocketFactory getFactory() {
        TrustManager[] manager = getManager();

        SSLSocketFactory factory = null;
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, manager, new SecureRandom());
            factory = sc.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return factory;
    }

    /**
     * 获取系统默认的证书校验器
     */
    private static X509TrustManager getDefaultTrustManager() throws CertificateException {
        // A new default factory is built on every call, and so on every server check; a null
        // KeyStore makes it load the system trust store. Any failure, or the absence of an
        // X509TrustManager, becomes a CertificateException, which fails the handshake.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            throw new CertificateException(e);
        } catch (KeyStoreException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException();
    }

    public static TrustManager[] getManager() {
        return new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType)
                            throws CertificateException {
                        if (TextUtils.isEmpty(authType) || null == x509Certificates) {
                            throw new CertificateException();
                        }
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType)
                            throws CertificateException {
                        // An empty or null chain is rejected before any other check.
                        if (null == x509Certificates || x509Certificates.length < 1) {
                            throw new CertificateException();
                        }

                        // 先用系统默认的方式校验证书链
                        getDefaultTrustManager().checkServerTrusted(x509Certificates, authType);

                        // The default check throws on an untrusted chain, so this issuer test runs
                        // only for chains the platform already trusts.
                        Principal principal = x509Certificates[0].getIssuerDN();
                        // A missing issuer or an empty issuer name is accepted without the list
                        // check.
                        if (null == principal) {
                            return;
                        }

                        String name = principal.getName();

                        if (TextUtils.isEmpty(name)) {
                            return;
                        }

                        if (Arrays.asList(VERIFY_HOST_NAME_ARRAY).contains(name)) {
                            throw new CertificateException();
                        }
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        // An empty array is returned rather than the default manager's issuers.
                        return new X509Certificate[0];
                    }
                }
        };
    }
}
