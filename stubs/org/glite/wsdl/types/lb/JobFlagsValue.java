/*
 * Stand-in for the LB JobFlagsValue type (not served by any registry).
 */
package org.glite.wsdl.types.lb;

public enum JobFlagsValue {
    CLASSADS, CHILDSTAT, CHILDREN
}
