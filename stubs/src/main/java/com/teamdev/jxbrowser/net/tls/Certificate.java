/*
 * Stand-in for the browser core (not the real implementation): a client certificate.
 */
package com.teamdev.jxbrowser.net.tls;

import com.google.common.base.Preconditions;

/**
 * A client certificate that can be sent to a server.
 */
public final class Certificate {

    private final byte[] derEncodedValue;

    private Certificate(byte[] derEncodedValue) {
        this.derEncodedValue = derEncodedValue;
    }

    /**
     * Creates a certificate from its DER encoded bytes.
     */
    public static Certificate of(byte[] derEncodedValue) {
        return new Certificate(Preconditions.checkNotNull(derEncodedValue).clone());
    }

    /**
     * The DER encoded bytes of the certificate.
     */
    public byte[] derEncodedValue() {
        return derEncodedValue.clone();
    }
}
