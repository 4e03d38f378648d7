/*
 * Stand-in for the WMProxy StringAndLongType (not served by any registry): a name and a number.
 */
package org.glite.wms.wmproxy;

public class StringAndLongType {

    private final String name;
    private final long size;

    public StringAndLongType(String name, long size) {
        this.name = name;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
