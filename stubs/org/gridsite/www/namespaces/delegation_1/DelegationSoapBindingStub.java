/*
 * Stand-in for the GridSite delegation port's client stub (not served by any registry), part of
 * the in-process WMS stand-in: makes a fresh key pair and its PEM certificate request, through
 * jglobus, and keeps the key pair for the delegation id in the stand-in's state folder.
 */
package org.gridsite.www.namespaces.delegation_1;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;

import org.glite.security.delegation.GrDPX509Util;
import org.glite.wms.wmproxy.WMProxyStub;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.globus.gsi.bc.BouncyCastleCertProcessingFactory;

public class DelegationSoapBindingStub {

    public String getProxyReq(String delegationId) throws RemoteException {
        try {
            // jglobus signs the request through the BouncyCastle provider
            Security.addProvider(new BouncyCastleProvider());
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            byte[] request = BouncyCastleCertProcessingFactory.getDefault().createCertificateRequest("CN=proxy", pair);
            WMProxyStub.delegation(delegationId, "").getParentFile().mkdirs();
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(WMProxyStub.delegation(delegationId, ".key")))) {
                out.writeObject(pair);
            }
            return GrDPX509Util.toPem("CERTIFICATE REQUEST", request);
        } catch (Exception e) {
            throw new RemoteException("could not make a proxy request", e);
        }
    }
}
