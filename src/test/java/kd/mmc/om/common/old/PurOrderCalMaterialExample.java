/*
 * The start: does the host's part on the stand-in store (saves a transaction type, a measure unit, a
 * two-line purchase order, a component list for its first line and an approved bill downstream of
 * that list), runs calMaterial and prints each line as saved.
 */
package kd.mmc.om.common.old;

import java.math.BigDecimal;

import kd.bd.mpdm.common.mftorder.enums.QtyTypeEnum;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.botp.BFTrackerServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class PurOrderCalMaterialExample {

    static final long ORDER_ID = 30L;

    /**
     * Saves the example's data and runs calMaterial on its purchase order.
     */
    public static void main(String[] args) {
        saveOrder();
        PurOrderCalMaterialUtils.calMaterial("pm_om_purorderbill", ORDER_ID);
        DynamicObject order = BusinessDataServiceHelper.loadSingle(ORDER_ID, "pm_om_purorderbill");
        for (DynamicObject line : order.getDynamicObjectCollection("billentry")) {
            System.out.println("line " + line.getPkValue() + ": qty " + line.get("qty") + ", pickingpairs "
                    + line.get("pickingpairs") + ", pickstatus " + line.get("pickstatus"));
        }
    }

    /**
     * Saves an order whose line 31 has a component list and whose line 32 has none.
     */
    static void saveOrder() {
        DynamicObject transactionType = record("mpdm_transactout", 10L);
        transactionType.set("controlscope", "A");
        DynamicObject unit = unit(20L, 2, "1");
        DynamicObject order = record("pm_om_purorderbill", ORDER_ID);
        order.set("transactiontype", 10L);
        order.getDynamicObjectCollection("billentry").add(line(31L, "100", unit));
        order.getDynamicObjectCollection("billentry").add(line(32L, "50", unit));
        // Row 41 is regular and fully issued; row 42 has 30 of its 50 issued, so it bounds the line.
        DynamicObject componentList = componentList(40L, 31L,
                stockRow(41L, QtyTypeEnum.REGULAR.getValue(), "100", "100"), stockRow(42L, "B", "30", "50"));
        DynamicObject materialReq = record("im_mdc_omproorder", 50L);
        materialReq.set("billstatus", "C");
        SaveServiceHelper.save(new DynamicObject[]{transactionType, unit, order, componentList, materialReq});
        BFTrackerServiceHelper.link("om_componentlist", 40L, "im_mdc_omproorder", 50L);
    }

    static DynamicObject record(String entityName, long id) {
        DynamicObject record = new DynamicObject(entityName);
        record.set("id", id);
        return record;
    }

    static DynamicObject unit(long id, int precision, String precisionaccount) {
        DynamicObject unit = record("bd_measureunits", id);
        unit.set("precision", precision);
        unit.set("precisionaccount", precisionaccount);
        return unit;
    }

    static DynamicObject line(long id, String qty, DynamicObject unit) {
        DynamicObject line = record("billentry", id);
        line.set("qty", new BigDecimal(qty));
        line.set("baseunit", unit);
        return line;
    }

    static DynamicObject componentList(long id, long orderEntryId, DynamicObject... rows) {
        DynamicObject componentList = record("om_componentlist", id);
        componentList.set("orderentryid", orderEntryId);
        for (DynamicObject row : rows) {
            componentList.getDynamicObjectCollection("stockentry").add(row);
        }
        return componentList;
    }

    /**
     * A key-part row of priority 1 in no replace group, using all of its standard quantity.
     */
    static DynamicObject stockRow(long id, String qtytype, String actissueqty, String demandqty) {
        DynamicObject row = record("stockentry", id);
        row.set("priority", 1);
        row.set("replaceplan", null);
        row.set("newreplacegroupid", "");
        row.set("qtytype", qtytype);
        row.set("issuemode", "A");
        row.set("isbackflush", "A");
        row.set("iskeypart", true);
        row.set("actissueqty", new BigDecimal(actissueqty));
        row.set("feedingqty", BigDecimal.ZERO);
        row.set("rejectedqty", BigDecimal.ZERO);
        row.set("scrapqty", BigDecimal.ZERO);
        row.set("demandqty", new BigDecimal(demandqty));
        row.set("standqty", new BigDecimal(demandqty));
        row.set("useratio", new BigDecimal("100"));
        row.set("fixscrap", BigDecimal.ZERO);
        return row;
    }
}
