/*
 * Stand-in for the gLite delegation library's GrDProxyGenerator (not served by any registry):
 * signs a PEM certificate request with the local proxy's key into a proxy certificate, through
 * jglobus.
 */
package org.glite.security.delegation;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import org.globus.gsi.X509Credential;
import org.globus.gsi.bc.BouncyCastleCertProcessingFactory;

public class GrDProxyGenerator {

    /** Hours the new proxy is valid. */
    private int lifetime = 12;

    public void setLifetime(int hours) {
        this.lifetime = hours;
    }

    /**
     * Returns, as PEM, the proxy certificate signed for the request, followed by the local proxy's
     * chain.
     */
    public byte[] x509MakeProxyCert(byte[] certReq, byte[] localProxy, String cnValue)
            throws GeneralSecurityException, IOException {
        X509Credential signer = new X509Credential(new ByteArrayInputStream(localProxy));
        X509Certificate[] chain = signer.getCertificateChain();
        X509Certificate proxy = BouncyCastleCertProcessingFactory.getDefault().createCertificate(
                new ByteArrayInputStream(GrDPX509Util.pemToDer(certReq)), chain[0],
                signer.getPrivateKey(), lifetime * 3600, signer.getProxyType());

        StringBuilder pem = new StringBuilder(GrDPX509Util.toPem("CERTIFICATE", proxy.getEncoded()));
        for (X509Certificate cert : chain)
            pem.append(GrDPX509Util.toPem("CERTIFICATE", cert.getEncoded()));
        return pem.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
