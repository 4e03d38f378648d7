/*
 * Stand-in for the VOMS client's VOMSProxyInit (not served by any registry). It makes the proxy
 * for real, through jglobus, from the user's certificate and key in the PKCS12 file that the
 * PKCS12_USER_CERT system property names, and writes it as PEM (proxy certificate, key, user
 * certificate; jglobus leaves out a self-signed one, as it does CA certificates). The VOMS server is a sign-in service and is not contacted: no attribute
 * certificate is fetched, and the VO and FQANs asked for are only printed.
 */
package org.glite.security.voms.contact;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.globus.gsi.GSIConstants;
import org.globus.gsi.X509Credential;
import org.globus.gsi.bc.BouncyCastleCertProcessingFactory;

public class VOMSProxyInit {

    private final char[] password;
    private String proxyOutputFile;
    /** Seconds the proxy is valid. */
    private int proxyLifetime = 12 * 3600;

    private VOMSProxyInit(String password) {
        this.password = password.toCharArray();
    }

    public static VOMSProxyInit instance(String password) {
        return new VOMSProxyInit(password);
    }

    public void setProxyOutputFile(String proxyOutputFile) {
        this.proxyOutputFile = proxyOutputFile;
    }

    public void setProxyLifetime(int seconds) {
        this.proxyLifetime = seconds;
    }

    public void getVomsProxy(Collection<VOMSRequestOptions> options) throws RemoteException {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("PKCS12_USER_CERT"))) {
                store.load(in, password);
            }
            for (String alias : Collections.list(store.aliases())) {
                if (!store.isKeyEntry(alias))
                    continue;
                Certificate[] chain = store.getCertificateChain(alias);
                X509Credential proxy = BouncyCastleCertProcessingFactory.getDefault().createCredential(
                        Arrays.copyOf(chain, chain.length, X509Certificate[].class),
                        (PrivateKey) store.getKey(alias, password), 2048, proxyLifetime,
                        GSIConstants.CertificateType.GSI_4_IMPERSONATION_PROXY);
                try (OutputStream out = new FileOutputStream(proxyOutputFile)) {
                    proxy.save(out);
                }
                for (VOMSRequestOptions option : options)
                    System.out.println("No VOMS server here: proxy made without attributes for " + option);
                return;
            }
            throw new RemoteException("no key in " + System.getProperty("PKCS12_USER_CERT"));
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new RemoteException("could not make the proxy", e);
        }
    }
}
