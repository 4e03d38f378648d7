/*
 * Stand-in for the WMProxy JobIdStructType (not served by any registry): a job id, its node name
 * and its children.
 */
package org.glite.wms.wmproxy;

public class JobIdStructType {

    private final String id;
    private final String name;
    private final JobIdStructType[] childrenJob;

    public JobIdStructType(String id, String name, JobIdStructType[] childrenJob) {
        this.id = id;
        this.name = name;
        this.childrenJob = childrenJob;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public JobIdStructType[] getChildrenJob() {
        return childrenJob;
    }
}
