/*
 * Checks the globals helpers that fill spinners and lists from a value-label cursor, and the
 * shapes of its time stamps.
 */
package obtador.in.extrac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.MatrixCursor;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class globalsTest {

    /**
     * Two rows in ascending order, so the fillers' reversal shows in which item comes first.
     */
    static MatrixCursor rows() {
        MatrixCursor c = new MatrixCursor(new String[] { "value", "label" });
        c.addRow(new Object[] { 44, "44-School" });
        c.addRow(new Object[] { 45, "45-Hall" });
        return c;
    }

    @Test
    public void fillersShowLabelsNewestFirstAndKeepValues() {
        Context context = RuntimeEnvironment.getApplication();
        Spinner spinner = new Spinner(context);
        MatrixCursor c = rows();
        globals.fillSpinnerTextValue(spinner, c, context);
        textValue first = (textValue) spinner.getAdapter().getItem(0);
        assertEquals("45-Hall", first.toString());
        assertEquals(45, first.value);
        // The filler closes the cursor it was given, so each call below needs fresh rows.
        assertTrue(c.isClosed());

        globals.fillSpinnerTextValueString(spinner, rows(), context);
        assertEquals("45", ((textValueString) spinner.getAdapter().getItem(0)).value);

        ListView list = new ListView(context);
        globals.fillListViewNoChoice(list, rows(), context);
        assertEquals("44-School", list.getAdapter().getItem(1).toString());
        // The list is reversed too, so 44-School is second, and it allows one choice at a time.
        assertEquals(ListView.CHOICE_MODE_SINGLE, list.getChoiceMode());
    }

    @Test
    public void stamps() {
        // Day and year are digits and the month is a word, the same shape as the image_date that
        // AppTest sends to sendVoterImage.
        assertTrue(globals.getDate().matches("\\d\\d/\\w+/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(globals.getDateWithoutTime().matches("\\d\\d/\\w+/\\d{4}"));
        assertTrue(globals.getTime().matches("\\d\\d:\\d\\d:\\d\\d"));
    }
}
