/*
 * Lists either the video folders or the videos inside one folder, depending on keyName. An empty
 * keyName means folder mode: the names come from MediaGalleryController.folderList, and each row
 * shows the size of that folder's list in mapFolder as its video count. Otherwise the rows are the
 * entries of mapFolder.get(keyName). The row count is not derived from either list; the caller
 * sets it through addAll together with keyName. Clicks call back into the hosting context, which
 * must be a FolderActivity. A folder row calls loadVideoFromFolder and a video row calls
 * playVideo.
 */
package player.media.hdvideoplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hdvideoplayer.best.R;

import player.media.hdvideoplayer.FolderActivity;
import player.media.hdvideoplayer.helper.ApplicationLoader;
import player.media.hdvideoplayer.helper.MediaGalleryController;

public class FolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
 
    Context acontext;
    /**
     * Returned as is by getItemCount. It must equal the size of the list used in the current mode,
     * or binding a position past that list's end throws IndexOutOfBoundsException.
     */
    int itemCount = 0;
    String keyName = "";

    public FolderListAdapter(Context context) {
        acontext = context;
        itemCount = 0;
    }

    /**
     * Sets the mode and the row count together, then rebinds all rows. For folder mode, the caller
     * should pass an empty keyName and the folderList size.
     */
    public void addAll(int itemcont, String keyName1) {
        keyName = keyName1;
        itemCount = itemcont;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemCount;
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
                View viewNormal = LayoutInflater.from(ApplicationLoader.applicationContext).inflate(R.layout.row_folder_list, parent, false);
                CellFeedViewHolder cellFeedViewHolder = new CellFeedViewHolder(viewNormal);
                cellFeedViewHolder.ivIcon = (ImageView) viewNormal.findViewById(R.id.iv_icon);
                cellFeedViewHolder.llListRow = (LinearLayout) viewNormal.findViewById(R.id.ll_list_row);
                cellFeedViewHolder.llListRow.setOnClickListener(this);
                cellFeedViewHolder.tvDisplayName = (TextView) viewNormal.findViewById(R.id.tv_folder_name);
                cellFeedViewHolder.tvSize = (TextView) viewNormal.findViewById(R.id.tv_video_count);
                return cellFeedViewHolder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    private void bindListFeedItem(final int position, final CellFeedViewHolder cellFeedViewHolder) {

        if (keyName.equals("")) {
            cellFeedViewHolder.tvDisplayName.setText("" + MediaGalleryController.folderList.get(position));
            cellFeedViewHolder.ivIcon.setImageResource(R.drawable.ic_row_folder);
            // mapFolder is keyed by the folder names in folderList. A folder whose list holds
            // three entries shows "3 videos".
            cellFeedViewHolder.tvSize.setText("" + MediaGalleryController.mapFolder.get(MediaGalleryController.folderList.get(position)).size()+" videos");
        } else {
            cellFeedViewHolder.ivIcon.setImageResource(R.drawable.ic_folder_video);
            cellFeedViewHolder.tvDisplayName.setText("" + MediaGalleryController.mapFolder.get(keyName).get(position).videoname);
            // The count text is cleared because a holder reused from folder mode would still show
            // its old count.
            cellFeedViewHolder.tvSize.setText("");
        }
        cellFeedViewHolder.llListRow.setTag(cellFeedViewHolder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_list_row:
                CellFeedViewHolder holder1 = (CellFeedViewHolder) v.getTag();
                // The cast to FolderActivity fails with ClassCastException if the adapter was
                // built with any other context.
                if (keyName.equals("")) {
                    ((FolderActivity) acontext).loadVideoFromFolder(MediaGalleryController.folderList.get(holder1.getPosition()));
                } else {
                    // Builds the full path as the folder path, a slash, then the file name. For
                    // example, "/sdcard/Movies" and "a.mp4" give "/sdcard/Movies/a.mp4".
                    String str = MediaGalleryController.mapFolder.get(keyName).get(holder1.getPosition()).filepath + "/" + MediaGalleryController.mapFolder.get(keyName).get(holder1.getPosition()).videoname;
                    ((FolderActivity) acontext).playVideo(str, holder1.getPosition());
                }
                break;

        }
    }

    public static class CellFeedViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvDisplayName, tvSize;
        LinearLayout llListRow;

        public CellFeedViewHolder(View itemView) {
            super(itemView);
        }
    }

}
