/*
 * Process-wide static state shared by the screens: the open database helper, the device and
 * location fields that Splash fills from the stored registration, and other selections. Also holds
 * helpers that format the current date and time and that load cursor rows into spinners and list
 * views.
 */
package obtador.in.extrac;

import android.content.Context;
import android.database.Cursor;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class globals {
    /**
     * Sent as the key of the registration lookup in Splash.
     */
    static String IMEI="";
    /**
     * Set and opened in Splash.onCreate and closed in Splash.onDestroy.
     */
    static DataBaseHelper dbHelper;
    static boolean search=false;
    static String lac="";
    static String part="";
    static String partName="";
    static String part_no="";
    static String serial_no="";
    static String state="S25";
    static String lac_id="";
    static String dist="";
    static String dist_no="";
    static int counter=0;
    static String booth="";
    static String booth_image_type="";

    /**
     * hh is the 12-hour clock and the pattern has no AM/PM marker, so 2:05 PM and 2:05 AM both
     * give 02:05:00. MMM is the month abbreviation in the default locale.
     */
    public static String getDate() {
        Date date = new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("dd/MMM/yyyy hh:mm:ss");
        return sdf.format(date);
    }

    public static String getDateWithoutTime() {
        Date date = new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("dd/MMM/yyyy");
        return sdf.format(date);
    }

    /**
     * Uses the 24-hour HH, so 2:05 PM gives 14:05:00, unlike getDate.
     */
    public static String getTime() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format1 = new SimpleDateFormat("HH:mm:ss");
        return format1.format(calendar.getTime());
    }

    /**
     * Column 0 is read as the int value and column 1 as the shown text. Adding at index 0 reverses
     * cursor order, so rows A, B, C appear as C, B, A. The cursor is closed here, so the caller
     * must not reuse it.
     */
    static void fillSpinnerTextValue(Spinner spinner,Cursor c,Context context){
        List<textValue> list = new ArrayList<textValue>();
        if (c.moveToFirst()){
            do{
                list.add(0,new textValue(c.getString(1),c.getInt(0)));
            }while(c.moveToNext());

        }
        ArrayAdapter<textValue> dataAdapter = new ArrayAdapter<textValue>(context, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        c.close();
    }
    /**
     * Same as fillSpinnerTextValue, but column 0 is kept as a string value; the order is reversed
     * and the cursor closed in the same way.
     */
    static void fillSpinnerTextValueString(Spinner spinner,Cursor c,Context context){
        List<textValueString> list = new ArrayList<textValueString>();
        if (c.moveToFirst()){
            do{
                list.add(0,new textValueString(c.getString(1),c.getString(0)));
            }while(c.moveToNext());

        }
        ArrayAdapter<textValueString> dataAdapter = new ArrayAdapter<textValueString>(context, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        c.close();
    }
    /**
     * Builds the same reversed list from columns 0 and 1 and sets single-choice mode. Unlike the
     * spinner helpers, it leaves the cursor open, so the caller has to close it.
     */
    static void fillListViewNoChoice(ListView listView, Cursor c, Context context){
        List<textValue> list = new ArrayList<textValue>();
        if (c.moveToFirst()){
            do{
                list.add(0,new textValue(c.getString(1),c.getInt(0)));
            }while(c.moveToNext());

        }
        ArrayAdapter<textValue> dataAdapter = new ArrayAdapter<textValue>(context, android.R.layout.simple_list_item_single_choice, list);
        listView.setAdapter(dataAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }
}
