/*
 * Stand-in for the LB JobFlags type (not served by any registry): what a status query asks for.
 */
package org.glite.wsdl.types.lb;

public class JobFlags {

    private final JobFlagsValue[] flag;

    public JobFlags(JobFlagsValue[] flag) {
        this.flag = flag;
    }
}
