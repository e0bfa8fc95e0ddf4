/*
 * Shows a list of video entries in a RecyclerView, either as a grid of rounded thumbnails or as
 * detailed rows with size, resolution, duration and buttons, chosen by one view type for the whole
 * adapter. Entries arrive through addAll, which replaces the backing list, and sortMedia reorders
 * that list in place. The adapter is the only click listener: each clickable view carries its
 * holder as a tag, so onClick finds the entry through the holder's current position. Favourite and
 * recently-played changes are written both to the shared MediaGalleryController album lists and to
 * AssetsDataBaseHelper, while delete and rename act on MediaStore or the file system and then
 * refresh the rows.
 */
package player.media.hdvideoplayer.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hdvideoplayer.best.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import player.media.hdvideoplayer.MainActivity;
import player.media.hdvideoplayer.dbhelper.AssetsDataBaseHelper;
import player.media.hdvideoplayer.helper.AndroidUtilites;
import player.media.hdvideoplayer.helper.ApplicationLoader;
import player.media.hdvideoplayer.helper.MediaGalleryController;
import player.media.hdvideoplayer.view.CustomTextView;

/**
 * Implements View.OnClickListener itself, so every row, favourite button and more button created
 * in onCreateViewHolder shares one onClick that branches on the view id.
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    ImageLoader imageLoader;
    Context context;
    private static final Interpolator INTERPOLATOR = new DecelerateInterpolator();
    int itemCount = 0;
    /**
     * 0 selects grid rows and 1 selects list rows; getItemViewType returns it for every position,
     * so the two layouts are never mixed.
     */
    int VIEW_TYPE = 0;
    /**
     * Backing list owned by this adapter; positions, sorting, deletion and renaming all act on it,
     * not on the list passed to addAll.
     */
    private ArrayList<MediaGalleryController.PhotoEntry> videoAlbumsSorted = new ArrayList<>();
    /**
     * Side length in pixels of the square grid thumbnail, fixed once in the constructor.
     */
    int width = 0;

    public VideoListAdapter(Context context, ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        this.context = context;
        // A third of the screen width minus AndroidUtilites.dp(16); for example, a 1080-pixel
        // screen where dp(16) returns 48 gives 360 - 48 = 312.
        width = AndroidUtilites.getScreenWidth() / 3 - AndroidUtilites.dp(16);
    }


    /**
     * Does not notify the RecyclerView, so existing rows keep their old layout until the adapter
     * is refreshed, for example by addAll or sortMedia.
     */
    public void setViewType(int viewtype) {
        this.VIEW_TYPE = viewtype;
    }

    /**
     * Replaces the contents rather than the list object, so the internal list keeps its identity;
     * notifyDataSetChanged then rebinds every visible row.
     */
    public void addAll(ArrayList<MediaGalleryController.PhotoEntry> newsfeed) {
        videoAlbumsSorted.clear();
        videoAlbumsSorted.addAll(newsfeed);
        itemCount = videoAlbumsSorted.size();
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return videoAlbumsSorted.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CellFeedViewHolder
        // instances.
        CellFeedViewHolder cellFeedViewHolder = (CellFeedViewHolder) holder;
        if (getItemViewType(position) == 0) {
            bindGridFeedItem(position, cellFeedViewHolder);
        } else if (getItemViewType(position) == 1) {
            bindListFeedItem(position, cellFeedViewHolder);
        }
    }

    /**
     * Grid cells show only the thumbnail, drawn with 12-pixel rounded corners and cached in memory
     * and on disk; RGB_565 uses two bytes per pixel instead of four and drops alpha.
     */
    private void bindGridFeedItem(int position, CellFeedViewHolder holder) {
        DisplayImageOptions imgoptions = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(12)).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        imageLoader.displayImage(videoAlbumsSorted.get(position).thumbPath, holder.ivPhoto, imgoptions);
        // The tag lets onClick turn the clicked row back into its holder and from there into a
        // list position.
        holder.llListRow.setTag(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type other than 0 or 1.
        CellFeedViewHolder cellFeedViewHolder = null;
        if (viewType == 0) {
            // Inflates with the application context rather than the parent's context.
            LayoutInflater inflater = LayoutInflater.from(ApplicationLoader.applicationContext);
            View view = inflater.inflate(R.layout.row_video_grid, parent, false);
            cellFeedViewHolder = new CellFeedViewHolder(view);

            cellFeedViewHolder.llListRow = (LinearLayout) view.findViewById(R.id.ll_list_row);
            cellFeedViewHolder.llListRow.setOnClickListener(this);

            cellFeedViewHolder.ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
            // Forces the thumbnail into a width × width square so that every grid cell has the
            // same size whatever the thumbnail's aspect ratio.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
            cellFeedViewHolder.ivPhoto.setLayoutParams(params);
            // FIT_XY stretches the thumbnail to fill that square.
            cellFeedViewHolder.ivPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if (viewType == 1) {
            LayoutInflater inflater = LayoutInflater.from(ApplicationLoader.applicationContext);
            View view = inflater.inflate(R.layout.row_video_list1, parent, false);
            cellFeedViewHolder = new CellFeedViewHolder(view);
            cellFeedViewHolder.llListRow = (LinearLayout) view.findViewById(R.id.ll_list_row);
            cellFeedViewHolder.llListRow.setOnClickListener(this);

            cellFeedViewHolder.ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);

            cellFeedViewHolder.tvDisplayName = (CustomTextView) view.findViewById(R.id.tv_video_title);
            cellFeedViewHolder.tvSize = (CustomTextView) view.findViewById(R.id.tv_video_size);
            cellFeedViewHolder.tvDimension = (CustomTextView) view.findViewById(R.id.tv_video_dimension);
            cellFeedViewHolder.tvDuration = (CustomTextView) view.findViewById(R.id.tv_video_duration);

            cellFeedViewHolder.ivbtnMore = (ImageButton) view.findViewById(R.id.ivbtn_more);
            cellFeedViewHolder.ivbtnMore.setOnClickListener(this);

            cellFeedViewHolder.ivbtnFav = (ImageButton) view.findViewById(R.id.ivbtn_fav);
            cellFeedViewHolder.ivbtnFav.setOnClickListener(this);
        }
        return cellFeedViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE;
    }

    /**
     * Fills a list row: an 8-pixel rounded thumbnail, the favourite icon, the name, size,
     * resolution and duration, and sets the tags onClick needs.
     */
    private void bindListFeedItem(int position, CellFeedViewHolder holder) {
        DisplayImageOptions imgoptions = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(8)).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        imageLoader.displayImage(videoAlbumsSorted.get(position).thumbPath, holder.ivPhoto, imgoptions);

        // Both branches set the icon, because a recycled holder may still show the previous
        // entry's state.
        if (videoAlbumsSorted.get(position).isFav) {
            holder.ivbtnFav.setImageResource(R.drawable.ic_favorite);
        } else {
            holder.ivbtnFav.setImageResource(R.drawable.ic_favorite_border);
        }

        // Concatenating with "" turns a null displayName into the text "null".
        holder.tvDisplayName.setText("" + videoAlbumsSorted.get(position).displayName);
        // size is held as a string and parsed here; text that is not a number throws
        // NumberFormatException during binding.
        holder.tvSize.setText("Size: " + BytesToHumanReadable(Long.parseLong(videoAlbumsSorted.get(position).size)));
        // Produces text such as "Resolution: 1920X1080".
        holder.tvDimension.setText("Resolution: " + videoAlbumsSorted.get(position).width + "X" + videoAlbumsSorted.get(position).height);
        // The cast applies to duration before the division, so a duration of 125000 becomes 125
        // seconds and shows as "02 : 05".
        holder.tvDuration.setText("" + getDurationString((int) videoAlbumsSorted.get(position).duration / 1000));

        // All three clickable views carry the same holder, so every onClick branch reads its
        // position the same way.
        holder.ivbtnMore.setTag(holder);
        holder.llListRow.setTag(holder);
        holder.ivbtnFav.setTag(holder);
    }


    @Override
    public void onClick(View v) {
        // A single listener serves three view ids; any other id is ignored.
        int id = v.getId();
        if (id == R.id.ivbtn_more) {
            final CellFeedViewHolder holder = (CellFeedViewHolder) v.getTag();
            // Anchors the popup to this row's more button.
            PopupMenu popup = new PopupMenu(context, holder.ivbtnMore);
            // Force the popup menu to show item icons via its internal helper
            try {
                // Searches PopupMenu's declared fields for "mPopup" and calls
                // setForceShowIcon(true) on its value by reflection; if any step throws, the stack
                // trace is printed and the menu still opens, just without icons.
                Field[] fields = popup.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if ("mPopup".equals(field.getName())) {
                        field.setAccessible(true);
                        Object menuPopupHelper = field.get(popup);
                        // Class.forName on the object's own class name resolves the object's
                        // runtime class, and getMethod finds only public methods.
                        Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                        Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                        setForceIcons.invoke(menuPopupHelper, true);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.my_popup_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    boolean stats = false;
                    // Returns true only for delete, rename and share, which marks those clicks as
                    // handled.
                    int id = item.getItemId();
                    if (id == R.id.delete) {
                        // The position is read from the holder when the menu item is chosen, not
                        // when the popup was opened.
                        confirmDeleteDialog(videoAlbumsSorted.get(holder.getPosition()).path, holder.getPosition());
                        stats = true;
                    } else if (id == R.id.rename) {
                        confirmRenameDialog(videoAlbumsSorted.get(holder.getPosition()).path, holder.getPosition());
                        stats = true;
                    } else if (id == R.id.share) {
                        ((MainActivity) context).shareIntent(videoAlbumsSorted.get(holder.getPosition()).path);
                        stats = true;
                    }
                    return stats;
                }
            });
            popup.show();
        } else if (id == R.id.ll_list_row) {
            final CellFeedViewHolder holder = (CellFeedViewHolder) v.getTag();
            // Records the video as recently played in the database before asking MainActivity to
            // play it.
            setRecent(videoAlbumsSorted.get(holder.getPosition()).imageId);
            ((MainActivity) context).playVideo(videoAlbumsSorted.get(holder.getPosition()).path, holder.getPosition());
        } else if (id == R.id.ivbtn_fav) {
            final CellFeedViewHolder holder = (CellFeedViewHolder) v.getTag();
            // Flips the entry's flag and icon at once, with no rebind needed, then setFavourite
            // mirrors the change into the shared albums and the database.
            if (videoAlbumsSorted.get(holder.getPosition()).isFav) {
                videoAlbumsSorted.get(holder.getPosition()).isFav = false;
                holder.ivbtnFav.setImageResource(R.drawable.ic_favorite_border);
                setFavourite(false, videoAlbumsSorted.get(holder.getPosition()).imageId);
            } else {
                videoAlbumsSorted.get(holder.getPosition()).isFav = true;
                holder.ivbtnFav.setImageResource(R.drawable.ic_favorite);
                setFavourite(true, videoAlbumsSorted.get(holder.getPosition()).imageId);
            }
        }
    }

    /**
     * Holds plain view references filled by onCreateViewHolder; in grid holders the text views and
     * buttons stay null.
     */
    public static class CellFeedViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        LinearLayout llListRow;
        CustomTextView tvDisplayName, tvSize, tvDuration, tvDimension;
        ImageButton ivbtnMore;
        ImageButton ivbtnFav;

        public CellFeedViewHolder(View viewCell) {
            super(viewCell);
        }
    }


    /**
     * Splits seconds into hours, minutes and seconds and drops the hour part when it is zero; 3725
     * gives "01 : 02 : 05" and 125 gives "02 : 05".
     */
    public String getDurationString(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        return twoDigitString(hours).equals("00") ? twoDigitString(minutes) +
                " : " + twoDigitString(seconds) :
                twoDigitString(hours) + " : " + twoDigitString(minutes) +
                        " : " + twoDigitString(seconds);
    }

    /**
     * Pads values from 0 to 9 with a leading zero, so 7 gives "07"; 42 stays "42" and values of
     * 100 or more are returned unpadded.
     */
    private String twoDigitString(int number) {
        if (number == 0) {
            return "00";
        }
        if (number / 10 == 0) {
            return "0" + number;
        }
        return String.valueOf(number);
    }


    /**
     * Scans every album in MediaGalleryController.videoAlbumsSorted and sets isFav on every photo
     * whose imageId matches, so a video listed in several albums is updated everywhere; then it
     * adds or removes the favourite row in the database.
     */
    private void setFavourite(boolean active, int videoid) {
        for (int i = 0; i < MediaGalleryController.videoAlbumsSorted.size(); i++) {
            for (int j = 0; j < MediaGalleryController.videoAlbumsSorted.get(i).photos.size(); j++) {
                if (MediaGalleryController.videoAlbumsSorted.get(i).photos.get(j).imageId == videoid) {
                    MediaGalleryController.videoAlbumsSorted.get(i).photos.get(j).isFav = active;
                }
            }
        }

        try {
            // Creates a new helper on each call; an IOException is printed, and the toast is then
            // skipped.
            AssetsDataBaseHelper db = new AssetsDataBaseHelper(ApplicationLoader.applicationContext);
            if (active) {
                db.addFavData(videoid);
                Toast.makeText(context, "Added to Fevorite", Toast.LENGTH_SHORT).show();
            } else {
                db.deleteFavData(videoid);
                Toast.makeText(context, "Removed from Fevorite", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the video id to the recently-played data; an IOException is printed and otherwise
     * ignored.
     */
    private void setRecent(int videoid) {
        try {
            AssetsDataBaseHelper db = new AssetsDataBaseHelper(ApplicationLoader.applicationContext);
            db.addRecentData(videoid);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts "filename", "date", "duration" or "size" and always sorts ascending first, reversing
     * afterwards when desc is true; an unknown key leaves the order unchanged but still refreshes
     * the rows.
     */
    public void sortMedia(String sortby, boolean desc) {
        if (sortby.equals("filename")) {
            Comparator<MediaGalleryController.PhotoEntry> listComparator = new Comparator<MediaGalleryController.PhotoEntry>() {
                @Override
                public int compare(MediaGalleryController.PhotoEntry first, MediaGalleryController.PhotoEntry second) {
                    // String.compareTo is case-sensitive and compares UTF-16 code units, so "Zoo"
                    // sorts before "apple".
                    return first.displayName.compareTo(second.displayName);
                }
            };
            // Collections.sort is stable, so reversing it for descending order also reverses the
            // relative order of entries with equal names.
            Collections.sort(videoAlbumsSorted, listComparator);
            if (desc) {
                Collections.reverse(videoAlbumsSorted);
            }
        } else if (sortby.equals("date")) {
            Comparator<MediaGalleryController.PhotoEntry> listComparator = new Comparator<MediaGalleryController.PhotoEntry>() {
                @Override
                public int compare(MediaGalleryController.PhotoEntry first, MediaGalleryController.PhotoEntry second) {
                    // Compares dateTaken values numerically.
                    return Long.valueOf(first.dateTaken).compareTo(Long.valueOf(second.dateTaken));
                }
            };
            Collections.sort(videoAlbumsSorted, listComparator);

            if (desc) {
                Collections.reverse(videoAlbumsSorted);
            }
        } else if (sortby.equals("duration")) {
            Comparator<MediaGalleryController.PhotoEntry> listComparator = new Comparator<MediaGalleryController.PhotoEntry>() {
                @Override
                public int compare(MediaGalleryController.PhotoEntry first, MediaGalleryController.PhotoEntry second) {
                    return Long.valueOf(first.duration).compareTo(Long.valueOf(second.duration));
                }
            };
            Collections.sort(videoAlbumsSorted, listComparator);
            if (desc) {
                Collections.reverse(videoAlbumsSorted);
            }
        } else if (sortby.equals("size")) {
            Comparator<MediaGalleryController.PhotoEntry> listComparator = new Comparator<MediaGalleryController.PhotoEntry>() {
                @Override
                public int compare(MediaGalleryController.PhotoEntry first, MediaGalleryController.PhotoEntry second) {
                    // size is a numeric string, so it is parsed before comparing; this puts "900"
                    // before "1000", whereas string order would put it after.
                    return Long.valueOf(first.size).compareTo(Long.valueOf(second.size));
                }
            };
            Collections.sort(videoAlbumsSorted, listComparator);
            if (desc) {
                Collections.reverse(videoAlbumsSorted);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Integer division runs before Math.round, so results are truncated: 1536 bytes gives "1 KB",
     * and 1.9 GB gives "1 GB". A value of zero or below gives "0 bytes".
     */
    public String BytesToHumanReadable(long bytes) {
        // 1024 * 1024 * 1024 is 1073741824, which still fits in an int.
        if (bytes >= 1024 * 1024 * 1024)
            return "" + (Math.round(bytes / (1024 * 1024 * 1024))) + " GB";
        if (bytes >= 1024 * 1024) {
            return "" + (Math.round(bytes / (1024 * 1024))) + " MB";
        }
        if (bytes >= 1024)
            return "" + (Math.round(bytes / 1024)) + " KB";
        if (bytes >= 1) {
            return "" + bytes + " bytes";
        }

        return "0 bytes";
    }


    /**
     * Asks for confirmation before deleting. The positive button, labelled "NO", only dismisses;
     * the negative button, labelled "YES", performs the deletion.
     */
    void confirmDeleteDialog(final String path, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppAlertDialogTheme);
        builder.setMessage("You want to delete video?");
        builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ContentResolver resolver = context.getContentResolver();
                // Deletes the MediaStore video row whose DATA column equals the file path.
                resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{path});

                // Removes only this adapter's copy of the entry, using the position captured when
                // the menu item was chosen; the MediaGalleryController lists are not touched here.
                videoAlbumsSorted.remove(position);

                notifyDataSetChanged();

                dialog.dismiss();
            }
        });

        // The window attributes are changed after show(). On screens at least 720 pixels wide the
        // dialog is fixed at dp(320); otherwise it fills the width, less a horizontal margin given
        // as a fraction of the screen width, for example 12 / 480 = 0.025.
        Dialog alertDialog = builder.create();
        alertDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());

        if (AndroidUtilites.getScreenWidth() >= 720) {
            lp.width = AndroidUtilites.dp(320);
        } else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.horizontalMargin = (float) AndroidUtilites.dp(8) / AndroidUtilites.getScreenWidth();
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(lp);
    }


    /**
     * Offers a text field prefilled with the current file name, fully selected. OK passes a
     * non-empty name and the entry's stored displayName to renameImageFile; an empty field only
     * shows a toast.
     */
    void confirmRenameDialog(final String path, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppAlertDialogTheme);
        builder.setTitle("Rename File");
        final EditText input = new EditText(context);
        input.setText("" + new File(path).getName());
        input.setSelection(0, (new File(path).getName().length()));
        builder.setView(input);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Prefixing "" converts the Editable into a String.
                String textstring = "" + input.getText();
                if (!textstring.equals("")) {
                    String displayName = videoAlbumsSorted.get(position).displayName;

                    renameImageFile(displayName, path, textstring, position);
                } else {
                    Toast.makeText(ApplicationLoader.applicationContext, "Please Enter Valid Name !", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        Dialog alertDialog = builder.create();
        alertDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());

        if (AndroidUtilites.getScreenWidth() >= 720) {
            lp.width = AndroidUtilites.dp(320);
        } else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.horizontalMargin = (float) AndroidUtilites.dp(8) / AndroidUtilites.getScreenWidth();
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(lp);
    }


    /**
     * Builds the target path by replacing displayName inside path with the new name plus the
     * original extension. For example, /sd/Movies/clip.mp4 with displayName clip.mp4 and new name
     * "holiday" or "holiday.mp4" becomes /sd/Movies/holiday.mp4, because ".mp4" is first stripped
     * from the new name and then appended.
     */
    public boolean renameImageFile(String displayName, String path, String newName, int position) {
        boolean isImageFileRenamed = false;
        // On Android M and above, renaming proceeds only once READ_EXTERNAL_STORAGE is granted;
        // otherwise a toast is shown and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || ApplicationLoader.applicationContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                File imgFile = new File(path);
                String ext = getExtension(path);


                File imgFileToBeRenamed = new File(path.replace(displayName, newName.replace(ext, "") + ext));


                // Shows the computed target path as a toast before the rename is attempted.
                Toast.makeText(ApplicationLoader.applicationContext, " s " + imgFileToBeRenamed.getAbsolutePath(), Toast.LENGTH_SHORT).show();

                // renameTo returns false on failure; the list entry and MediaStore are then left
                // unchanged and the method returns false.
                if (imgFile.renameTo(imgFileToBeRenamed)) {

                    // Updates the entry in place so that the row, and later clicks, use the new
                    // name and path.
                    videoAlbumsSorted.get(position).displayName = (newName.replace(ext, "") + ext);
                    videoAlbumsSorted.get(position).path = (imgFileToBeRenamed.getAbsolutePath());
                    notifyDataSetChanged();
                    isImageFileRenamed = true;
                    ContentResolver resolver = ApplicationLoader.applicationContext.getContentResolver();

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, imgFileToBeRenamed.getAbsolutePath());
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, newName.replace(ext, "") + ext);
                    // Writes the new path and display name to MediaStore, using a Uri parsed from
                    // thumbPath with the selection _ID equal to the entry's imageId.
                    resolver.update(Uri.parse(videoAlbumsSorted.get(position).thumbPath), values, MediaStore.Images.Media._ID + "= ?",
                            new String[]{videoAlbumsSorted.get(position).imageId + ""});
                }
            } else {
                Toast.makeText(ApplicationLoader.applicationContext, "Write permission not granted ", Toast.LENGTH_SHORT).show();
            }

        } else {
            // Below Android M there is no runtime permission check; the same rename and update
            // steps follow.
            File imgFile = new File(path);
            String ext = getExtension(path);
            File imgFileToBeRenamed = new File(path.replace(displayName, newName.replace(ext, "") + ext));
            Toast.makeText(ApplicationLoader.applicationContext, " s " + imgFileToBeRenamed.getAbsolutePath(), Toast.LENGTH_SHORT).show();

            if (imgFile.renameTo(imgFileToBeRenamed)) {

                videoAlbumsSorted.get(position).displayName = (newName.replace(ext, "") + ext);
                videoAlbumsSorted.get(position).path = (imgFileToBeRenamed.getAbsolutePath());
                notifyDataSetChanged();
                isImageFileRenamed = true;
                ContentResolver resolver = ApplicationLoader.applicationContext.getContentResolver();

                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imgFileToBeRenamed.getAbsolutePath());
                values.put(MediaStore.Images.Media.DISPLAY_NAME, newName.replace(ext, "") + ext);
                resolver.update(Uri.parse(videoAlbumsSorted.get(position).thumbPath), values, MediaStore.Images.Media._ID + "= ?",
                        new String[]{videoAlbumsSorted.get(position).imageId + ""});
            }
        }
        return isImageFileRenamed;
    }


    /**
     * Returns everything from the last dot onward, including the dot, so "/a/b.clip.mp4" gives
     * ".mp4"; a path with no dot makes substring(-1) throw StringIndexOutOfBoundsException.
     */
    public String getExtension(String url) {
        return url.substring(url.lastIndexOf("."));
    }


}
