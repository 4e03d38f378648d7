/*
 * Stand-in for the gLite LB service locator (not served by any registry): hands out the
 * in-process LB stand-in.
 */
package org.glite.wsdl.services.lb;

import java.net.URL;

import javax.xml.rpc.ServiceException;

public class LoggingAndBookkeepingLocator {

    public LoggingAndBookkeepingPortType getLoggingAndBookkeeping(URL url) throws ServiceException {
        return new LoggingAndBookkeepingPortType();
    }
}
