/*
 * Stand-in for the platform's query service, answered from the in-memory store.
 */
package kd.bos.servicehelper;

import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    /**
     * Whether any record of the entity meets every filter.
     */
    public static boolean exists(String entityName, QFilter[] filters) {
        return BusinessDataServiceHelper.find(entityName, filters).findAny().isPresent();
    }
}
