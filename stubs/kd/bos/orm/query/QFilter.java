/*
 * Stand-in for the platform's QFilter: a condition "=" or "in" on one property, evaluated by the
 * in-memory store on each record. Values match by their text, as primary keys do.
 */
package kd.bos.orm.query;

import java.util.Collection;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;

    /**
     * A condition: property cp value, where cp is "=" or "in" (value then a collection).
     */
    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    /**
     * Whether the record meets the condition.
     */
    public boolean test(DynamicObject record) {
        String actual = String.valueOf(record.get(property));
        if ("in".equals(cp)) {
            return ((Collection<?>) value).stream().anyMatch(item -> String.valueOf(item).equals(actual));
        }
        return String.valueOf(value).equals(actual);
    }
}
