/*
 * Lists the favourite entries in a single-column list with thumbnails. onCreate configures the
 * shared image loader first, because the adapter is built with that loader. It then builds the
 * list and fills it from the first album in MediaGalleryController.videoAlbumsSorted, keeping only
 * entries whose isFav flag is set. The back button closes the screen and the next button is
 * hidden.
 */
package player.media.hdvideoplayer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hdvideoplayer.best.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import player.media.hdvideoplayer.adapter.FavListAdapter;
import player.media.hdvideoplayer.helper.ApplicationLoader;
import player.media.hdvideoplayer.helper.MediaGalleryController;

public class FavouriteActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    FavListAdapter listAdapter;

    ImageLoader imageLoader;
    View.OnClickListener onclickBack = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        // Must run before setupRecyclerFeed, since the adapter takes imageLoader at construction
        // and would otherwise get null.
        initImageLoader();
        setupRecyclerFeed();
        // Depends on listAdapter, so it has to follow setupRecyclerFeed.
        setAdapterData();
        findViewById(R.id.ivbtn_back).setOnClickListener(onclickBack);
        findViewById(R.id.ivbtn_next).setVisibility(View.GONE);
    }

    private void setupRecyclerFeed() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // A span count of 1 makes the grid behave as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(ApplicationLoader.applicationContext, 1);
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = new FavListAdapter(FavouriteActivity.this, imageLoader);
        recyclerView.setAdapter(listAdapter);
    }

    // Shows the favourite entries of the first sorted video album
    void setAdapterData() {
        // With no albums loaded the list stays empty, and get(0) below is never reached.
        if (MediaGalleryController.videoAlbumsSorted.size() > 0) {
            int count = MediaGalleryController.videoAlbumsSorted.get(0).photos.size();
            ArrayList<MediaGalleryController.PhotoEntry> favourites = new ArrayList<>();
            // Keeps album order: with five entries where the second and fourth are flagged,
            // favourites holds exactly those two, in that order.
            for (int i = 0; i < count; i++) {
                if (MediaGalleryController.videoAlbumsSorted.get(0).photos.get(i).isFav) {
                    favourites.add(MediaGalleryController.videoAlbumsSorted.get(0).photos.get(i));
                }
            }
            listAdapter.addAll(favourites);
        }

    }

    private void initImageLoader() {
        // RGB_565 stores 2 bytes per pixel instead of 4, and the fade-in lasts 400 ms.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400)).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new WeakMemoryCache()).defaultDisplayImageOptions(defaultOptions).build();

        // The loader is a process-wide singleton, so this configuration applies to every user of
        // it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

    }
}
