/*
 * Opens the helper over the bundled database for each test, with createDataBase then openDataBase.
 * It checks three groups of rules: device registration with the fixed password, the globals
 * filters where 0 means every row, and the unsent queues counted by getUpdatesToBeSent.
 */
package obtador.in.extrac;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules of the poll-day records, on the bundled database file.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    DataBaseHelper db;

    @Before
    public void open() throws Exception {
        // Robolectric gives each test a new application, so every test starts from the bundled
        // file's contents.
        db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        db.createDataBase();
        db.openDataBase();
    }

    /**
     * Reads one column from every row and closes the cursor; in these queries, index 0 is the
     * value and index 1 the number-name label.
     */
    static List<String> column(Cursor c, int index) {
        List<String> values = new ArrayList<>();
        while (c.moveToNext()) {
            values.add(c.getString(index));
        }
        c.close();
        return values;
    }

    @Test
    public void registrationAndPassword() {
        assertEquals("", db.isDeviceRegisterd());
        assertEquals(0, db.validateUser("pdm"));
        db.insertIMEIMaster("356938035643809", "7", "3", "2");
        assertEquals("7$3$2", db.isDeviceRegisterd());
        assertEquals(1, db.isRegisterd());
        // The password check passes only once a device is registered, and it is case-sensitive.
        assertEquals(1, db.validateUser("pdm"));
        assertEquals(0, db.validateUser("PDM"));
    }

    @Test
    public void zeroMeansAllAndListsPickTheirItems() {
        db.getWritableDatabase().execSQL("insert into dist values (1,'North'),(3,'East'),(7,'West')");
        db.getWritableDatabase().execSQL("insert into ac_list values (12,'Hill',1),(13,'Lake',1),(20,'Port',3)");
        db.getWritableDatabase().execSQL(
                "insert into master_partlist values (44,'School',12,1),(45,'Hall',12,1),(46,'Camp',13,1)");

        globals.dist = "0";
        // Zero lists every district, highest number first, with labels joined as number-name.
        assertEquals("[7-West, 3-East, 1-North]", column(db.getDist(), 1).toString());
        globals.dist = "3, 7";
        // A comma list picks just those numbers, with or without spaces after the commas.
        assertEquals("[7, 3]", column(db.getDist(), 0).toString());

        globals.dist_no = "1";
        globals.lac = "0";
        // dist_no picks the parent district, so Port, in district 3, is left out.
        assertEquals("[13-Lake, 12-Hill]", column(db.getAcList(), 1).toString());
        globals.lac = "20,12";
        assertEquals("[20, 12]", column(db.getAcList(), 0).toString());

        globals.lac_id = "12";
        globals.part_no = "0";
        // lac_id narrows the parts to ac 12, so Camp, under 13, is missing.
        assertEquals("[45-Hall, 44-School]", column(db.getPartlist(), 1).toString());
        globals.part_no = "44";
        assertEquals("[44]", column(db.getPartlist(), 0).toString());
    }

    @Test
    public void unsentQueuesCountUntilSent() {
        ContentValues ac = new ContentValues();
        ac.put("ac_no", 12);
        db.insertEvents(ac);
        db.insertPSBReport(ac);
        ContentValues vote = new ContentValues();
        vote.put("ac_no", 12);
        vote.put("serialinpart", 301);
        db.insertVotecast(vote);
        db.insertImagePath("psbuildings_image", "/img/1.jpg", "77.1", "28.6");
        db.insertBoothImagePath("booth_image", "/img/2.jpg", "2", "77.1", "28.6");
        ContentValues diary = new ContentValues();
        diary.put("PSNo", "45");
        db.insertOfficerDiary(diary);

        // There is one unsent row in each of seven queues; the update below shows that votecast is
        // the fourth column.
        assertEquals("[1, 1, 1, 1, 1, 1, 1]", counts());
        assertEquals(1, db.getCounter());
        ContentValues sent = new ContentValues();
        sent.put("uploaded", 1);
        db.update("votecast", sent, "serialinpart=301");
        assertEquals("[1, 1, 1, 0, 1, 1, 1]", counts());
        // After the update, getVoterImages returns nothing, while getReport still lists its unsent
        // row.
        assertEquals(0, column(db.getVoterImages(), 0).size());
        assertEquals(1, column(db.getReport(), 0).size());
        db.delete("pdm_event", null);
        // getCounter follows the pdm_event table, which insertEvents filled.
        assertEquals(0, db.getCounter());
    }

    String counts() {
        Cursor c = db.getUpdatesToBeSent();
        c.moveToFirst();
        List<Integer> counts = new ArrayList<>();
        for (int i = 0; i < c.getColumnCount(); i++) {
            counts.add(c.getInt(i));
        }
        c.close();
        return counts.toString();
    }
}
