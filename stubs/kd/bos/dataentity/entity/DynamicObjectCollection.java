/*
 * Stand-in for the platform's DynamicObjectCollection: the rows of an entry, as a plain list.
 */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {
}
