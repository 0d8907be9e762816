package com.gardetia.pc;

/**
 * Stand-in for the device's media store, which is outside code: Robolectric's own refuses the file
 * path (_data) that an app of target 10 writes and Android 15 accepts. It keeps the last row that
 * the app inserts.
 */
public class MediaStoreProvider extends android.content.ContentProvider {
	public static android.content.ContentValues inserted;

	@Override
	public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
		inserted = values;
		return android.content.ContentUris.withAppendedId(uri, 1);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
		return null;
	}

	@Override
	public String getType(android.net.Uri uri) {
		return null;
	}

	@Override
	public int delete(android.net.Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
		return 0;
	}
}
