/*
 * Stand-in for the device's MediaStore provider (Android's media database, which Robolectric does
 * not have), registered for the authority "media" by the start and by tests. Its rows are the
 * video files under external storage, brought in step with the files at each query as the
 * device's scanner would: a new file gets a new _ID, an unchanged path keeps its _ID, a vanished
 * file loses its row. Duration, width and height are read with Android's MediaExtractor.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MediaStoreProvider extends ContentProvider {

    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "3gp", "mov", "mpg", "mkv", "avi", "flv", "mpeg", "vob", "ogg", "wmv", "webm");
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = getContext().openOrCreateDatabase("media.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                + " _size INTEGER, datetaken INTEGER, bucket_id INTEGER, bucket_display_name TEXT, duration INTEGER, width INTEGER, height INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scan();
        return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** Deletes the rows and their files. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = db.query("video", new String[]{"_data"}, selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            new File(cursor.getString(0)).delete();
        }
        cursor.close();
        return db.delete("video", selection, selectionArgs);
    }

    /** Changes the row that the uri ends with, as content://media/external/video/media/ID. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("video", values, "_id = ?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private void scan() {
        Set<String> paths = new HashSet<>();
        scan(Environment.getExternalStorageDirectory(), paths);
        Cursor cursor = db.query("video", new String[]{"_data"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            if (!paths.contains(cursor.getString(0))) {
                db.delete("video", "_data = ?", new String[]{cursor.getString(0)});
            }
        }
        cursor.close();
    }

    private void scan(File dir, Set<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                scan(file, paths);
            } else if (VIDEO_EXTENSIONS.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())) {
                paths.add(file.getPath());
                if (DatabaseUtils.queryNumEntries(db, "video", "_data = ?", new String[]{file.getPath()}) == 0) {
                    db.insert("video", null, describe(file));
                }
            }
        }
    }

    private static ContentValues describe(File file) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_display_name", file.getName());
        values.put("_size", file.length());
        values.put("datetaken", file.lastModified());
        values.put("bucket_id", file.getParent().toLowerCase().hashCode());
        values.put("bucket_display_name", file.getParentFile().getName());
        values.put("duration", 0);
        values.put("width", 0);
        values.put("height", 0);
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(file.getPath());
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    values.put("duration", Math.max(values.getAsLong("duration"), format.getLong(MediaFormat.KEY_DURATION) / 1000));
                }
                if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    values.put("width", format.getInteger(MediaFormat.KEY_WIDTH));
                    values.put("height", format.getInteger(MediaFormat.KEY_HEIGHT));
                }
            }
        } catch (IOException e) {
            // An unreadable file keeps 0 for duration, width and height.
        } finally {
            extractor.release();
        }
        return values;
    }
}
