/*
 * Stand-in for the gLite JDL library's JobAd (not served by any registry): a job description,
 * read as an Ad.
 */
package org.glite.jdl;

public class JobAd extends Ad {
}
