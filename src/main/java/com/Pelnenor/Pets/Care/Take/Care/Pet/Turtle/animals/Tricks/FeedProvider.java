/*
 * Keeps a SQLite database with two tables behind a content provider. The first path segment of a
 * URI picks the table, and a second segment picks one row by _id. Inserts and updates notify the
 * URI, and query registers its cursor on that URI. A list watching the videos URI therefore
 * reloads after each stored entry. Deleting removes nothing.
 */
package com.Pelnenor.Pets.Care.Take.Care.Pet.Turtle.animals.Tricks;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.List;

// Stores the channels and their videos; a URI names its table, and a channel's URI its row.
public class FeedProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The helper opens the file lazily on the first get...Database call, and version 1 makes
        // onCreate build both tables on that first open.
        helper = new SQLiteOpenHelper(getContext(), "feed.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY, title TEXT, link TEXT, last_update TEXT)");
                db.execSQL("CREATE TABLE videos (_id INTEGER PRIMARY KEY, channel_id INTEGER, video_id TEXT,"
                        + " title TEXT, description TEXT, pubdate TEXT, thumb TEXT, last_update TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        // A row URI such as channels/1 replaces any selection the caller gave with that id.
        if (path.size() > 1) {
            selection = "_id=?";
            selectionArgs = new String[]{path.get(1)};
        }
        Cursor cursor = helper.getReadableDatabase().query(path.get(0), projection, selection, selectionArgs, null, null, sortOrder);
        // Lets cursors on this URI see the notifyChange calls made by insert and update.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    // A channel is kept per link and a video per channel: a second insert updates the row.
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The last segment is used as the table, so insert expects a table URI, not a row URI.
        String table = uri.getLastPathSegment();
        boolean channel = table.equals("channels");
        Cursor cursor = db.query(table, new String[]{"_id"}, channel ? "link=?" : "channel_id=? AND video_id=?", channel
                ? new String[]{values.getAsString("link")}
                : new String[]{values.getAsString("channel_id"), values.getAsString("video_id")}, null, null, null);
        long id;
        // Example: a second fetch of the same video finds its _id, updates title and last_update
        // in place and returns the same row URI.
        if (cursor.moveToFirst()) {
            id = cursor.getLong(0);
            db.update(table, values, "_id=?", new String[]{Long.toString(id)});
        } else {
            id = db.insert(table, null, values);
        }
        cursor.close();
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Also takes the last segment as the table and ignores any row id. A null selection
        // updates every row, which the test uses to age all channels at once.
        int count = helper.getWritableDatabase().update(uri.getLastPathSegment(), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
