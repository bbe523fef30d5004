/*
 * Opens the LOYALTY_DB SQLite database at version 1 and defines the table and column names that
 * callers use. On first creation, onCreate builds five tables: loyalty_two, Saloon, LOYALTY_TABLE,
 * LOCATION_TABLE and NOTIFICATION_TABLE. When VERSION is raised above the version stored on a
 * device, onUpgrade drops those five tables and calls onCreate again, so every stored row is lost.
 * Any new table must be added to both methods.
 */
package com.lanvivo.skeleton;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * <p>
 * Helper class for returning the SQLiteDatabase object and also for creating
 * table for the particular columns and its valus.
 * </p>
 * 
 */
public class ParseOpenHelper extends SQLiteOpenHelper
{
	/**
	 * Column names shared with callers; several hold the same text, such as TITLE_ID and L_ID,
	 * which are both "id".
	 */
	public static final String CARD="card";
	public static final String STATUS="status";
	public static final String COMPLETE="sqcomplete";
	public static final String HEADING="heading";
	public static final String TYPE="typetext";
	public static final String VISIT="visit";
	public static final String KEY_ID = "_id";
	public static final String TABLE_NAME = "LOYALTY_TABLE";
	public static final String TABLE_NAME_TWO = "loyalty_two";
	public static final String DATABASE_NAME = "LOYALTY_DB";
	public static final String SECRET = "secret";
	public static final String TITLE_ID = "id";
	public static final String TITLE = "title";
	public static final String DETAIL = "detail";
	/**
	 * NAME is a table name, not a column: it names the table that holds card numbers.
	 */
	public static final String NAME = "Saloon";
	public static final String KEY_ID_TWO = "_id_two";
	public static final int VERSION = 1;

	public static final String L_ID = "id";

	/**
	 * Expands to "create table LOYALTY_TABLE (_id integer primary key autoincrement, heading text,
	 * id integer,secret text);".
	 */
	public static final String SCRIPT = "create table "
			+ TABLE_NAME + " (" + KEY_ID
			+ " integer primary key autoincrement, " + HEADING + " text, "
			+ L_ID + " integer," + SECRET
			+" text);";
	
	public static final String LEVEL_ID = "levelid";
	public static final String LOCATION_ID="location_id";
	public static final String LOCATION_NAME="location_name";
	public static final String LOCATION_LONGI="long";
	public static final String LOCATION_LAT="lat";
	public static final String LOCATION_ENTER_MSG="enter_geo_message";
	public static final String LOCATION_EXIT_MSG="exit_geo_message";
	public static final String LOCATION_RADIUS="radius_location";
	public static final String LOCATION_ADDRESS="location_address";
	public static final String LOCATION_MESSAGE="location_message";
	
	public static final String TABLE_LOCATION = "LOCATION_TABLE";
	/**
	 * Here "id" is the autoincrement key, unlike in LOYALTY_TABLE where it is a plain integer;
	 * longitude, latitude and radius are stored as text, so callers must convert them.
	 */
	public static final String LOCATION_TABLE = "create table "+TABLE_LOCATION+" (" + L_ID
			+ " integer primary key autoincrement, " + LOCATION_NAME + " text, "
			+ LOCATION_ID + " text, " + LOCATION_LONGI
			+" text, " +LOCATION_LAT +" text, "+LOCATION_ENTER_MSG+" text, "+LOCATION_EXIT_MSG+" text, "+LOCATION_RADIUS+" text, "+LOCATION_ADDRESS+" text,"+LOCATION_MESSAGE+" text);";

	public static final String TABLE_NOTIFICATION = "NOTIFICATION_TABLE";
	public static final String NOTIFICATION_SR = "sr";
	public static final String NOTIFICATION_TYPE = "type";
	public static final String NOTIFICATION_TIME = "time";
	public static final String NOTIFICATION_MESSAGE = "message";
	/**
	 * The sr and type columns are integers, time and message are text, and _id numbers the rows
	 * automatically.
	 */
	public static final String NOTIFICATION_TABLE = "create table " + TABLE_NOTIFICATION + " (" + KEY_ID
			+ " integer primary key autoincrement, " + NOTIFICATION_SR + " integer, " + NOTIFICATION_TYPE
			+ " integer, " + NOTIFICATION_TIME + " text, " + NOTIFICATION_MESSAGE + " text);";

	public ParseOpenHelper(Context context)
	{
		// Raising VERSION makes existing installs run onUpgrade the next time the database is
		// opened.
		super(context, DATABASE_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// loyalty_two has no primary key, so duplicate rows are allowed; its message column has no
		// name constant.
		db.execSQL("create table "+TABLE_NAME_TWO+"("+SECRET+" TEXT, "+TITLE+" TEXT, "+DETAIL+" TEXT, "+VISIT+" TEXT, "+CARD+" TEXT, "+TYPE+" TEXT, "+TITLE_ID+" TEXT, "+COMPLETE+" TEXT, "+STATUS+" TEXT, message TEXT);");
		// cardNumber is the primary key, so a second insert of the same card number fails the
		// constraint.
		db.execSQL("create table "+NAME+"(cardNumber Text primary key)");
		db.execSQL(SCRIPT);
		db.execSQL(LOCATION_TABLE);
		db.execSQL(NOTIFICATION_TABLE);
				
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// The five tables are dropped before onCreate runs, because onCreate's create statements
		// would fail on tables that still exist.
		db.execSQL("drop table " + TABLE_NAME);
		db.execSQL("drop table " + TABLE_NAME_TWO);
		db.execSQL("drop table " + TABLE_LOCATION);
		db.execSQL("Drop table " + NAME);
		db.execSQL("drop table " + TABLE_NOTIFICATION);
		onCreate(db);
	}
}
