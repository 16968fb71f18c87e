/*
 * Stand-in for the platform's business data service: one in-memory store of records by entity and
 * primary key (matched by its text). A load hands back a copy; only SaveServiceHelper.save writes.
 */
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    /** Records by entity name, then by the text of their primary key. */
    public static final Map<String, Map<String, DynamicObject>> STORE = new HashMap<>();

    /**
     * A copy of the entity's record with that primary key, or null.
     */
    public static DynamicObject loadSingle(Object pkValue, String entityName) {
        DynamicObject record = STORE.getOrDefault(entityName, Map.of()).get(String.valueOf(pkValue));
        return record == null ? null : record.copy();
    }

    /**
     * As loadSingle: the stand-in keeps no separate cache.
     */
    public static DynamicObject loadSingleFromCache(Object pkValue, String entityName) {
        return loadSingle(pkValue, entityName);
    }

    /**
     * Copies of the entity's records that meet every filter; all properties are loaded.
     */
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        return find(entityName, filters).map(DynamicObject::copy).toArray(DynamicObject[]::new);
    }

    static Stream<DynamicObject> find(String entityName, QFilter[] filters) {
        return STORE.getOrDefault(entityName, Map.of()).values().stream()
                .filter(record -> Arrays.stream(filters).allMatch(filter -> filter.test(record)));
    }
}
