/*
 * Stand-in for the browser core (not the real implementation): reads X.509 certificates.
 */
package com.teamdev.jxbrowser.net.tls;

import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Reads X.509 certificates.
 */
public final class X509Certificates {

    private X509Certificates() {
    }

    /**
     * Reads a certificate from the given stream of DER or PEM encoded bytes.
     *
     * @throws CertificateException if the bytes are not a certificate
     */
    public static X509Certificate of(InputStream in) throws CertificateException {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
    }
}
