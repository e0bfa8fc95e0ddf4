/*
 * Shows a list of favorite videos from the adapter's own copy of the entries. Each row gets a
 * thumbnail, a favorite icon, a name, a size, a resolution and a duration. One onClick serves
 * three views: the row, the favorite button and the more button. It tells them apart by view id
 * and gets the row's holder from the tag that bindListFeedItem sets. Tapping a row records it as
 * recent, copies the list into MediaGalleryController.favPhotoSorted and starts VideoActivity. The
 * favorite button clears the flag in the shared album lists and the database, then removes the
 * row. The popup menu offers delete through MediaStore, rename on disk with a MediaStore update,
 * and share.
 */
package player.media.hdvideoplayer.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import player.media.hdvideoplayer.VideoActivity;
import player.media.hdvideoplayer.dbhelper.AssetsDataBaseHelper;
import player.media.hdvideoplayer.helper.AndroidUtilites;
import player.media.hdvideoplayer.helper.ApplicationLoader;
import player.media.hdvideoplayer.helper.MediaGalleryController;
import player.media.hdvideoplayer.view.CustomTextView;

public class FavListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Context acontext;
    ImageLoader imageLoader;
    int itemCount = 0;
    /**
     * The adapter's own list. Every position used in binding and click handling indexes into it,
     * and it is replaced whole by addAll.
     */
    private ArrayList<MediaGalleryController.PhotoEntry> videoAlbumsSorted = new ArrayList<>();
    private static final Interpolator INTERPOLATOR = new DecelerateInterpolator();


    public FavListAdapter(Context context, ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        acontext = context;

    }

    /**
     * The list is cleared first, so repeated calls replace the contents rather than add to them.
     * The entry objects are shared with the caller, but the list itself is not.
     */
    public void addAll(ArrayList<MediaGalleryController.PhotoEntry> entries) {

        videoAlbumsSorted.clear();
        videoAlbumsSorted.addAll(entries);
        itemCount = videoAlbumsSorted.size();
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return videoAlbumsSorted.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CellFeedViewHolder cellFeedViewHolder = (CellFeedViewHolder) holder;
        bindListFeedItem(position, cellFeedViewHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            default:
                // getItemViewType always returns 0, so this default branch builds every row. Click
                // listeners are attached once here, and the tags set on each bind tie the clicked
                // view to its current holder.
                View viewNormal = LayoutInflater.from(ApplicationLoader.applicationContext).inflate(R.layout.row_video_list1, parent, false);
                CellFeedViewHolder cellFeedViewHolder = new CellFeedViewHolder(viewNormal);
                cellFeedViewHolder.llListRow = (LinearLayout) viewNormal.findViewById(R.id.ll_list_row);
                cellFeedViewHolder.llListRow.setOnClickListener(this);
                cellFeedViewHolder.ivPhoto = (ImageView) viewNormal.findViewById(R.id.ivPhoto);
                cellFeedViewHolder.tvDisplayName = (CustomTextView) viewNormal.findViewById(R.id.tv_video_title);
                cellFeedViewHolder.tvSize = (CustomTextView) viewNormal.findViewById(R.id.tv_video_size);
                cellFeedViewHolder.tvDimension = (CustomTextView) viewNormal.findViewById(R.id.tv_video_dimension);
                cellFeedViewHolder.tvDuration = (CustomTextView) viewNormal.findViewById(R.id.tv_video_duration);
                cellFeedViewHolder.ivbtnMore = (ImageButton) viewNormal.findViewById(R.id.ivbtn_more);
                cellFeedViewHolder.ivbtnMore.setOnClickListener(this);
                cellFeedViewHolder.ivbtnFav = (ImageButton) viewNormal.findViewById(R.id.ivbtn_fav);
                cellFeedViewHolder.ivbtnFav.setOnClickListener(this);
                return cellFeedViewHolder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    private void bindListFeedItem(final int position, final CellFeedViewHolder cellFeedViewHolder) {
        // A new options object is built on each bind. The transparent loading image blanks a
        // reused row while its new thumbnail loads, and thumbnails are drawn with 10 px rounded
        // corners.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(10))
                .showImageOnLoading(android.R.color.transparent)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader.displayImage(videoAlbumsSorted.get(position).thumbPath, cellFeedViewHolder.ivPhoto, options);
        if (videoAlbumsSorted.get(position).isFav == true) {
            cellFeedViewHolder.ivbtnFav.setImageResource(R.drawable.ic_favorite);
        } else {
            cellFeedViewHolder.ivbtnFav.setImageResource(R.drawable.ic_favorite_border);

        }
        cellFeedViewHolder.tvDisplayName.setText("" + videoAlbumsSorted.get(position).displayName);
        // size is stored as a String and parsed here, so a non-numeric value throws
        // NumberFormatException.
        cellFeedViewHolder.tvSize.setText("" + BytesToHumanReadable(Long.parseLong(videoAlbumsSorted.get(position).size)));
        cellFeedViewHolder.tvDimension.setText("Resolution: " + videoAlbumsSorted.get(position).width + "X" + videoAlbumsSorted.get(position).height);
        // The cast binds before the division, so the millisecond duration becomes an int first.
        // For example, 125000 ms gives 125 s, which shows as "02 : 05".
        cellFeedViewHolder.tvDuration.setText("" + getDurationString((int) videoAlbumsSorted.get(position).duration / 1000));
        // Tags are reset on every bind because holders are reused for different positions.
        cellFeedViewHolder.ivbtnMore.setTag(cellFeedViewHolder);
        cellFeedViewHolder.llListRow.setTag(cellFeedViewHolder);
        cellFeedViewHolder.ivbtnFav.setTag(cellFeedViewHolder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivbtn_more:
                // The holder is captured for the menu listener, and holder.getPosition() is read
                // when an item is chosen, so the action applies to the row's position at that
                // moment.
                final CellFeedViewHolder holder = (CellFeedViewHolder) v.getTag();
                PopupMenu popup = new PopupMenu(acontext, holder.ivbtnMore);
                // Force the popup menu to show item icons
                try {
                    // If the field or method is not found, or reflection throws, the exception is
                    // logged and the menu is shown with its default icon handling.
                    Field[] fields = popup.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popup);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper
                                    .getClass().getName());
                            Method setForceIcons = classPopupHelper.getMethod(
                                    "setForceShowIcon", boolean.class);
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
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.delete:
                                // Both the path and the position are fixed now, when the menu item
                                // is picked, and the dialog later acts on those values.
                                confirmDeleteDialog(videoAlbumsSorted.get(holder.getPosition()).path, holder.getPosition());
                                return true;
                            case R.id.rename:
                                confirmRenameDialog(videoAlbumsSorted.get(holder.getPosition()).path, holder.getPosition());
                                return true;
                            // The same chooser as MainActivity.shareIntent, from whichever
                            // activity hosts the adapter.
                            case R.id.share:
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("video/*");
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + videoAlbumsSorted.get(holder.getPosition()).path));
                                acontext.startActivity(Intent.createChooser(sharingIntent, "Share Video"));
                                return true;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                popup.show();
                break;
            case R.id.ll_list_row:
                CellFeedViewHolder holder1 = (CellFeedViewHolder) v.getTag();
                // The video is stored as recent before playback starts, so RecentActivity can list
                // it later.
                setRecent(videoAlbumsSorted.get(holder1.getPosition()).imageId);
                Intent intent = new Intent(acontext, VideoActivity.class);
                intent.putExtra("type", "favourite");
                intent.putExtra("keyname", "-1");
                intent.putExtra("position", holder1.getPosition());
                // VideoActivity opened with type "favourite" reads the static favPhotoSorted list.
                // Replacing its contents with this adapter's list makes the passed position index
                // the same entries.
                MediaGalleryController.favPhotoSorted.clear();
                MediaGalleryController.favPhotoSorted.addAll(videoAlbumsSorted);
                intent.putExtra("filepath", "" + videoAlbumsSorted.get(holder1.getPosition()).path);
                acontext.startActivity(intent);
                break;
            case R.id.ivbtn_fav:
                CellFeedViewHolder holder2 = (CellFeedViewHolder) v.getTag();
                holder2.ivbtnFav.setImageResource(R.drawable.ic_favorite_border);
                // This must run before remove, because it reads imageId at the position; after the
                // removal, that index points to the next entry.
                setFavourite(false, videoAlbumsSorted.get(holder2.getPosition()).imageId);
                videoAlbumsSorted.remove(holder2.getPosition());
                // A full rebind refreshes every row, including the positions that shifted after
                // the removal.
                notifyDataSetChanged();

        }
    }

    /**
     * The inner loop does not stop at the first match, so every album copy of the video gets the
     * new flag. The database row is then deleted whatever the favourite argument is. The toast
     * appears only if the helper constructor does not throw.
     */
    private void setFavourite(boolean favourite, int videoid) {
        for (int i = 0; i < MediaGalleryController.videoAlbumsSorted.size(); i++) {
            for (int j = 0; j < MediaGalleryController.videoAlbumsSorted.get(i).photos.size(); j++) {
                if (MediaGalleryController.videoAlbumsSorted.get(i).photos.get(j).imageId == videoid) {
                    MediaGalleryController.videoAlbumsSorted.get(i).photos.get(j).isFav = favourite;
                }
            }
        }
        try {
            AssetsDataBaseHelper assetsDataBaseHelper = new AssetsDataBaseHelper(ApplicationLoader.applicationContext);
            Toast.makeText(acontext, "Removed from Fevorite", Toast.LENGTH_SHORT).show();
            assetsDataBaseHelper.deleteFavData(videoid);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * If the helper cannot be built, the IOException is only logged, and the caller still goes on
     * to start playback.
     */
    private void setRecent(int videoid) {
        try {
            AssetsDataBaseHelper assetsDataBaseHelper = new AssetsDataBaseHelper(ApplicationLoader.applicationContext);
            assetsDataBaseHelper.addRecentData(videoid);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static class CellFeedViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        CustomTextView tvDisplayName, tvSize, tvDimension, tvDuration;
        ImageButton ivbtnMore, ivbtnFav;
        LinearLayout llListRow;

        public CellFeedViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Splits a count of seconds into hours, minutes and seconds, and drops the hour part when it
     * is zero. For example, 3725 gives "01 : 02 : 05", while 125 gives "02 : 05".
     */
    public String getDurationString(int seconds) {

        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;

        return twoDigitString(hours).equals("00") ? twoDigitString(minutes) + " : " +
                twoDigitString(seconds) : twoDigitString(hours) + " : " + twoDigitString(minutes) + " : " + twoDigitString(seconds);
    }

    /**
     * Pads single-digit values with a leading zero, so 7 becomes "07". Values of 10 or more,
     * including hour counts of 100 or more, are returned unchanged.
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
     * Uses powers of 1024. The long division truncates before Math.round sees the value, so
     * 1,572,864 bytes (1.5 MB) shows as "1 MB". Zero and negative sizes both give "0 bytes".
     */
    public String BytesToHumanReadable(long size) {
        String hrSize = "";
        long K = 1024;
        long M = K * K;
        long G = M * K;

        if (size >= G) {
            hrSize = (Math.round(size / G)) + " GB";
        } else if (size >= M) {
            hrSize = (Math.round((size / M))) + " MB";
        } else if (size >= K) {
            hrSize = (Math.round(size / K)) + " KB";
        } else if (size >= 1) {
            hrSize = size + " bytes";
        } else {
            hrSize = "0 bytes";
        }
        return hrSize;
    }


    void confirmDeleteDialog(final String path, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(acontext, R.style.AppAlertDialogTheme);
        builder.setMessage("You want to delete video?");
        // The positive button is labelled "NO" and only dismisses the dialog; the negative button
        // labelled "YES" performs the delete.
        builder.setPositiveButton("NO",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                ContentResolver contentResolver = acontext.getContentResolver();
                // The MediaStore row is matched by its DATA column equal to the stored path. The
                // entry is then removed at the position captured when the dialog opened.
                contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{path});
                videoAlbumsSorted.remove(position);
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        Dialog alertDialog = builder.create();
        // The dialog is shown before its window attributes are changed, and the new width and
        // height are applied afterwards.
        alertDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        if (AndroidUtilites.getScreenWidth() >= 720) {
            lp.width = AndroidUtilites.dp(320);
        } else {
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            // horizontalMargin is a fraction of the container width, so 8 dp is divided by the
            // screen width in pixels. Screens 720 px or wider instead get a fixed 320 dp width.
            lp.horizontalMargin = (float) AndroidUtilites.dp(8) / AndroidUtilites.getScreenWidth();
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(lp);
    }

    void confirmRenameDialog(final String path, final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(acontext, R.style.AppAlertDialogTheme);
        builder.setTitle("Rename File");
        // The field starts with the current file name, extension included, and the whole name is
        // selected so typing replaces it.
        final EditText input = new EditText(acontext);
        input.setText("" + new File(path).getName());
        input.setSelection(0, new File(path).getName().length());
        builder.setView(input);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String textstring = input.getText() + "";
                // An empty name only shows a toast; the dialog still closes, because AlertDialog
                // buttons dismiss it by default.
                if (!textstring.equals("")) {
                    renameImageFile(videoAlbumsSorted.get(position).displayName, path, textstring, position);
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
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            lp.horizontalMargin = (float) AndroidUtilites.dp(8) / AndroidUtilites.getScreenWidth();
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(lp);
    }

    /**
     * Returns false with a toast on API 23 and above when READ_EXTERNAL_STORAGE is not granted. It
     * also returns false when File.renameTo fails, and then the entry and MediaStore stay
     * unchanged.
     */
    public boolean renameImageFile(String displayName, String path, String name, int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ApplicationLoader.applicationContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(ApplicationLoader.applicationContext, "Write permission not granted ", Toast.LENGTH_SHORT).show();
                return false; // don't write

            }
        }
        boolean success = false;
        File source = new File(path);
        String extension = getExtension(path);
        // The extension is stripped from name wherever it occurs, then appended once. Every
        // occurrence of displayName in path is replaced. For example, "/v/clip.mp4" with display
        // name "clip.mp4" and name "holiday" or "holiday.mp4" gives "/v/holiday.mp4".
        File dest = new File(path.replace(displayName, name.replace(extension, "") + extension));
        Toast.makeText(ApplicationLoader.applicationContext, " s " + dest.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        if (source.renameTo(dest)) {
            success = true;
            // The entry's name and path are updated only after the file has been renamed, so the
            // list matches the disk.
            videoAlbumsSorted.get(position).displayName = name.replace(extension, "") + extension;
            videoAlbumsSorted.get(position).path = dest.getAbsolutePath();
            notifyDataSetChanged();
            ContentResolver resolver = ApplicationLoader.applicationContext.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Files.FileColumns.DATA, dest.getAbsolutePath());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name.replace(extension, "") + extension);
            // The MediaStore row is updated through the URI parsed from thumbPath, selecting the
            // row whose _id equals the entry's imageId. Both its DATA path and display name are
            // set to the new values.
            resolver.update(Uri.parse(videoAlbumsSorted.get(position).thumbPath), values, "_id= ?", new String[]{"" + videoAlbumsSorted.get(position).imageId});
        }
        return success;
    }

    /**
     * Returns everything from the last dot on, dot included, so "/v/clip.mp4" gives ".mp4". A path
     * with no dot makes lastIndexOf return -1, and substring then throws
     * StringIndexOutOfBoundsException.
     */
    public String getExtension(String url) {
        return url.substring(url.lastIndexOf("."));
    }
}
