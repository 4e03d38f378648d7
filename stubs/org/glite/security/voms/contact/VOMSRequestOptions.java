/*
 * Stand-in for the VOMS client's VOMSRequestOptions (not served by any registry): the VO and
 * FQANs a proxy is asked for.
 */
package org.glite.security.voms.contact;

import java.util.ArrayList;
import java.util.List;

public class VOMSRequestOptions {

    private String voName;
    private final List<String> fqans = new ArrayList<String>();

    public void setVoName(String voName) {
        this.voName = voName;
    }

    public void addFQAN(String fqan) {
        fqans.add(fqan);
    }

    public String toString() {
        return "VO " + voName + ", FQANs " + fqans;
    }
}
