/*
 * Stand-in for the gLite WMProxy service locator (not served by any registry): hands out the
 * in-process stand-ins of the WMProxy and its delegation port.
 */
package org.glite.wms.wmproxy;

import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.gridsite.www.namespaces.delegation_1.DelegationSoapBindingStub;

public class WMProxyLocator {

    public WMProxyStub getWMProxy_PortType(URL url) throws ServiceException {
        return new WMProxyStub(url);
    }

    public DelegationSoapBindingStub getWMProxyDelegation_PortType(URL url) throws ServiceException {
        return new DelegationSoapBindingStub();
    }
}
