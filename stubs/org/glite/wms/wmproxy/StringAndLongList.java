/*
 * Stand-in for the WMProxy StringAndLongList (not served by any registry).
 */
package org.glite.wms.wmproxy;

public class StringAndLongList {

    private final StringAndLongType[] file;

    public StringAndLongList(StringAndLongType[] file) {
        this.file = file;
    }

    public StringAndLongType[] getFile() {
        return file;
    }
}
