/*
 * Stand-in for the LB JobStatus type (not served by any registry): the state of a job.
 */
package org.glite.wsdl.types.lb;

public class JobStatus {

    private final String state;

    public JobStatus(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
