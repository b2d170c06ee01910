// Stands in for the Hyphenate chat UI library's InviteMessgeDao, which cannot be had here: the
// friend invitations received are kept in a local SQLite table, unread until accepted. As in the
// library, each account has its own database, so only the logged-in account's invitations are read.
package com.hyphenate.easeui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

public class InviteMessgeDao {

	private static final String DB_SUFFIX = "_invite_messages.db";
	private static final String TABLE = "invite_messages";

	private final SQLiteOpenHelper helper;

	public InviteMessgeDao(Context context) {
		helper = new SQLiteOpenHelper(context.getApplicationContext(),
				EMClient.getInstance().getCurrentUser() + DB_SUFFIX, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " username TEXT, reason TEXT, time INTEGER, unread INTEGER NOT NULL DEFAULT 1)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public long saveMessage(String username, String reason) {
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("reason", reason);
		values.put("time", System.currentTimeMillis());
		values.put("unread", 1);
		return helper.getWritableDatabase().insert(TABLE, null, values);
	}

	public int getUnreadMessagesCount() {
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"SELECT COUNT(*) FROM " + TABLE + " WHERE unread = ?", new String[] { "1" });
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/** The users whose invitations are unread, oldest first. */
	public List<String> getUnreadUsernames() {
		List<String> list = new ArrayList<String>();
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT username FROM " + TABLE
				+ " WHERE unread = ? GROUP BY username ORDER BY MIN(id)", new String[] { "1" });
		try {
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public void markRead(String username) {
		ContentValues values = new ContentValues();
		values.put("unread", 0);
		helper.getWritableDatabase().update(TABLE, values, "username = ?", new String[] { username });
	}
}
