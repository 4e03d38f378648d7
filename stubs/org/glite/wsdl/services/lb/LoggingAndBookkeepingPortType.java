/*
 * Stand-in for the gLite Logging and Bookkeeping server (not served by any registry), a plain
 * in-process stand-in: it reads a job's state from the WMS stand-in's folder. Submitted after
 * register, Waiting after start, Done once the job's output folder holds files.
 */
package org.glite.wsdl.services.lb;

import java.io.File;
import java.rmi.RemoteException;

import org.glite.wms.wmproxy.WMProxyStub;
import org.glite.wsdl.types.lb.JobFlags;
import org.glite.wsdl.types.lb.JobStatus;

public class LoggingAndBookkeepingPortType {

    public JobStatus jobStatus(String jobId, JobFlags flags) throws RemoteException {
        File dir = WMProxyStub.jobDir(jobId);
        if (new File(dir, "output").list().length > 0)
            return new JobStatus("Done");
        return new JobStatus(new File(dir, "started").exists() ? "Waiting" : "Submitted");
    }
}
