/*
 * Browses videos by folder on two levels that share the keyname field. An empty keyname means the
 * folder list is shown, and any other value is the key of the open folder. onCreate shows a
 * progress view and starts MediaGalleryController.loadFolderVideo with this activity as its
 * NotificationCenter. didMediaLoaded then hides the progress view and shows the folder list.
 * loadVideoFromFolder switches the same adapter to one folder's videos, and playVideo opens
 * VideoActivity with that folder key and the chosen position. Back returns from a folder to the
 * list, or from the list closes the screen.
 */
package player.media.hdvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hdvideoplayer.best.R;

import java.util.ArrayList;

import player.media.hdvideoplayer.adapter.FolderListAdapter;
import player.media.hdvideoplayer.helper.ApplicationLoader;
import player.media.hdvideoplayer.helper.MediaGalleryController;
import player.media.hdvideoplayer.helper.NotificationCenter;
import player.media.hdvideoplayer.view.CustomTextView;

public class FolderActivity extends AppCompatActivity implements NotificationCenter {
    RecyclerView recyclerView;
    FolderListAdapter listAdapter;
    View.OnClickListener onclickBack = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };
    /**
     * Also used as a key into MediaGalleryController.mapFolder.
     */
    String keyname = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_list);
        setupRecyclerFeed();
        findViewById(R.id.ivbtn_back).setOnClickListener(onclickBack);
        findViewById(R.id.ivbtn_next).setVisibility(View.GONE);
        ((CustomTextView) findViewById(R.id.tv_header)).setText("Folder");
        // Stays visible until didMediaLoaded hides it.
        findViewById(R.id.progress).setVisibility(View.VISIBLE);

        MediaGalleryController.loadFolderVideo(FolderActivity.this);
    }

    private void setupRecyclerFeed() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(ApplicationLoader.applicationContext, 1);
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = new FolderListAdapter(FolderActivity.this);
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void didMediaLoaded(ArrayList<MediaGalleryController.AlbumEntry> videoAlbumsSorted) {
        // Resetting here puts the screen back at folder level, so back then closes it.
        keyname = "";

        findViewById(R.id.progress).setVisibility(View.GONE);
        if (listAdapter != null) {
            // The adapter gets a row count plus a key; an empty key pairs with the folder count.
            listAdapter.addAll(MediaGalleryController.folderList.size(), "");
            listAdapter.notifyDataSetChanged();
        }
    }


    public void loadVideoFromFolder(String folderKey) {
        keyname = folderKey;
        if (listAdapter != null) {
            // The key must exist in mapFolder, because get returns null for an unknown key and
            // size() would then throw.
            int count = MediaGalleryController.mapFolder.get(folderKey).size();
            listAdapter.addAll(count, folderKey);
            listAdapter.notifyDataSetChanged();
        }
    }

    public void playVideo(String path, int pos) {
        Intent intent = new Intent(FolderActivity.this, VideoActivity.class);
        intent.putExtra("type", "folder");
        // The empty string concatenation turns keyname into a String extra; with "type" set to
        // "folder" and the position, it identifies the clicked video inside that folder.
        intent.putExtra("keyname", "" + keyname);
        intent.putExtra("position", pos);
        intent.putExtra("filepath", path);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // An empty keyname means the folder list is already shown, so back closes the activity.
        if (keyname.equals("")) {
            finish();
        } else {
            // Inside a folder: go back to the folder list
            keyname = "";
            if (listAdapter != null) {
                // Restores the same folder-list view that didMediaLoaded builds.
                listAdapter.addAll(MediaGalleryController.folderList.size(), "");
                listAdapter.notifyDataSetChanged();
            }
        }
    }
}
