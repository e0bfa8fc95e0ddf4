/*
 * Shows a one-column list of recently played videos, built when the activity is created. onCreate
 * must run initImageLoader before setupRecyclerFeed, because the adapter is built with the
 * imageLoader field. It must run setupRecyclerFeed before setAdapterData, because that method
 * fills listAdapter. setAdapterData reads recent video ids from the assets database and matches
 * each one against the photos of the first album in MediaGalleryController.videoAlbumsSorted,
 * keeping the order the cursor returns. The screen reuses the favorites layout, hides its next
 * button and sets its own header.
 */
package player.media.hdvideoplayer;

import android.database.Cursor;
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

import java.io.IOException;
import java.util.ArrayList;

import player.media.hdvideoplayer.adapter.RecentListAdapter;
import player.media.hdvideoplayer.dbhelper.AssetsDataBaseHelper;
import player.media.hdvideoplayer.helper.ApplicationLoader;
import player.media.hdvideoplayer.helper.MediaGalleryController;
import player.media.hdvideoplayer.view.CustomTextView;

/**
 * Activity where user can see recently opened videos.
 */
public class RecentActivity extends AppCompatActivity {
    /**
     * Created in setupRecyclerFeed and filled once by setAdapterData; it is null until onCreate
     * has run setupRecyclerFeed.
     */
    RecentListAdapter listAdapter;
    RecyclerView recyclerView;
    /**
     * Shared image loader singleton, configured in initImageLoader and passed to the adapter for
     * thumbnails.
     */
    ImageLoader imageLoader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        initImageLoader();
        setupRecyclerFeed();
        setAdapterData();
        findViewById(R.id.ivbtn_back).setOnClickListener(onclickBack);
        // The favorites layout has a next button that this screen does not use, so it is removed
        // from layout rather than just made invisible.
        findViewById(R.id.ivbtn_next).setVisibility(View.GONE);
        ((CustomTextView) findViewById(R.id.tv_header)).setText("Recent");
    }

    private void setupRecyclerFeed() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // A grid with a span count of 1 behaves as a single vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ApplicationLoader.applicationContext, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        listAdapter = new RecentListAdapter(this, imageLoader);
        recyclerView.setAdapter(listAdapter);
    }

    /**
     * Only the first album's photos are searched. If there are no albums, the adapter is left
     * untouched and the list stays empty.
     */
    void setAdapterData() {

        if (MediaGalleryController.videoAlbumsSorted.size() > 0) {
            // The photo count is read once, before the loop, and used as the bound for every
            // search.
            int length = MediaGalleryController.videoAlbumsSorted.get(0).photos.size();
            ArrayList<MediaGalleryController.PhotoEntry> list = new ArrayList<>();
            try {
                AssetsDataBaseHelper assetsDataBaseHelper = new AssetsDataBaseHelper(ApplicationLoader.applicationContext);
                Cursor cursor = assetsDataBaseHelper.getLastRecentData();
                // moveToFirst returns false on an empty cursor, so an empty recent table adds
                // nothing.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // Column index 1 holds the video id matched against PhotoEntry.imageId.
                        // Ids with no matching photo are skipped, and an id that appears twice in
                        // the cursor adds the same entry twice.
                        int recentid = cursor.getInt(1);
                        for (int j = 0; j < length; j++) {
                            if (MediaGalleryController.videoAlbumsSorted.get(0).photos.get(j).imageId==recentid) {
                                list.add(MediaGalleryController.videoAlbumsSorted.get(0).photos.get(j));
                                break;
                            }
                        }
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                assetsDataBaseHelper.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            listAdapter.addAll(list);
        }

    }

    /**
     * Every bitmap is cached in memory and on disk, decoded as RGB_565 at 2 bytes per pixel, and
     * faded in over 400 ms. The weak memory cache lets the garbage collector reclaim cached
     * bitmaps.
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400)).build();

        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new WeakMemoryCache()).defaultDisplayImageOptions(options).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);
    }


    View.OnClickListener onclickBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
