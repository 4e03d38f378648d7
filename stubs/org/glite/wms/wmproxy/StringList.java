/*
 * Stand-in for the WMProxy StringList (not served by any registry).
 */
package org.glite.wms.wmproxy;

public class StringList {

    private final String[] item;

    public StringList(String[] item) {
        this.item = item;
    }

    public String[] getItem() {
        return item;
    }
}
