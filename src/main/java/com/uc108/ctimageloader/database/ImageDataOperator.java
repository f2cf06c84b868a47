/*
 * Keeps a SQLite table of loaded images, each row holding a user, url, size and local file path.
 * addImageData replaces any row with the same user, url and size, so re-adding an image gives it
 * the newest rowid. query returns one user's rows for one size with the most recent first, and
 * delete drops every row of a user. All three are synchronized on the instance, so calls through
 * one operator don't interleave.
 */
package com.uc108.ctimageloader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uc108.ctimageloader.data.ImageData;

import java.util.ArrayList;

/**
 * The records of loaded images, one a user, url and size, newest first.
 */
public class ImageDataOperator extends SQLiteOpenHelper {

    private static final String TABLE = "imagedata";

    public ImageDataOperator(Context context) {
        super(context, "ctimageloader.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + "(userid varchar, url varchar, size varchar, localpath varchar)");
    }

    /**
     * Empty, so raising the version number leaves the existing table exactly as it was.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void addImageData(ImageData data) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting before inserting keeps one row per user, url and size for rows added here,
        // since the table itself has no unique constraint.
        db.delete(TABLE, "userid=? and url=? and size=?", new String[] {data.userid, data.url, data.size});
        ContentValues values = new ContentValues();
        values.put("userid", data.userid);
        values.put("url", data.url);
        values.put("size", data.size);
        values.put("localpath", data.localPath);
        db.insert(TABLE, null, values);
    }

    public synchronized ArrayList<ImageData> query(String userid, String size) {
        ArrayList<ImageData> list = new ArrayList<ImageData>();
        Cursor c = getReadableDatabase().query(TABLE, null, "userid=? and size=?", new String[] {userid, size},
                null, null, "rowid desc");
        while (c.moveToNext()) {
            ImageData data = new ImageData();
            data.userid = c.getString(c.getColumnIndexOrThrow("userid"));
            data.url = c.getString(c.getColumnIndexOrThrow("url"));
            data.size = c.getString(c.getColumnIndexOrThrow("size"));
            data.localPath = c.getString(c.getColumnIndexOrThrow("localpath"));
            list.add(data);
        }
        // Closed only after every row has been copied into ImageData objects, so the returned list
        // doesn't depend on the cursor.
        c.close();
        return list;
    }

    public synchronized void delete(String userid) {
        getWritableDatabase().delete(TABLE, "userid=?", new String[] {userid});
    }
}
