/*
 * Stand-in for the platform's DynamicObject: one record of an entity, holding named values. Written
 * for PurOrderCalMaterialUtils only; the platform itself is not part of this project.
 */
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class DynamicObject {

    private final EntityType entityType;
    private final Map<String, Object> values = new HashMap<>();

    /**
     * An empty record of the named entity (or entry).
     */
    public DynamicObject(String entityName) {
        this.entityType = new EntityType(entityName);
    }

    /**
     * The record's entity type.
     */
    public EntityType getDataEntityType() {
        return entityType;
    }

    /**
     * The value stored under name, or null.
     */
    public Object get(String name) {
        return values.get(name);
    }

    /**
     * Stores value under name.
     */
    public void set(String name, Object value) {
        values.put(name, value);
    }

    /**
     * The value's text, or null when unset.
     */
    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    /**
     * True only when the value is Boolean.TRUE.
     */
    public boolean getBoolean(String name) {
        return Boolean.TRUE.equals(get(name));
    }

    /**
     * The value as an int.
     */
    public int getInt(String name) {
        return ((Number) get(name)).intValue();
    }

    /**
     * The value as a BigDecimal, or null when unset.
     */
    public BigDecimal getBigDecimal(String name) {
        return (BigDecimal) get(name);
    }

    /**
     * The referenced record stored under name, or null.
     */
    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    /**
     * The rows of the entry under name; an empty collection is created on first use.
     */
    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) values.computeIfAbsent(name, key -> new DynamicObjectCollection());
    }

    /**
     * The primary key, held under id.
     */
    public Object getPkValue() {
        return get("id");
    }

    /**
     * A deep copy, as a load from or a save to the store makes.
     */
    public DynamicObject copy() {
        DynamicObject copy = new DynamicObject(entityType.getName());
        values.forEach((name, value) -> copy.set(name, copyOf(value)));
        return copy;
    }

    private static Object copyOf(Object value) {
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).copy();
        }
        if (value instanceof DynamicObjectCollection) {
            DynamicObjectCollection rows = new DynamicObjectCollection();
            ((DynamicObjectCollection) value).forEach(row -> rows.add(row.copy()));
            return rows;
        }
        return value;
    }

    /**
     * The name of a record's entity.
     */
    public static class EntityType {

        private final String name;

        EntityType(String name) {
            this.name = name;
        }

        /**
         * The entity's name.
         */
        public String getName() {
            return name;
        }
    }
}
