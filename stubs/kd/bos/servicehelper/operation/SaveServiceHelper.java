/*
 * Stand-in for the platform's save service: stores copies of records in the in-memory store.
 */
package kd.bos.servicehelper.operation;

import java.util.HashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SaveServiceHelper {

    /**
     * Stores a copy of each record under its entity and primary key.
     */
    public static void save(DynamicObject[] records) {
        for (DynamicObject record : records) {
            BusinessDataServiceHelper.STORE.computeIfAbsent(record.getDataEntityType().getName(), name -> new HashMap<>())
                    .put(String.valueOf(record.getPkValue()), record.copy());
        }
    }
}
