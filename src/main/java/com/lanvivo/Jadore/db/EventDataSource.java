/*
 * Reads and writes messages stored on the device, in the notification table of ParseOpenHelper's
 * database. Each method opens the database, does one insert, delete or query and closes it again,
 * so no connection is kept between calls. getPersonalMessage returns every row ordered by KEY_ID.
 * Rows can be removed one at a time by that id, or all at once by type.
 */
package com.lanvivo.Jadore.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvivo.skeleton.ParseOpenHelper;
import com.lanvivo.skeleton.PersonalMessageData;

import java.util.ArrayList;

/** The messages stored on the device, in ParseOpenHelper's notification table. */
public class EventDataSource {

    private ParseOpenHelper helper;

    public EventDataSource(Context context) {
        helper = new ParseOpenHelper(context);
    }

    public void createNotification(int sr, int type, String time, String message) {
        ContentValues values = new ContentValues();
        // Values are stored as given. Nothing here checks for an existing row with the same
        // values.
        values.put(ParseOpenHelper.NOTIFICATION_SR, sr);
        values.put(ParseOpenHelper.NOTIFICATION_TYPE, type);
        values.put(ParseOpenHelper.NOTIFICATION_TIME, time);
        values.put(ParseOpenHelper.NOTIFICATION_MESSAGE, message);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.insert(ParseOpenHelper.TABLE_NOTIFICATION, null, values);
        db.close();
    }

    /** Deletes every message of the type. */
    public void deleteNotification(int type) {
        delete(ParseOpenHelper.NOTIFICATION_TYPE, type);
    }

    public void deleteNotificationWithID(int id) {
        delete(ParseOpenHelper.KEY_ID, id);
    }

    private void delete(String column, int value) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The value is passed as a bound argument rather than placed in the SQL text. A value that
        // matches no row deletes nothing.
        db.delete(ParseOpenHelper.TABLE_NOTIFICATION, column + " = ?", new String[]{String.valueOf(value)});
        db.close();
    }

    public ArrayList<PersonalMessageData> getPersonalMessage() {
        ArrayList<PersonalMessageData> list = new ArrayList<PersonalMessageData>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // The columns are listed in a fixed order that the reads below depend on: 0 id, 1 sr, 2
        // type, 3 time, 4 message.
        Cursor cursor = db.query(ParseOpenHelper.TABLE_NOTIFICATION, new String[]{ParseOpenHelper.KEY_ID,
                        ParseOpenHelper.NOTIFICATION_SR, ParseOpenHelper.NOTIFICATION_TYPE,
                        ParseOpenHelper.NOTIFICATION_TIME, ParseOpenHelper.NOTIFICATION_MESSAGE},
                null, null, null, null, ParseOpenHelper.KEY_ID);
        // The cursor starts before the first row, so an empty table simply gives an empty list.
        while (cursor.moveToNext()) {
            list.add(new PersonalMessageData(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
                    cursor.getString(3), cursor.getString(4)));
        }
        // The cursor is closed before the database it reads from.
        cursor.close();
        db.close();
        return list;
    }
}
