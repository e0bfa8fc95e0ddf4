/*
 * Fills the static lists the player screens read. loadGalleryPhotosAlbums reads favourite ids from
 * AssetsDataBaseHelper and then queries MediaStore for videos, newest first. It groups them into
 * an All Videos album and one album per bucket. loadFolderVideo instead walks external storage
 * with scanVideoFolders and groups files with video extensions by folder name. Both hand results
 * to the NotificationCenter listener inside a runnable posted through
 * AndroidUtilites.runOnUIThread. favList is the exception: the loader thread clears and refills it
 * directly.
 */
package player.media.hdvideoplayer.helper;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import player.media.hdvideoplayer.dbhelper.AssetsDataBaseHelper;

/**
 * Loads video lists into static fields shared by the app. Worker threads build the albums and
 * folders, and the UI thread puts them in place and hands them to listeners.
 */
public class MediaGalleryController {

    /**
     * Holds favourite video ids from the database and is rebuilt on the loader thread on every
     * gallery load. PhotoEntry.isFav comes from a contains lookup in it.
     */
    public static ArrayList<Integer> favList = new ArrayList<Integer>();
    public static ArrayList<PhotoEntry> favPhotoSorted = new ArrayList<PhotoEntry>();
    /**
     * Replaced wholesale inside the posted runnable by each gallery load, and passed to listeners
     * as this same list, not a copy.
     */
    public static ArrayList<AlbumEntry> videoAlbumsSorted = new ArrayList<>();
    /**
     * Keyed by folder name only, so folders of the same name in different places share one entry.
     * folderList keeps the names in the order first found.
     */
    public static Map<String, ArrayList<FolderData>> mapFolder = new HashMap();
    public static ArrayList<String> folderList = new ArrayList();

    /**
     * The columns loadGalleryPhotosAlbums reads for each row. Each is looked up by name, so their
     * order here does not matter.
     */
    private final static String projectionVideo[] = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT};

    /**
     * One video row. The gallery loader always passes orientation 0 and isVideo true, keeps size
     * as the cursor's string, and stores a content URI built from the row id as thumbPath.
     */
    public static class PhotoEntry {
        public int bucketId;
        public int imageId;
        public long dateTaken;
        public String path;
        public int orientation;
        public String thumbPath;
        public String imagePath;
        public boolean isVideo;
        public CharSequence caption;
        public String size;
        public String displayName;
        public long duration;
        public boolean isFav;
        public int width;
        public int height;

        public PhotoEntry(int bucketId, int imageId, long dateTaken, String path, int orientation, boolean isVideo, String size, String thumbpath, String displayName, long duration, boolean isfav, int width, int height) {
            this.bucketId = bucketId;
            this.imageId = imageId;
            this.dateTaken = dateTaken;
            this.path = path;
            this.orientation = orientation;
            this.isVideo = isVideo;
            this.size = size;
            this.thumbPath = thumbpath;
            this.displayName = displayName;
            this.duration = duration;
            this.isFav = isfav;
            this.width = width;
            this.height = height;

        }
    }


    public static class AlbumEntry {
        public int bucketId;
        public String bucketName;
        public PhotoEntry coverPhoto;
        public ArrayList<PhotoEntry> photos = new ArrayList<>();
        public HashMap<Integer, PhotoEntry> photosByIds = new HashMap<>();
        public boolean isVideo;

        /**
         * In the loader, the cover is the first row seen for the bucket, which is its newest video
         * under the DATE_TAKEN DESC sort.
         */
        public AlbumEntry(int bucketId, String bucketName, PhotoEntry coverPhoto, boolean isvideo) {
            this.bucketId = bucketId;
            this.bucketName = bucketName;
            this.coverPhoto = coverPhoto;
            this.isVideo = isvideo;
        }

        /**
         * photos keeps insertion order, and photosByIds gives lookup by imageId. A repeated id
         * adds a second list entry but replaces the map entry.
         */
        public void addPhoto(PhotoEntry photoEntry) {
            photos.add(photoEntry);
            photosByIds.put(photoEntry.imageId, photoEntry);
        }
    }


    public static void loadGalleryPhotosAlbums(final NotificationCenter listener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                HashMap<Integer, AlbumEntry> albumsPhotoMap = new HashMap<>();
                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                // A path prefix used to pick out the device camera bucket.
                String cameraFolder = path.getAbsolutePath() + "/Camera/";

                // Stays null until one camera bucket is placed, so at most one album gets the
                // camera slot.
                Integer cameraId = null;

                // The albums are built in a list of this load's own, which replaces the shared
                // list's content on the UI thread, so repeated calls rebuild it instead of
                // appending.
                final ArrayList<AlbumEntry> albums = new ArrayList<>();

                AssetsDataBaseHelper assetsDataBaseHelper = null;
                try {
                    // Only IOException is caught here. On such a failure the media query still
                    // runs, using whatever favList held.
                    assetsDataBaseHelper = new AssetsDataBaseHelper(ApplicationLoader.applicationContext);
                    Cursor cfav = assetsDataBaseHelper.getFavData();
                    if (cfav != null) {
                        // favList is rebuilt from the table, so an emptied table leaves no ids.
                        favList.clear();
                        if (cfav.moveToFirst()) {
                            do {
                                // Column 0 of the fav data is taken as the video id.
                                int image_id = cfav.getInt(0);

                                favList.add(image_id);
                            } while (cfav.moveToNext());
                        }
                        cfav.close();
                    }
                    assetsDataBaseHelper.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    AlbumEntry videoAlbum = null;
                    albumsPhotoMap.clear();


                    // Queries the video content URI through the Images helper, sorted newest
                    // first. Albums and their contents therefore come out in descending date
                    // order.
                    cursor = MediaStore.Images.Media.query(ApplicationLoader.applicationContext.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projectionVideo, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
                    if (cursor != null) {
                        int imageIdColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                        int bucketIdColumn = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
                        int bucketNameColumn = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                        int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                        int dateColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
                        int sizeColumn = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
                        int displayNameColumn = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
                        int durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                        int widthColumn = cursor.getColumnIndex(MediaStore.Video.Media.WIDTH);
                        int heightColumn = cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT);
                        while (cursor.moveToNext()) {
                            int imageId = cursor.getInt(imageIdColumn);
                            int bucketId = cursor.getInt(bucketIdColumn);
                            String bucketName = cursor.getString(bucketNameColumn);
                            String videoPath = cursor.getString(dataColumn);
                            long dateTaken = cursor.getLong(dateColumn);
                            long duration = cursor.getLong(durationColumn);
                            String size = cursor.getString(sizeColumn);
                            String displayName = cursor.getString(displayNameColumn);
                            int width = cursor.getInt(widthColumn);
                            int height = cursor.getInt(heightColumn);
                            // Rows without a file path are skipped before any album sees them.
                            if (videoPath == null || videoPath.length() == 0) {
                                continue;
                            }

                            Uri baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            // thumbPath becomes the content URI with the row id appended; for
                            // example, id 1234 gives EXTERNAL_CONTENT_URI/1234.
                            Uri selectedImagePath = Uri.withAppendedPath(baseUri, getIdString(cursor));


                            boolean isfav = false;

                            if (favList.contains(imageId)) {
                                isfav = true;
                            }
                            PhotoEntry photoEntry = new PhotoEntry(bucketId, imageId, dateTaken, videoPath, 0, true, size, selectedImagePath + "", displayName, duration, isfav, width, height);

                            // All Videos is created on the first usable row, with bucketId 0, and
                            // always sits at index 0. An empty result gives no albums at all.
                            if (videoAlbum == null) {
                                videoAlbum = new AlbumEntry(0, "All Videos", photoEntry, true);
                                albums.add(0, videoAlbum);
                            }
                            if (videoAlbum != null) {
                                videoAlbum.addPhoto(photoEntry);
                            }
                            AlbumEntry albumEntry = albumsPhotoMap.get(bucketId);
                            if (albumEntry == null) {
                                albumEntry = new AlbumEntry(bucketId, bucketName, photoEntry, true);
                                albumsPhotoMap.put(bucketId, albumEntry);
                                // Placement is decided once per bucket, from its first row. The
                                // first bucket whose first path lies under DCIM/Camera/ goes to
                                // index 1, right after All Videos; the rest are appended in order
                                // of their newest video. Example: rows from bucket 5 in Download,
                                // then bucket 7 under Camera, give [All Videos, 7, 5].
                                if (cameraId == null && cameraFolder != null && videoPath != null && videoPath.startsWith(cameraFolder)) {
                                    albums.add(1, albumEntry);
                                    cameraId = bucketId;
                                } else {
                                    albums.add(albumEntry);
                                }
                            }

                            // Each row goes into both the All Videos album and its own bucket
                            // album.
                            albumEntry.addPhoto(photoEntry);
                        }


                    }
                } catch (Throwable e) {
                    // Any failure is only logged. Albums filled before the failure are still
                    // handed on.
                    Log.e("tmessages", e+"");
                } finally {
                    // The cursor is closed on success and on failure alike, and any error from
                    // close() is ignored.
                    if (cursor != null) {
                        try { cursor.close(); } catch (Exception e) {}
                    }
                }

                // Replacing the shared list and calling the listener happen in the same posted
                // runnable, so the listener sees the new content.
                AndroidUtilites.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        videoAlbumsSorted.clear();
                        videoAlbumsSorted.addAll(albums);
                        if (listener != null) {
                            listener.didMediaLoaded(videoAlbumsSorted);
                        }
                    }
                });

            }
        });
        // Minimum priority keeps the full media scan from competing with the UI for CPU time.
        thread.setPriority(Thread.MIN_PRIORITY);

        thread.start();
    }

    /**
     * Reads the _ID column as a long and returns it as decimal text. getColumnIndexOrThrow throws
     * if the column is absent.
     */
    private static String getIdString(Cursor cursor) {
        int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        return "" + cursor.getLong(index);
    }


    /**
     * Scans all of external storage on a low-priority thread into a map and list of its own, which
     * replace the content of the static mapFolder and folderList on the UI thread. The callback
     * still receives videoAlbumsSorted, not the folder data.
     */
    public static void loadFolderVideo(final NotificationCenter listener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, ArrayList<FolderData>> folders = new HashMap();
                final ArrayList<String> names = new ArrayList();
                try {
                    // scanVideoFolders reads this list, so it has to be rebuilt before the walk
                    // starts.
                    videoExtensionList = new ArrayList<String>();
                    videoExtensionList.add("mp4");
                    videoExtensionList.add("3gp");
                    videoExtensionList.add("mov");
                    videoExtensionList.add("mpg");
                    videoExtensionList.add("mkv");
                    videoExtensionList.add("avi");
                    videoExtensionList.add("flv");
                    videoExtensionList.add("mpeg");
                    videoExtensionList.add("vob");
                    videoExtensionList.add("ogg");
                    videoExtensionList.add("wmv");
                    videoExtensionList.add("webm");

                    // The walk starts at the root of external storage and descends into every
                    // readable subdirectory except Android/data and Android/obb.
                    String path = Environment.getExternalStorageDirectory().getPath();
                    File f = new File(path);
                    scanVideoFolders(f, folders, names);
                } catch (Throwable e) {

                }
                // Any Throwable from the walk is dropped, and whatever was collected before it is
                // still published below.
                AndroidUtilites.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mapFolder.clear();
                        mapFolder.putAll(folders);
                        folderList.clear();
                        folderList.addAll(names);
                        if (listener != null) {
                            listener.didMediaLoaded(videoAlbumsSorted);
                        }
                    }
                });

            }
        });
        thread.setPriority(Thread.MIN_PRIORITY);

        thread.start();
    }

    private static void deleteThemeFile() {

    }

    public static class FolderData {
        public String videoname;
        public String filepath;

        public FolderData(String videoname, String filepath) {
            this.videoname = videoname;
            this.filepath = filepath;
        }
    }


    /**
     * Null until loadFolderVideo first runs. scanVideoFolders reads it, so calling that method
     * before then throws NullPointerException.
     */
    static ArrayList<String> videoExtensionList;

    // Recursively walks dir and groups video files by their folder name into the given
    // mapFolder/folderList.
    public static boolean scanVideoFolders(final File dir, Map<String, ArrayList<FolderData>> mapFolder, ArrayList<String> folderList) {
        // A plain file returns true at once. Each child of a directory is checked as a video name
        // and then recursed into.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            // list() gives null when the directory cannot be read, and that is treated as done
            // rather than as a failure.
            if (children == null) {
                return true;
            }
            for (int i = 0; i < children.length; i++) {
                // Only the direct data and obb children of a folder named Android are skipped,
                // wherever that folder sits.
                if (dir.getName().equals("Android") && (children[i].equals("data") || children[i].equals("obb"))) {
                    // skip Android/data and Android/obb
                } else {
                    String extension = getFileExt(children[i]);
                    if (extension != null) {
                        // The extension match ignores case: clip.MP4 gives MP4, which is
                        // lowercased to mp4 and found in the list. A name ending in a dot gives an
                        // empty extension and never matches.
                        if (videoExtensionList.contains(extension.toLowerCase())) {
                            // The first video in a folder creates its list and records the name in
                            // folderList, and later ones append. Each FolderData keeps the file
                            // name and the folder's absolute path, so same-named folders stay
                            // apart inside one list.
                            if (!mapFolder.containsKey(dir.getName())) {
                                mapFolder.put(dir.getName(), new ArrayList<FolderData>());
                                folderList.add(dir.getName());
                                FolderData folderData = new FolderData(children[i], dir.getAbsolutePath());
                                mapFolder.get(dir.getName()).add(folderData);
                            } else {
                                FolderData folderData = new FolderData(children[i], dir.getAbsolutePath());
                                mapFolder.get(dir.getName()).add(folderData);
                            }
                        }
                    }
                    // Recursing on a plain file ends at once, because it is not a directory.
                    boolean success = scanVideoFolders(new File(dir, children[i]), mapFolder, folderList);
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns the text after the last dot, so a.tar.gz gives gz. A name without a dot gives null.
     */
    public static String getFileExt(String url) {
        if (url.contains(".")) {
            return url.substring(url.lastIndexOf(".") + 1);
        }
        return null;
    }


}
