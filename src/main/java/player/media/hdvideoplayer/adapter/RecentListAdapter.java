/*
 * Shows recent video entries in a RecyclerView, each row with a rounded thumbnail, name, size,
 * resolution and duration. addAll replaces the whole list and refreshes it. onCreateViewHolder
 * inflates a row and registers the adapter as click listener on the row and thumbnail, and
 * bindListFeedItem fills and tags each row. A click records the entry's id through
 * AssetsDataBaseHelper, then starts VideoActivity with the entry's position and path. Two helpers
 * turn raw byte counts and seconds into display strings.
 */
package player.media.hdvideoplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hdvideoplayer.best.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.util.ArrayList;

import player.media.hdvideoplayer.VideoActivity;
import player.media.hdvideoplayer.dbhelper.AssetsDataBaseHelper;
import player.media.hdvideoplayer.helper.ApplicationLoader;
import player.media.hdvideoplayer.helper.MediaGalleryController;
import player.media.hdvideoplayer.view.CustomTextView;

public class RecentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    private static final Interpolator INTERPOLATOR = new DecelerateInterpolator();
    private boolean lockedAnimations = false;
    /**
     * Highest position bound so far; it is raised in bindListFeedItem and never lowered.
     */
    private int lastAnimatedItem = 0;
    /**
     * Set in addAll, but getItemCount reads the list size directly rather than this field.
     */
    int itemCount = 0;
    private ArrayList<MediaGalleryController.PhotoEntry> videoAlbumsSorted = new ArrayList<>();
    ImageLoader imageLoader;
    Context context;


    public RecentListAdapter(Context context, ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        this.context = context;
    }

    /**
     * Clears before adding, so this replaces the contents instead of appending; an empty list
     * empties the adapter.
     */
    public void addAll(ArrayList<MediaGalleryController.PhotoEntry> data) {
        videoAlbumsSorted.clear();
        videoAlbumsSorted.addAll(data);
        itemCount = videoAlbumsSorted.size();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videoAlbumsSorted.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CellFeedViewHolder holder = (CellFeedViewHolder) viewHolder;
        bindListFeedItem(position, holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies layout params.
        final View itemView = LayoutInflater.from(ApplicationLoader.applicationContext).inflate(R.layout.row_video_list1, parent, false);
        final CellFeedViewHolder cellFeedViewHolder = new CellFeedViewHolder(itemView);
        cellFeedViewHolder.llListRow = (LinearLayout) itemView.findViewById(R.id.ll_list_row);
        cellFeedViewHolder.llListRow.setOnClickListener(this);
        cellFeedViewHolder.ivPhoto = (ImageView) itemView.findViewById(R.id.ivPhoto);
        cellFeedViewHolder.tvDisplayName = (CustomTextView) itemView.findViewById(R.id.tv_video_title);
        cellFeedViewHolder.tvSize = (CustomTextView) itemView.findViewById(R.id.tv_video_size);
        cellFeedViewHolder.tvDimension = (CustomTextView) itemView.findViewById(R.id.tv_video_dimension);
        cellFeedViewHolder.tvDuration = (CustomTextView) itemView.findViewById(R.id.tv_video_duration);
        // The more and favourite buttons in the shared row layout are hidden in this list.
        itemView.findViewById(R.id.ivbtn_more).setVisibility(View.GONE);
        itemView.findViewById(R.id.ivbtn_fav).setVisibility(View.GONE);
        cellFeedViewHolder.ivPhoto.setOnClickListener(this);
        return cellFeedViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    private void bindListFeedItem(int position, CellFeedViewHolder holder) {

        // Options are rebuilt on every bind: corner radius 10, a transparent placeholder while
        // loading, memory and disk caching, and RGB_565 at two bytes per pixel.
        DisplayImageOptions imgoptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(10))
                .showImageOnLoading(android.R.color.transparent).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader.displayImage(videoAlbumsSorted.get(position).thumbPath, holder.ivPhoto, imgoptions);
        holder.tvDisplayName.setText("" + videoAlbumsSorted.get(position).displayName);
        // The size is held as a string and parsed here, so a non-numeric value throws
        // NumberFormatException during binding.
        holder.tvSize.setText("" + BytesToHumanReadable(Long.parseLong(videoAlbumsSorted.get(position).size)));
        holder.tvDimension.setText("Resolution: " + videoAlbumsSorted.get(position).width + "X" + videoAlbumsSorted.get(position).height);
        // Duration is in milliseconds and is cut to whole seconds; for example 125500 becomes 125
        // and then "02 : 05".
        holder.tvDuration.setText("" + getDurationString((int) (videoAlbumsSorted.get(position).duration) / 1000));
        // onClick reads the holder back from these tags to find the row's current adapter position.
        holder.llListRow.setTag(holder);
        holder.ivPhoto.setTag(holder);


        if (lastAnimatedItem < position)
            lastAnimatedItem = position;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ll_list_row || v.getId() == R.id.ivPhoto) {

            CellFeedViewHolder holder = (CellFeedViewHolder) v.getTag();
            // getPosition is read at click time, so it gives the row's current position rather
            // than the one it had when bound.
            setRecent(videoAlbumsSorted.get(holder.getPosition()).imageId);

            Intent intentPlayMovie = new Intent(context, VideoActivity.class);
            // These extras tell VideoActivity how it was opened; the position indexes this
            // adapter's list.
            intentPlayMovie.putExtra("type", "recent");
            intentPlayMovie.putExtra("keyname", "-1");
            intentPlayMovie.putExtra("position", holder.getPosition());
            intentPlayMovie.putExtra("filepath", "" + videoAlbumsSorted.get(holder.getPosition()).path);
            context.startActivity(intentPlayMovie);

        }
    }

    /**
     * Opens a new helper on each click; an IOException is only printed, and playback still starts
     * afterwards.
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
     * Its view fields stay empty until onCreateViewHolder looks them up and assigns them.
     */
    public static class CellFeedViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        CustomTextView tvDisplayName, tvSize, tvDimension, tvDuration;
        LinearLayout llListRow;

        public CellFeedViewHolder(View view) {
            super(view);
        }
    }


    /**
     * Integer division runs before Math.round, so values are truncated: 1572864 bytes (1.5 MB)
     * gives 1 and "1 MB". Zero or negative input gives "0 bytes".
     */
    public String BytesToHumanReadable(long bytes) {

        long KILOBYTE = 1024;
        long MEGABYTE = KILOBYTE * 1024;
        long GIGABYTE = MEGABYTE * 1024;

        if (bytes >= GIGABYTE)
            return Math.round(bytes / GIGABYTE) + " GB";

        else if (bytes >= MEGABYTE) {
            return Math.round(bytes / MEGABYTE) + " MB";
        } else if (bytes >= KILOBYTE) {
            return Math.round(bytes / KILOBYTE) + " KB";
        } else if (bytes >= 1) {
            return bytes + " bytes";
        } else {
            return "0 bytes";
        }
    }

    /**
     * Splits seconds into parts, for example 3725 gives 1 hour, 2 minutes and 5 seconds, or "01 :
     * 02 : 05". With no hours the hour part is left out, as in "02 : 05".
     */
    public String getDurationString(int seconds) {

        int hours = seconds / 3600;

        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;

        return twoDigitString(hours).equals("00") ? twoDigitString(minutes) + " : " + twoDigitString(seconds) : twoDigitString(hours) + " : " + twoDigitString(minutes) + " : " + twoDigitString(seconds);
    }

    /**
     * Adds a leading zero to values 1 to 9; values of 10 or more come back unchanged, so 100 hours
     * shows three digits.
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
}
