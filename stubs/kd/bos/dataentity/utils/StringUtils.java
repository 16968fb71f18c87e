/*
 * Stand-in for the platform's StringUtils, with the one member PurOrderCalMaterialUtils calls.
 */
package kd.bos.dataentity.utils;

public class StringUtils {

    /**
     * True when s is neither null nor empty.
     */
    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
