/*
 * Stand-in for the platform's bill tracker: which bills were made from which, from links that the
 * host records with link.
 */
package kd.bos.servicehelper.botp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class BFTrackerServiceHelper {

    private record Link(String sourceEntity, Long sourceId, String targetEntity, Long targetId) {
    }

    private static final List<Link> LINKS = new ArrayList<>();

    /**
     * Records that the target bill was made from the source bill.
     */
    public static void link(String sourceEntity, Long sourceId, String targetEntity, Long targetId) {
        LINKS.add(new Link(sourceEntity, sourceId, targetEntity, targetId));
    }

    /**
     * Target entity name to the ids of the bills made from the given source bills.
     */
    public static Map<String, HashSet<Long>> findTargetBills(String sourceEntity, Long[] sourceIds) {
        Map<String, HashSet<Long>> targets = new HashMap<>();
        List<Long> ids = Arrays.asList(sourceIds);
        for (Link link : LINKS) {
            if (link.sourceEntity().equals(sourceEntity) && ids.contains(link.sourceId())) {
                targets.computeIfAbsent(link.targetEntity(), name -> new HashSet<>()).add(link.targetId());
            }
        }
        return targets;
    }
}
