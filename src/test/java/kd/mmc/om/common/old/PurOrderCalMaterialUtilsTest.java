package kd.mmc.om.common.old;

import static kd.mmc.om.common.old.PurOrderCalMaterialExample.componentList;
import static kd.mmc.om.common.old.PurOrderCalMaterialExample.record;
import static kd.mmc.om.common.old.PurOrderCalMaterialExample.stockRow;
import static kd.mmc.om.common.old.PurOrderCalMaterialExample.unit;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import kd.bd.mpdm.common.mftorder.enums.QtyTypeEnum;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.botp.BFTrackerServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import org.junit.jupiter.api.Test;

class PurOrderCalMaterialUtilsTest {

    private static final String REGULAR = QtyTypeEnum.REGULAR.getValue();
    private static final BigDecimal QTY = new BigDecimal("100");
    /**
     * Starts above every id the example saves (10 to 50), so saveOrder and these records can live
     * in one store; being static, it keeps rising across all tests of a run.
     */
    private static long nextId = 1000;

    private static void save(DynamicObject... records) {
        SaveServiceHelper.save(records);
    }

    private static DynamicObject order(String controlscope) {
        DynamicObject transactionType = record("mpdm_transactout", nextId++);
        transactionType.set("controlscope", controlscope);
        DynamicObject order = record("pm_om_purorderbill", nextId++);
        // The order keeps only the transaction type's primary key, and both are saved so the type
        // can be found by that key.
        order.set("transactiontype", transactionType.getPkValue());
        save(transactionType, order);
        return order;
    }

    /** Runs calMaterialqty for a saved component list of these rows, with a bill of that status downstream. */
    private static Map<String, Object> calc(String controlscope, String billstatus, DynamicObject... rows) {
        DynamicObject unit = unit(nextId++, 2, "1");
        // Arguments run left to right, so the list takes one id and its orderentryid the next,
        // e.g. 1001 and 1002; that entry id belongs to no saved order line.
        DynamicObject componentList = componentList(nextId++, nextId++, rows);
        save(unit, componentList);
        // A null status means no bill is saved or linked downstream of the list.
        if (billstatus != null) {
            DynamicObject materialReq = record("im_mdc_omproorder", nextId++);
            materialReq.set("billstatus", billstatus);
            save(materialReq);
            // The ids were set as long and so are held as Long, which the casts rely on.
            BFTrackerServiceHelper.link("om_componentlist", (Long) componentList.getPkValue(),
                    "im_mdc_omproorder", (Long) materialReq.getPkValue());
        }
        return PurOrderCalMaterialUtils.calMaterialqty(componentList, QTY, unit, order(controlscope));
    }

    private static BigDecimal pick(String controlscope, DynamicObject... rows) {
        return (BigDecimal) calc(controlscope, null, rows).get("qty");
    }

    /** A regular, fully issued row worth ratio percent of the line. */
    private static DynamicObject worth(String ratio, long priority, String replacePlanId, String replaceGroupId) {
        // Issued 10 of a demand of 10, so a regular row is fully issued and its worth rests on the
        // use ratio alone.
        DynamicObject row = stockRow(nextId++, REGULAR, "10", "10");
        row.set("useratio", new BigDecimal(ratio));
        row.set("priority", priority);
        if (replacePlanId != null) {
            DynamicObject replacePlan = new DynamicObject("replaceplan");
            replacePlan.set("id", replacePlanId);
            row.set("replaceplan", replacePlan);
        }
        // May be null, empty or a group name; the groups test uses the null and empty cases as
        // separate rows.
        row.set("newreplacegroupid", replaceGroupId);
        return row;
    }

    private static BigDecimal pickByEntry(DynamicObject row, String precisionaccount) {
        // Precision 0 makes every result a whole number, so the rounding mode set by
        // precisionaccount shows in the result.
        DynamicObject unit = unit(nextId++, 0, precisionaccount);
        save(unit);
        return PurOrderCalMaterialUtils.calPickQtyByEntry(row, QTY, unit, false);
    }

    private static void assertQty(String expected, Object actual) {
        assertEquals(0, new BigDecimal(expected).compareTo((BigDecimal) actual), expected + " vs " + actual);
    }

    @Test
    void calMaterialSavesPickingOnLinkedLinesOfPurchaseOrdersOnly() {
        PurOrderCalMaterialExample.saveOrder();
        long orderId = PurOrderCalMaterialExample.ORDER_ID;
        // An entity name other than pm_om_purorderbill must leave the saved order untouched.
        PurOrderCalMaterialUtils.calMaterial("pm_purorderbill", orderId);
        assertNull(BusinessDataServiceHelper.loadSingle(orderId, "pm_om_purorderbill")
                .getDynamicObjectCollection("billentry").get(0).get("pickingpairs"));

        PurOrderCalMaterialUtils.calMaterial("pm_om_purorderbill", orderId);
        List<DynamicObject> lines = BusinessDataServiceHelper.loadSingle(orderId, "pm_om_purorderbill")
                .getDynamicObjectCollection("billentry");
        // Row 41 allows the whole 100 and row 42 allows 30 of 50, that is 60, so the lesser 60
        // wins, with two decimals from the unit's precision 2.
        assertEquals(new BigDecimal("60.00"), lines.get(0).get("pickingpairs"));
        assertEquals("B", lines.get(0).get("pickstatus"));
        assertNull(lines.get(1).get("pickingpairs"));
        assertNull(lines.get(1).get("pickstatus"));
    }

    @Test
    void calMaterialqtyGivesQtyAndStatuses() {
        // One fully issued regular row allows the whole 100, and both statuses are then C.
        Map<String, Object> result = calc("A", null, stockRow(nextId++, REGULAR, "5", "5"));
        assertQty("100", result.get("qty"));
        assertEquals("C", result.get("reqstatus"));
        assertEquals("C", result.get("status"));
    }

    @Test
    void calPickQtyByEntryScalesNetIssueToTheLine() {
        DynamicObject row = stockRow(nextId++, "B", "10", "20");
        row.set("rejectedqty", new BigDecimal("2"));
        row.set("useratio", new BigDecimal("50"));
        // The expected 20 fits 8 net issued (10 less 2 rejected) of a demand of 20, times the
        // line's 100, at a use ratio of 50 percent.
        assertEquals(new BigDecimal("20"), pickByEntry(row, "1"));
    }

    @Test
    void getControlScopeReadsTheOrdersTransactionType() {
        assertEquals("B", PurOrderCalMaterialUtils.getControlScope(order("B")));
    }

    @Test
    void statusFollowsPickedQtyAndApprovedDownstreamBill() {
        String[][] cases = {
            // actissueqty of a non-regular row with demand 100, downstream bill status, reqstatus, status
            {"0", null, "A", "B"}, {"0", "C", "B", "B"}, {"0", "A", "A", "B"},
            {"40", null, "B", "B"}, {"120", null, "D", "D"}};
        for (String[] c : cases) {
            // A new component list each time keeps a bill linked in an earlier case from affecting
            // the next.
            Map<String, Object> result = calc("A", c[1], stockRow(nextId++, "B", c[0], "100"));
            assertEquals(c[2], result.get("reqstatus"), String.join(",", c));
            assertEquals(c[3], result.get("status"), String.join(",", c));
        }
    }

    @Test
    void onlyValidRowsCount() {
        // A counted row picks nothing and so bounds the line at zero; a skipped one leaves 100.
        Object[][] cases = {
            // controlscope, field, value, expected pick
            {"A", "issuemode", "C", "100"}, {"A", "isbackflush", "B", "100"}, {"B", "isbackflush", "B", "0"},
            {"B", "iskeypart", false, "100"}, {"A", "iskeypart", false, "0"},
            {"A", "demandqty", BigDecimal.ZERO, "100"}, {"A", "standqty", BigDecimal.ZERO, "100"}};
        for (Object[] c : cases) {
            DynamicObject row = worth("0", 1, null, "");
            row.set((String) c[1], c[2]);
            // As the cases show, the control scope decides whether a row counts: under A a
            // backflushed row is skipped and a non-key row counts, under B the reverse.
            assertQty((String) c[3], pick((String) c[0], worth("100", 1, null, ""), row));
        }
    }

    @Test
    void groupsAddPrioritiesAndTheLeastGroupBoundsTheLine() {
        // Group G: priority 1 rows worth 6 and 4, priority 2 worth 3, so 7; plan P alone: 9.
        assertQty("7", pick("A", worth("6", 1, "P", "G"), worth("4", 1, null, "G"),
                worth("3", 2, null, "G"), worth("9", 1, "P", "")));
        // Rows with neither form groups of their own instead of adding up.
        assertQty("4", pick("A", worth("4", 1, null, ""), worth("4", 2, null, null)));
    }

    @Test
    void regularRowsCountOnlyOnceFullyIssued() {
        // A regular row short by even 1 of 100 allows nothing.
        assertQty("0", pickByEntry(stockRow(nextId++, REGULAR, "99", "100"), "1"));
        DynamicObject row = stockRow(nextId++, REGULAR, "90", "100");
        row.set("feedingqty", new BigDecimal("10"));
        // Fed quantity adds to issued, so 90 plus 10 counts as full issue.
        assertQty("100", pickByEntry(row, "1"));
    }

    @Test
    void otherRowsRoundByPrecisionAccount() {
        // 2 of 3 issued: 66.67, 1 of 3: 33.33, before rounding to the unit's precision 0.
        assertQty("66", pickByEntry(stockRow(nextId++, "B", "2", "3"), "2"));
        // With precisionaccount 2 the 66.67 went down to 66, and with 3 the 33.33 goes up to 34.
        assertQty("34", pickByEntry(stockRow(nextId++, "B", "1", "3"), "3"));
        // Account 1 rounds to the nearest: 66.67 gives 67 and 33.33 gives 33.
        assertQty("67", pickByEntry(stockRow(nextId++, "B", "2", "3"), "1"));
        assertQty("33", pickByEntry(stockRow(nextId++, "B", "1", "3"), "1"));
        DynamicObject row = stockRow(nextId++, "B", "2", "3");
        row.set("fixscrap", new BigDecimal("3"));
        // A fixed scrap of 3 leaves nothing, while 1 lets the 2 issued cover the whole line.
        assertQty("0", pickByEntry(row, "1"));
        row.set("fixscrap", new BigDecimal("1"));
        assertQty("100", pickByEntry(row, "1"));
    }
}
