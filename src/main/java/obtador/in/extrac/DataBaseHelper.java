/*
 * Ships a prebuilt SQLite database as an app asset, copies it into the app's database directory on
 * first use, and then serves the app's reads and writes against it. Callers run createDataBase,
 * which copies the asset only when no openable file exists yet, and then openDataBase, which sets
 * myDataBase. Every query, insert, update and delete method below goes through that field, so they
 * throw a NullPointerException if openDataBase has not run. Many queries and inserts take their
 * filter and column values from static fields on globals rather than from parameters.
 * Pending-upload queries select rows whose uploaded or uploaded1 flag is 0.
 */
package obtador.in.extrac;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper {

	// The Android's default system path of your application database.
	private static String DB_PATH = "/data/data/com.example.extrac/databases/";

	/**
	 * Names both the asset read in copyDataBase and the file on disk, so the asset must be stored
	 * under exactly this name.
	 */
	private static String DB_NAME = "pdm";

	/**
	 * Null until openDataBase succeeds.
	 */
	private SQLiteDatabase myDataBase;

	private final Context myContext;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public DataBaseHelper(Context context) {

		// With version 1 and empty onCreate/onUpgrade, SQLiteOpenHelper never builds or migrates
		// tables; the schema comes only from the copied asset.
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		// For example, a database path ending in databases/pdm gives a directory ending in
		// databases/, matching where getReadableDatabase creates its file.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own database.
	 * */
	public void createDataBase() throws IOException {

			// Existence means only that the file opens read-only; its tables are not checked.
			boolean dbExist = checkDataBase();
	
			if (dbExist) {
				// do nothing - database already exist
			} else {
	
				// By calling this method and empty database will be created into the default system path
				// of your application so we are gonna be able to overwrite that database with our database.
				this.getReadableDatabase();
	
				// The copy overwrites the empty file that getReadableDatabase just created. An
				// IOException during the copy is rethrown as an unchecked Error.
				try {
	
					copyDataBase();
	
				} catch (IOException e) {
	
					throw new Error("Error copying database");
	
				}
			}

	}
 
	/**
	 * Check if the database already exist to avoid re-copying the file each time you open the application. 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		// A missing or unreadable file makes openDatabase throw SQLiteException, which is
		// swallowed so checkDB stays null and the method returns false.
		try {
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {

			// database does't exist yet.

		}

		// The probe handle is closed at once, so it is not left open beside the one openDataBase
		// makes later.
		if (checkDB != null) {

			checkDB.close();

		}

		return checkDB != null;

	}



	/**
	 * Copies your database from your local assets-folder to the just created empty database in the
	 * system folder, from where it can be accessed and handled.
	 * This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, ending the loop; a 2500-byte asset is written as 1024,
		// 1024 and 452 bytes.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	public void openDataBase() throws SQLException {

		// Open the database
		
		String myPath = DB_PATH + DB_NAME;
		// Opens the copied file read-write directly rather than through SQLiteOpenHelper, so close
		// below must release this handle itself.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);

	}

	@Override
	public synchronized void close() {

		// Closes the directly opened handle first, then lets SQLiteOpenHelper close any handle
		// getReadableDatabase opened.
		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}
	/**
	 * Joins the first isregisterd row as ac_no$part_no$dist_no, e.g. "12$45$3", or returns an
	 * empty string for an empty table. A NULL column becomes the text "null" through string
	 * concatenation.
	 */
	public String isDeviceRegisterd() {
		String d = "";
		Cursor cursor = null;
		String sqlTables = "select ac_no,part_no,dist_no from isregisterd";
		cursor = myDataBase.rawQuery(sqlTables, null);
		if (cursor.moveToFirst()) {
			
			d = cursor.getString(0) + "$" + cursor.getString(1) + "$"
					+ cursor.getString(2);
		}
		cursor.close();
		return d;
	}
	/**
	 * Returns 1 if isregisterd has at least one row, otherwise 0.
	 */
	public int isRegisterd() {
		int a = 0;
		Cursor cursor = null;
		String sqlTables = "select * from isregisterd";
		cursor = myDataBase.rawQuery(sqlTables, null);
		if (cursor.moveToFirst()) {
			
			a = 1;
		}
		cursor.close();
		return a;
	}

	/**
	 * Inserts a row carrying only imei; SQLiteDatabase.insert returns the new row id, or -1 on
	 * failure.
	 */
	public long insertRegisterd() {
		ContentValues values = new ContentValues();
		values.put("imei", globals.IMEI);
		return myDataBase.insert("isregisterd", null, values);
	}
	/**
	 * Returns one row whose columns a to g count pending rows per table. votecast appears twice, c
	 * counting on uploaded1 and d on uploaded.
	 */
	public Cursor getUpdatesToBeSent() {

		return myDataBase
				.rawQuery(
						"select (select count(*) from pdm_event where uploaded1=0) as a,"
								+ "(select count(*) from psbuildings_image where uploaded=0) as b,"
								+ "(select count(*) from votecast where uploaded1=0) as c,"
								+ "(select count(*) from votecast where uploaded=0) as d,"
								+ "(select count(*) from psb_report where uploaded1=0) as e,"
								+ "(select count(*) from booth_image where uploaded=0) as f,"
								+ "(select count(*) from officer_diary where uploaded=0) as g",
						null);
	}
	/**
	 * Returns an open cursor the caller must close. Columns come back in the listed order, so
	 * adding or reordering a name shifts every later index.
	 */
	public Cursor getOfficerDiaryToSend() {

		return myDataBase
				.rawQuery(
						"select _id,ConstituencyName, PSNo, NoPollingOfficer, InAbsentNoPollingOfficer, "
								+ "NoOfControlUnit, SlNoOfControllUnit, NoOfPollingUnit, SlNoOfPollingUnit, "
								+ "NoOfPaper, SlNoOfPaper, NoOfTeg, SlNoOfTeg, NoOfUsedTeg, SlNoOfUsedTeg, "
								+ "SlNoOfNoUsedTeg, NoOfStrip, SlNoOfStrip, NoOfUsedStrip, SlNoOfUsedStrip, "
								+ "SlNoOfNOUsedStrip, NoOfPollingAgent, NoOfLatePollingAgent, NoOfElectedPollingAgent, "
								+ "NoOfVoters, NoOfElectors, NoOfVoter17, NoOfVote, NoOfMale, NoOfFemale, NoOfOther, Total, "
								+ "NoOfChallengedAcceptedVote, NoOfChallengedRejectedVote, SeizedAmount, NoOfPeopleDEC, "
								+ "NoOfElecterVoteCastedUsingFriend, NoOfVoteUsingProxy, NoOfTenderedVotes, NoOfAgeVoter, "
								+ "NoOfNoAgeVoter, ReasonForInterruptPolling, NoOfVoteCastedAt7, NoOfVoteCastedAt9, "
								+ "NoOfVoteCastedAt11, NoOfVoteCastedAt1, NoOfVoteCastedAt3, NoOfParchi, "
								+ "DetailsOfElectionOffenses, ComplainUsingCandidates, NoOfReportOfErrors,"
								+ " DateOfPolling, NoOfCases, PsPlace, Mutiny, BoothCapturing, OpenViolence, "
								+ "VotingMachineFailure, NaturalDisaster, AnyOtherReason, Snatch, Stolen, Loss,"
								+ " imei from officer_diary where uploaded=0", null);
	}

	/**
	 * Pending booth_image rows; these columns match those written by insertBoothImagePath.
	 */
	public Cursor getBoothImages() {

		return myDataBase
				.rawQuery(
						"select _id,image_path,state,ac_no,booth,image_type,image_date,lat,lng,imei,dist_no from booth_image where uploaded=0",
						null);
	}

	/**
	 * Pending psbuildings_image rows; these columns match those written by insertImagePath.
	 */
	public Cursor getPdmImages() {

		return myDataBase
				.rawQuery(
						"select _id,image_path,state,ac_no,psbuildings_id,image_date,lat,lng,imei from psbuildings_image"
								+ " where uploaded=0", null);
	}

	/**
	 * Includes rows whose uploaded flag is 0 or 1 and returns that flag in the last column, so the
	 * caller can tell them apart.
	 */
	public Cursor getReport() {
		return myDataBase
				.rawQuery(
						"select _id,ac_no,part_no,serialinpart,uploaded from votecast where uploaded=? or uploaded=? order by _id,part_no,serialinpart",
						new String[] { "0", "1" });
	}

	public Cursor getVideo() {

		return myDataBase
				.rawQuery(
						"select _id,video_path,state,ac_no,psbuildings_id,video_date,imei from video where uploaded=0",
						null);
	}

	public Cursor getVoterImages() {

		return myDataBase
				.rawQuery(
						"select _id,voter_image_path,ac_no,part_no,serialinpart,votecast_date,imei from votecast where uploaded=0",
						null);
	}

	/**
	 * The literal 'S04' fills the second column of every row, so real data columns start at index
	 * 2.
	 */
	public Cursor getPdmEvent() {

		return myDataBase
				.rawQuery(
						"select _id,'S04',ac_no,part_no,party_reached,material_arrived,"
								+ "no_of_polling_agent,micro_observer,poll_conducted,poll_started,"
								+ "party_departed,poll_interrupted,poll_resumed,event_time,imei from pdm_event where uploaded1=0",
						null);
	}

	/**
	 * globals.dist must be non-null; "0" means all districts. Otherwise it is a comma list, e.g.
	 * "3, 7" becomes args {"3","7"} and in(?,?), so values are bound rather than concatenated.
	 */
	public Cursor getDist() {
		String s = "";
		String[] args = null;
		if (globals.dist.equalsIgnoreCase("0")) {
			s = "select dist_no,dist_no||'-'||dist_name from dist order by dist_no desc";
		} else {
			args = splitList(globals.dist);
			s = "select dist_no,dist_no||'-'||dist_name from dist where dist_no in("
					+ placeholders(args.length) + ") order by dist_no desc";
		}
		return myDataBase.rawQuery(s, args);
	}

	/**
	 * Splits on commas and trims each piece; String.split drops trailing empty pieces, so "3,7,"
	 * yields two values.
	 */
	private static String[] splitList(String list) {
		String[] parts = list.split(",");
		for (int i = 0; i < parts.length; i++) {
			parts[i] = parts[i].trim();
		}
		return parts;
	}

	/**
	 * Builds count question marks joined by commas, e.g. 3 gives "?,?,?".
	 */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append('?');
		}
		return sb.toString();
	}

	/**
	 * globals.lac "0" lists every ac_list row of globals.dist_no; otherwise the comma list in
	 * globals.lac is matched on ac_no without any district filter.
	 */
	public Cursor getAcList() {

		String s = "";
		String[] args = null;
		if (globals.lac.equalsIgnoreCase("0")) {
			s = "select ac_no,cast(ac_no as text)||'-'||ac_name from ac_list where dist_no=? order by ac_no desc";
			args = new String[] { String.valueOf(globals.dist_no) };
		} else {
			args = splitList(globals.lac);
			s = "select ac_no,cast(ac_no as text)||'-'||ac_name from ac_list where  ac_no in("
					+ placeholders(args.length) + ") order by ac_no desc";
		}
	
		return myDataBase.rawQuery(s, args);
	}

	/**
	 * globals.lac_id, part_no and serial_no must be non-null, because Android throws
	 * IllegalArgumentException when a bound argument is null.
	 */
	public Cursor getElector() {
		return myDataBase
				.rawQuery(
						"select ENAME,RLN_TYPE,RLN_NAME,SEX,AGE,IDCARD_NO from E_Detail where "
								+ "AC_NO=? and PART_NO=? and SLNOINPART=? order by AC_NO",
						new String[] { globals.lac_id, globals.part_no,
								globals.serial_no });
	}

	public Cursor getVotecast() {

		return myDataBase
				.rawQuery(
						"select _id,ac_no,part_no,serialinpart,votecast_date,imei from votecast where uploaded1=0",
						null);
	}

	/**
	 * Labels each row as number-name, e.g. building 5 gives "5-" followed by its name.
	 */
	public Cursor getPsBuilding() {
		return myDataBase
				.rawQuery(
						"select psbuildings_id,cast(psbuildings_no as text)||'-'||psbuildings_name from psbuildings where ac_no=?"
								+ " order by psbuildings_no  desc",
						new String[] { globals.lac_id });
	}

	/**
	 * globals.part_no "0" lists every part of the current ac and district; any other value narrows
	 * the result to that one part.
	 */
	public Cursor getPartlist() {
		String s = "";
		String[] args = null;
		if (globals.part_no.equalsIgnoreCase("0")) {
			s = "select Part_No,cast(Part_No as text)||'-'||Part_Name_En from master_partlist where AC_No=?"
					+ " and dist_no=?"
					+ "  order by Part_No desc";
			args = new String[] { String.valueOf(globals.lac_id),
					String.valueOf(globals.dist_no) };
		} else {
			s = "select Part_No,cast(Part_No as text)||'-'||Part_Name_En from master_partlist where AC_No=?"
					+ " and dist_no=?"
					+ " and Part_No=?  order by Part_No desc";
			args = new String[] { String.valueOf(globals.lac_id),
					String.valueOf(globals.dist_no),
					String.valueOf(globals.part_no) };
		}
		return myDataBase.rawQuery(s, args);
	}

	/**
	 * globals.part_no is bound as psbuildings_id here. Each row is labelled PS- plus its part
	 * number, e.g. 14 gives "PS-14".
	 */
	public Cursor getBooth() {

		return myDataBase
				.rawQuery(
						"select part_no as a,'PS-'||cast(part_no as text) as  b from newpartlist where ac_no=? and psbuildings_id=?"
								+ " order by part_no  desc", new String[] {
								globals.lac_id, globals.part_no });
	}

	/**
	 * The label joins id and name with a dot, e.g. id 2 gives "2." followed by its name.
	 */
	public Cursor getImageType() {
		return myDataBase
				.rawQuery(
						"select image_type_id,cast(image_type_id as text)||'.'||image_type_name from image_type "
								+ " order by image_type_id  desc", null);
	}

	/**
	 * The literal 'S25' fills the second column of every row.
	 */
	public Cursor getPsbReport() {
		return myDataBase
				.rawQuery(
						"select _id,'S25',ac_no,psbuildings_id,open_space,building_space,separate_entry_exit,"
								+ "no_of_rooms,boundry_wall,no_of_booth,drinking_water,toilets,ramp,"
								+ "ftable,fchair,fbenches,shades,electricity,internet,report_date,"
								+ "imei,dist_no from psb_report where uploaded1=0", null);
	}

	public long insertPSBReport(ContentValues cv) {
		return myDataBase.insert("psb_report", null, cv);
	}

	/**
	 * uploaded "0" makes the row appear in getVideo. psbuildings_id is taken from globals.part_no
	 * here, while insertImagePath takes it from globals.part.
	 */
	public long insertVideoPath(String path) {
		ContentValues values = new ContentValues();
		values.put("state", globals.state);
		values.put("ac_no", globals.lac_id);
		values.put("psbuildings_id", globals.part_no);
		values.put("video_path", path);
		values.put("video_date", globals.getDateWithoutTime());
		values.put("uploaded", "0");
		values.put("imei", globals.IMEI);
		return myDataBase.insert("video", null, values);
	}

	/**
	 * The target table must have all of these columns, as the psbuildings_image columns read in
	 * getPdmImages do. It is stamped with getDate, not getDateWithoutTime.
	 */
	public long insertImagePath(String table, String path,
			String longitude, String latitude) {
		ContentValues values = new ContentValues();
		values.put("state", globals.state);
		values.put("ac_no", globals.lac_id);
		values.put("psbuildings_id", globals.part);
		values.put("image_date", globals.getDate());
		values.put("image_path", path);
		values.put("lng", longitude);
		values.put("lat", latitude);
		values.put("uploaded", "0");
		values.put("imei", globals.IMEI);
		return myDataBase.insert(table, null, values);
	}

	/**
	 * Writes the columns that getBoothImages reads back, with uploaded "0" so the row counts as
	 * pending.
	 */
	public long insertBoothImagePath(String table, String path,
			String image_type_id, String longitude, String latitude) {
		ContentValues values = new ContentValues();
		values.put("state", globals.state);
		values.put("dist_no", globals.dist_no);
		values.put("ac_no", globals.lac_id);
		values.put("booth", globals.part);
		values.put("image_type", image_type_id);
		values.put("image_date", globals.getDate());
		values.put("image_path", path);
		values.put("lng", longitude);
		values.put("lat", latitude);
		values.put("uploaded", "0");
		values.put("imei", globals.IMEI);
		return myDataBase.insert(table, null, values);
	}

	public long insertEvents(ContentValues v) {
		return myDataBase.insert("pdm_event", null, v);
	}

	public long insertVotecast(ContentValues cv) {
		return myDataBase.insert("votecast", null, cv);
	}

	/**
	 * A null where clause updates every row of counter.
	 */
	public long updateCounter(ContentValues cv) {
		return myDataBase.update("counter", cv, null, null);
	}

	/**
	 * where is raw SQL with no bound arguments; null deletes every row. Returns the number of rows
	 * removed.
	 */
	public long delete(String tbl, String where) {
		return myDataBase.delete(tbl, where, null);
	}

	/**
	 * Returns the number of rows changed; a null where touches every row.
	 */
	public long update(String table, ContentValues cv, String where) {
		return myDataBase.update(table, cv, where, null);
	}

	/**
	 * The password column stored here is what validateUser compares against.
	 */
	public long insertIMEIMaster(String IMEI, String lac, String part,
			String dist) {
		ContentValues cv = new ContentValues();
		cv.put("imei", IMEI);
		
		cv.put("ac_no", lac);
		cv.put("part_no", part);	
		cv.put("dist_no", dist);
		cv.put("password", "pdm");

		return myDataBase.insert("isregisterd", null, cv);
	}

	
	public long insertOfficerDiary(ContentValues cv) {
		return myDataBase.insert("officer_diary", null, cv);
	}

	/**
	 * In SQLite, 'text'||NULL is NULL, so a NULL name makes getString return null rather than the
	 * prefix.
	 */
	public String getName() {
		String p = "";
		Cursor cursor = null;
		String s = "select 'User:- '||name  from isregisterd";
		cursor = myDataBase.rawQuery(s, null);
		if (cursor.moveToFirst()) {
			p = cursor.getString(0);
		}
		cursor.close();
		return p;
	}

	/**
	 * The inner join returns nothing when the registered ac_no has no ac_list row, leaving the
	 * result empty.
	 */
	public String getLac() {
		String p = "";
		Cursor cursor = null;
		String s = "select 'Ac:-'||a.ac_no||'-'||b.ac_name  from "
				+ "isregisterd a inner join ac_list b on (a.ac_no=b.ac_no)";
		cursor = myDataBase.rawQuery(s, null);
		if (cursor.moveToFirst()) {
			p = cursor.getString(0);
		}
		cursor.close();
		return p;
	}

	/**
	 * Matches on both ac and part, so a part number from another ac is not picked up.
	 */
	public String getPart() {
		String p = "";
		Cursor cursor = null;
		String s = "select 'Part:-'||a.part_no||'-'||b.Part_Name_En  from "
				+ "isregisterd a inner join master_partlist b on ( a.ac_no=b.AC_No and a.part_no=b.Part_No)";
		cursor = myDataBase.rawQuery(s, null);
		if (cursor.moveToFirst()) {
			
			p = cursor.getString(0);
		}
		cursor.close();
		return p;
	}

	/**
	 * Returns an empty string when globals.lac_id has no ac_list row.
	 */
	public String getAcName() {
		String p = "";
		Cursor cursor = null;
		String s = "select ac_name  from "
				+ " ac_list where ac_no=?";
		cursor = myDataBase.rawQuery(s, new String[] { String.valueOf(globals.lac_id) });
		if (cursor.moveToFirst()) {
			p = cursor.getString(0);
		}
		cursor.close();
		return p;
	}
	/**
	 * Counts pdm_event rows whose uploaded1 is 0 or 1; rows with any other flag value are left
	 * out.
	 */
	public int getCounter() {
		int i = 0;
		Cursor cursor = null;
		String s = "select count(*) from pdm_event where uploaded1 in(0,1)";
		cursor = myDataBase.rawQuery(s, null);
		if (cursor.moveToFirst()) {
			i = cursor.getInt(0);
		}
		cursor.close();
		return i;
	}
	public Cursor getSavedPollEvent() {
		return myDataBase
				.rawQuery(
						"select party_reached,material_arrived,"
								+ "no_of_polling_agent,micro_observer,"
								+ "poll_started,"
								+ "party_departed,poll_interrupted,poll_resumed from pdm_event where uploaded1=? or uploaded1=?",
						new String[] { "0", "1" });
	}

	/**
	 * Returns 1 if any isregisterd row's password equals s, otherwise 0. s is bound as a
	 * parameter, not concatenated into the SQL.
	 */
	public int validateUser(String s) {
		int i = 0;
		Cursor cursor = null;
		String sql = "select  password  from isregisterd where  password=? ";
		String args[] = { s };
		cursor = myDataBase.rawQuery(sql, args);
		if (cursor.moveToFirst()) {
			i = 1;
		}
		cursor.close();
		return i;
	}
	/**
	 * Left empty because the tables come from the copied asset.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
