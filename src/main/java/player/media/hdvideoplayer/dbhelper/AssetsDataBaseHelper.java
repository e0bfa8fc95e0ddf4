package player.media.hdvideoplayer.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.Scanner;

/**
 * The favourite and recent videos, by MediaStore id. The schema is the asset schema.sql, read when
 * the database is first made.
 */
public class AssetsDataBaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "videoplayer.db";
    private String schema;

    public AssetsDataBaseHelper(Context context) throws IOException {
        super(context, DATABASE_NAME, null, 1);
        if (!context.getDatabasePath(DATABASE_NAME).exists()) {
            schema = new Scanner(context.getAssets().open("schema.sql"), "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String statement : schema.split(";")) {
            if (statement.trim().length() > 0) {
                db.execSQL(statement);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Column 0 is a favourite video's id.
     */
    public Cursor getFavData() {
        return getReadableDatabase().rawQuery("SELECT video_id FROM favourite", null);
    }

    /**
     * A video already there stays as it is.
     */
    public void addFavData(int videoId) {
        getWritableDatabase().insertWithOnConflict("favourite", null, videoValues(videoId), SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void deleteFavData(int videoId) {
        getWritableDatabase().delete("favourite", "video_id = ?", new String[]{String.valueOf(videoId)});
    }

    /**
     * A video already there is replaced, so it moves to the top.
     */
    public void addRecentData(int videoId) {
        getWritableDatabase().insertWithOnConflict("recent", null, videoValues(videoId), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Column 1 is the video id, newest first.
     */
    public Cursor getLastRecentData() {
        return getReadableDatabase().rawQuery("SELECT id, video_id FROM recent ORDER BY id DESC", null);
    }

    private static ContentValues videoValues(int videoId) {
        ContentValues values = new ContentValues();
        values.put("video_id", videoId);
        return values;
    }
}
