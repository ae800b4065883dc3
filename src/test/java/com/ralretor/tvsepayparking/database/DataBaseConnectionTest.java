package com.ralretor.tvsepayparking.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ralretor.tvsepayparking.objects.tariff.VehicleCapacity;
import com.ralretor.tvsepayparking.objects.tarrifplan.Data;
import com.ralretor.tvsepayparking.objects.tarrifplan.ParkingSlot;
import com.ralretor.tvsepayparking.objects.tarrifplan.TarrifModelPlan;
import com.ralretor.tvsepayparking.util.GlobalConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The database rules the entry, exit and upload jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBaseConnectionTest {

    private DataBaseConnection db;

    @Before
    public void setUp() {
        GlobalConstant.ENGRAVED_ID_HEX = "CARD7";
        db = DataBaseConnection.getDataBaseInstance(RuntimeEnvironment.getApplication());
    }

    /** An entry as PPF.3 stores it (IN, not yet uploaded). */
    private void enter(String token, String vehicleNo) {
        db.insertInVehicleData("D1", 3, 4, "11", "Four Wheeler", "General", "R1", token, vehicleNo, "Shift A",
                "01-01-2025 at 10:00", "", "", "", "", "", "", "", "", "SN1", "CASH", "", "RK1", true, "IN", "ST1",
                "50", "Ravi", "99999", "late", "r@x.in", "Dev", "88888", "d@x.in", "Single", "0.0", "0.0", "0.0", "R1", "0.0", "0.0");
    }

    private void exit(int rowId, String token, String vehicleNo) {
        db.updateReceiptDetails(rowId, token, vehicleNo, "01-01-2025 at 12:00", "2 hrs", 40, 40, 0, "T1", "CASH", 0, 0, 0, "OUT", "2", "General");
    }

    @Test
    public void entryIsFoundByNumberInsideAndExitFreesIt() {
        enter("G00012", "KA01AB1234");

        ArrayList<String> found = db.getSameVehicleDetailsFromNumber("ka01 ab1234");
        assertEquals(1, found.size());
        String[] fields = found.get(0).split("~");
        // the order ParkingPaymentFragment reads: token, type, number, row id, in time, slot, random key,
        // payment, upload key, terminal, card, advance, name, contact, remark, email, driver name/contact/email
        assertArrayEquals(new String[]{"G00012", "Four Wheeler", "KA01AB1234", fields[3], "01-01-2025 at 10:00", "General", "RK1",
                "CASH", "0", "SN1", "CARD7", "50", "Ravi", "99999", "late", "r@x.in", "Dev", "88888", "d@x.in"}, fields);
        int rowId = Integer.parseInt(fields[3]);
        assertEquals(1, db.checkVehicleIn("KA01AB1234"));
        assertEquals(1, db.getSameVehicleDetailsFromNumberForCard("KA01AB1234", "00012").size());
        assertEquals(0, db.getSameVehicleDetailsFromNumberForCard("KA01AB1234", "G00013").size());
        assertEquals("01-01-2025 at 10:00", db.getInTime("KA01 AB1234", found.get(0)));

        exit(rowId, "G00012", "KA01AB1234");
        assertEquals(0, db.getSameVehicleDetailsFromNumber("KA01AB1234").size());
        assertEquals(0, db.checkVehicleIn("KA01AB1234"));
    }

    @Test
    public void capacityMovesByOneEachWayAndPlanReplacesRows() {
        db.insertVehicleCapacity(new ArrayList<>(Arrays.asList(capacity("Four Wheeler", 10), capacity("Two Wheeler", 20))));
        db.insertVehicleCapacity(new ArrayList<>(Arrays.asList(capacity("Four Wheeler", 10), capacity("Two Wheeler", 20))));
        assertEquals(2, db.getVehicleCapacity().size());

        // callers read the free places, then write them back one less (entry) or one more (exit)
        db.updateVehicleCapacity("Four Wheeler", available("Four Wheeler") - 1);
        db.updateVehicleCapacity("Four Wheeler", available("Four Wheeler") - 1);
        assertEquals(8, available("Four Wheeler"));
        db.updateVehicleCapacity("four wheeler", available("Four Wheeler") + 1);
        assertEquals(9, available("Four Wheeler"));
        assertEquals(20, available("Two Wheeler"));
        assertEquals(10, db.getVehicleCapacity().get(0).getVehicleCapacity());
    }

    @Test
    public void planCostListEndsWithTheLongestSlot() {
        // the tariff reply as the backend sends it ("h.mm" bounds, JSON numbers and booleans)
        String reply = "{\"status\":0,\"data\":{\"ID\":7,\"DayStartTime\":\"00:00:00\",\"DayEndTime\":\"23:59:59\",\"ParkingSlots\":["
                + slotJson("General", "6.01", "24.00", 40) + "," + slotJson("General", "0", "2.00", 10) + ","
                + slotJson("Monthly", "0", "24", 500) + "," + slotJson("General", "2.01", "6.00", 20) + "],"
                + "\"Vehiclecounts\":[{\"VehicleType\":\"Four Wheeler\",\"VehicleCapacity\":20,\"VehicleTypeID\":4}]}}";
        Data plan = new Gson().fromJson(reply, TarrifModelPlan.class).getData();
        assertEquals(1, plan.getVehiclecounts().size());
        db.insertTariffData(plan.getParkingSlots());

        List<Double> order = new ArrayList<>();
        for (ParkingSlot s : db.getTotalPlanCostList("four wheeler", "General")) {
            order.add(s.getCost());
        }
        // "24.00" (1440 min) last, though it sorts before "6.00" as text
        assertEquals(Arrays.asList(10.0, 20.0, 40.0), order);
        assertEquals(40.0, db.getGeneralSlotList("General", "Four Wheeler").get(0).getCost(), 0);
        assertEquals("101", db.getMonthlySlotList("Four Wheeler", "101").get(0).getPlanID());
        assertEquals("false", db.getMonthlySlotList("Four Wheeler", "-1").get(0).getIsTimeBase());
        assertEquals(4, db.getTotalCurrentPlanCostList("Four Wheeler").size());
        assertEquals(101, DataBaseHandler.getShiftPlanID(RuntimeEnvironment.getApplication()));

        db.insertTariffData(plan.getParkingSlots().subList(0, 1));
        assertEquals(1, db.getTotalPlanCostList("Four Wheeler", "General").size());
    }

    @Test
    public void pendingCountFollowsUploadStatus() {
        enter("G00012", "KA01AB1234");
        enter("M00001", "TN09XY0001");
        assertEquals(1, db.getTotalRecordCount());
        assertEquals(1, db.getFailedmPassRecords().size());

        // the IN upload: the app passes the bare token and the spaced number
        db.updateEntryID("00012", "E77", "Four Wheeler");
        db.updateEntryStatus2("00012", "Four Wheeler", true, "KA01 AB1234");
        assertEquals(0, db.getTotalRecordCount());
        assertEquals("1", db.getSameVehicleDetailsFromNumber("KA01AB1234").get(0).split("~")[8]);
        assertEquals("E77", db.getEntryIDFromToken("G00012", "Four Wheeler"));

        // an exit is pending again until its upload succeeds and the record is deleted
        int rowId = Integer.parseInt(db.getSameVehicleDetailsFromNumber("KA01AB1234").get(0).split("~")[3]);
        exit(rowId, "G00012", "KA01AB1234");
        assertEquals(1, db.getTotalRecordCount());
        db.updateEntryStatus("G00012", "Four Wheeler", true, "KA01AB1234");
        assertEquals(0, db.getTotalRecordCount());
        db.deleteRowId("E77");
        assertEquals("", db.getInTime("KA01AB1234", "G00012"));
        assertTrue(db.getFailedmPassRecords().contains("M00001"));
    }

    private static VehicleCapacity capacity(String type, int places) {
        VehicleCapacity capacity = new VehicleCapacity();
        capacity.setVehicleType(type);
        capacity.setVehicleCapacity(places);
        capacity.setAvailableCount(places);
        return capacity;
    }

    private int available(String type) {
        for (VehicleCapacity capacity : db.getVehicleCapacity()) {
            if (capacity.getVehicleType().equals(type)) {
                return capacity.getAvailableCount();
            }
        }
        return -1;
    }

    private static String slotJson(String slotType, String min, String max, double cost) {
        return "{\"VehicleType\":\"Four Wheeler\",\"VehicleTypeID\":4,\"PlanID\":101,\"ParkingSlotType\":\"" + slotType
                + "\",\"MinTime\":\"" + min + "\",\"MaxTime\":\"" + max + "\",\"Cost\":" + cost + ",\"IsTimeBase\":false}";
    }
}
