/*
 * Shows video entries loaded by MediaGalleryController in a recycler view, grouped into albums
 * chosen from a spinner, and adds search, sorting, sharing, playback of local files or typed
 * stream addresses, and prompts on leaving. On start it configures the image loader, the toolbar
 * menu and the recycler view, then asks for storage permission where needed before asking
 * MediaGalleryController to load albums. didMediaLoaded fills the adapter and the spinner from the
 * albums it receives, and spinnerSelectionItem remembers which album to hand back after a search
 * collapses or a result with code 99 returns. Permission replies arrive in
 * onRequestPermissionsResult, which resumes loading or opens the stream dialog. Back presses
 * alternate between a rate or share prompt, steered by counters in shared preferences, and
 * finishing.
 */
package player.media.hdvideoplayer;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.hdvideoplayer.best.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;

import player.media.hdvideoplayer.adapter.SpinnerListAdapter;
import player.media.hdvideoplayer.adapter.VideoListAdapter;
import player.media.hdvideoplayer.drawer.BaseActivity;
import player.media.hdvideoplayer.drawer.GlobalMenuView;
import player.media.hdvideoplayer.helper.AndroidUtilites;
import player.media.hdvideoplayer.helper.ApplicationLoader;
import player.media.hdvideoplayer.helper.MediaGalleryController;
import player.media.hdvideoplayer.helper.NotificationCenter;

/**
 * Serves as the gallery loading callback through NotificationCenter and the drawer header listener
 * through GlobalMenuView. drawerLayout, used in onGlobalMenuHeaderClick, is inherited from
 * BaseActivity.
 */
public class MainActivity extends BaseActivity implements NotificationCenter, GlobalMenuView.OnHeaderClickListener {


    /**
     * Index of the album picked in the spinner. It indexes videoAlbumsSorted when an album is
     * handed back after search or a code 99 result, and playVideo sends it to VideoActivity as the
     * keyname extra. It starts at 0, the album didMediaLoaded shows first.
     */
    int spinnerSelectionItem = 0;
    /**
     * Request code for the share chooser. onActivityResult acts only on code 99, so coming back
     * from sharing changes nothing on screen.
     */
    private static final int RESULT_FROM_SHAREDEFAULT = 98;
    Spinner spinnerVideo;
    RecyclerView recyclerView;
    VideoListAdapter listAdapter;
    Dialog dialog;
    /**
     * 0 means the three-column grid with side margins set up in setupRecyclerFeed; 1 means a
     * single column with no margins. The catalog menu item flips between the two.
     */
    int viewtype = 0;
    /**
     * Request codes matched by the switch in onRequestPermissionsResult; each tells which
     * permission flow to resume.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ__EXTERNAL_STORAGE = 202;
    public static final int MY_PERMISSIONS_REQUEST_NETWORK = 203;
    /**
     * Labels in the sort dialog. Their positions 0 to 3 match the switch cases in
     * openMediaSortDialog that pick the filename, date, duration and size keys.
     */
    CharSequence[] items_catalog = {"File Name", "Date", "Duration", "Size"};
    /**
     * This is the sort key passed to sortMedia. openMediaSortDialog sets it back to "date" each
     * time, matching the preselected item 1.
     */
    String mediacatalog = "date";

    /**
     * Flipped on each back press. Starting true, the first press makes it false and shows a
     * prompt; the next press makes it true again and finishes.
     */
    boolean isDialogOpen=true;

    //imageloader
    ImageLoader imageLoader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);



        // Must run before setupRecyclerFeed, because the adapter is built with the imageLoader
        // field this method sets.
        initImageLoader();

        final Toolbar header_toolbar = (Toolbar) findViewById(R.id.toolbar);
        header_toolbar.inflateMenu(R.menu.my_main_menu);
        header_toolbar.setOnMenuItemClickListener(
                new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Handle the menu item
                        int id = item.getItemId();

                        if (id == R.id.action_media_catalog) {

                            // Going from 0 to 1 uses one span and zero margins; the else branch
                            // goes back to three spans with side margins, the same values
                            // setupRecyclerFeed starts with. The layout params are replaced each
                            // time so the margin change takes effect.
                            if (viewtype == 0) {
                                viewtype = 1;
                                listAdapter.setViewType(viewtype);
                                recyclerView.setLayoutManager(new GridLayoutManager(ApplicationLoader.applicationContext, 1));
                                LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lparam.setMargins(0, 0, 0, 0);
                                recyclerView.setLayoutParams(lparam);
                            } else {
                                viewtype = 0;

                                listAdapter.setViewType(viewtype);
                                recyclerView.setLayoutManager(new GridLayoutManager(ApplicationLoader.applicationContext, 3));
                                LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lparam.setMargins(AndroidUtilites.dp(8), 0, AndroidUtilites.dp(8), 0);
                                recyclerView.setLayoutParams(lparam);
                            }


                        } else if (id == R.id.action_media_sort) {
                            openMediaSortDialog();

                        } else if (id == R.id.action_media_search) {

                            // Search only covers album 0, so tapping search first hands all of
                            // album 0 to the adapter, and the query listener below then narrows
                            // that list as text is typed.
                            if (MediaGalleryController.videoAlbumsSorted.size() > 0 && listAdapter != null) {
                                listAdapter.addAll(MediaGalleryController.videoAlbumsSorted.get(0).photos);
                            }


                            // The styling and query listener are applied on each tap, because
                            // collapsing the search view removes the query listener.
                            MenuItem searchMenuItem = header_toolbar.getMenu().findItem(R.id.action_media_search);
                            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

                            // White text and hint on a primary-coloured plate make the field
                            // readable against the toolbar.
                            SearchView.SearchAutoComplete theTextArea = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
                            theTextArea.setHintTextColor(Color.WHITE);
                            theTextArea.setTextColor(Color.WHITE);

                            View searchPlate = searchView.findViewById(R.id.search_plate);
                            searchPlate.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                            // Reflection writes the private cursor resource field of TextView. If
                            // the field is absent on a platform version or access is refused, the
                            // catch leaves the cursor as it was and search still works.
                            try {
                                AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
                                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                                mCursorDrawableRes.setAccessible(true);
                                mCursorDrawableRes.set(searchTextView, 0); //This sets the cursor resource ID to 0 (@null)
                            } catch (Exception e) {

                            }

                            searchView.setQueryHint("Search Video");

                            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String s) {
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String s) {
                                    // Each change of text reruns the filter over album 0.
                                    // Returning false leaves the search view's own handling in
                                    // place; submitting does nothing extra.
                                    searchVideo(s + "");
                                    return false;
                                }
                            });

                        }


                        return true;
                    }
                });

        // This expand listener is attached once, unlike the query listener, which is set again on
        // each tap.
        MenuItem searchMenuItem = header_toolbar.getMenu().findItem(R.id.action_media_search);

        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing empties the query; its listener goes first, so that emptied query
                // does not replace the album restored below. A tap on search sets it again.
                ((SearchView) MenuItemCompat.getActionView(item)).setOnQueryTextListener(null);

                // Hands the spinner's album back to the adapter and reselects the spinner
                // position. With no albums loaded nothing is restored and the list stays as the
                // search left it.
                if (MediaGalleryController.videoAlbumsSorted.size() > 0 && listAdapter != null) {

                    spinnerVideo.setSelection(spinnerSelectionItem);
                    listAdapter.addAll(MediaGalleryController.videoAlbumsSorted.get(spinnerSelectionItem).photos);

                }


                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Returning true lets the search view expand.
                return true;
            }
        });


        // loadMedia may request permission instead of loading; in that case loading resumes in
        // onRequestPermissionsResult once the user grants it.
        setupRecyclerFeed();
        loadMedia();


        spinnerVideo = (Spinner) findViewById(R.id.spinner_video);
        spinnerVideo.getBackground().setColorFilter(Color.parseColor("#92c8fa"), PorterDuff.Mode.SRC_ATOP);
        // Stays hidden until didMediaLoaded has album names to list.
        spinnerVideo.setVisibility(View.GONE);

    }

    private void setupRecyclerFeed() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Three spans match viewtype 0, the starting value, so the toggle in the menu listener
        // stays in step with the grid.
        GridLayoutManager mLayoutManager = new GridLayoutManager(ApplicationLoader.applicationContext, 3);
        recyclerView.setLayoutManager(mLayoutManager);

        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lparam.setMargins(AndroidUtilites.dp(8), 0, AndroidUtilites.dp(8), 0);
        recyclerView.setLayoutParams(lparam);

        listAdapter = new VideoListAdapter(this, imageLoader);
        recyclerView.setAdapter(listAdapter);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 99 is handled. It reselects the saved spinner position and hands that
        // album to the adapter; results with code 98 from sharing or 212 from the store page are
        // ignored.
        if (requestCode == 99) {

            if (MediaGalleryController.videoAlbumsSorted.size() > 0 && listAdapter != null) {

                spinnerVideo.setSelection(spinnerSelectionItem);
                listAdapter.addAll(MediaGalleryController.videoAlbumsSorted.get(spinnerSelectionItem).photos);
            }
        }
    }


    /**
     * Nothing is saved here, so after recreation spinnerSelectionItem, viewtype and mediacatalog
     * start again from their field values.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void didMediaLoaded(final ArrayList<MediaGalleryController.AlbumEntry> videoAlbumsSorted) {
        // Nothing happens when the adapter is missing or the album list is null or empty, so the
        // spinner stays hidden.
        if (listAdapter != null && videoAlbumsSorted != null) {

            if(videoAlbumsSorted.size()>0){

                // Album 0 is shown first, matching the spinner's starting position 0.
                listAdapter.addAll(videoAlbumsSorted.get(0).photos);

                int siz = videoAlbumsSorted.size();
                ArrayList<String> buketNames = new ArrayList<>();
                // Names are added in album order, so spinner position i maps to index i of
                // videoAlbumsSorted in the listener below. For example, with albums Camera,
                // Download and Movies, picking position 2 shows the Movies entries.
                for (int i = 0; i < siz; i++) {
                    buketNames.add(videoAlbumsSorted.get(i).bucketName);
                }

                if (buketNames.size() > 0) {
                    SpinnerListAdapter sadp = new SpinnerListAdapter(this);
                    sadp.addall(buketNames);
                    spinnerVideo.setAdapter(sadp);
                    spinnerVideo.setVisibility(View.VISIBLE);
                    // The listener reads the list passed to this call, not the static field, and
                    // records the position so later restores and playVideo use the same album.
                    spinnerVideo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            spinnerSelectionItem = i;
                            listAdapter.addAll(videoAlbumsSorted.get(i).photos);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }



            }


        }
    }


    /**
     * Sends the file path, the tapped position and the current spinner index as a string. Type
     * "media" separates this path from the stream dialog, which sends "recent" with -1 values.
     */
    public void playVideo(String filepath, int position) {
        Intent intent = new Intent(MainActivity.this, VideoActivity.class);
        intent.putExtra("type", "media");
        intent.putExtra("keyname", spinnerSelectionItem + "");
        intent.putExtra("position", position);
        intent.putExtra("filepath", filepath);
        startActivity(intent);
    }


    /**
     * Filters album 0 only, by case-insensitive substring of displayName, skipping entries without
     * a name. For example, "cat" keeps "My Cat.mp4" but not "dog.mp4", and empty text keeps every
     * named entry. With no albums loaded the adapter is left as it is.
     */
    private void searchVideo(String text) {
        if (MediaGalleryController.videoAlbumsSorted.size() > 0) {
            ArrayList<MediaGalleryController.PhotoEntry> data = new ArrayList<>();

            int siz = MediaGalleryController.videoAlbumsSorted.get(0).photos.size();
            for (int i = 0; i < siz; i++) {
                String val = MediaGalleryController.videoAlbumsSorted.get(0).photos.get(i).displayName;
                if (val != null) {
                    if (val.toLowerCase().contains(text.toLowerCase())) {
                        data.add(MediaGalleryController.videoAlbumsSorted.get(0).photos.get(i));
                    }
                }

            }

            listAdapter.addAll(data);

        }
    }


    public void shareIntent(String filepath) {

        Toast.makeText(ApplicationLoader.applicationContext,filepath+"",Toast.LENGTH_SHORT).show();

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                Uri VideoUri = Uri.parse("file://" + filepath);
                sharingIntent.setType("video/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, VideoUri);
                startActivityForResult(Intent.createChooser(sharingIntent, "Share Video"), RESULT_FROM_SHAREDEFAULT);

    }


    /**
     * Configures the shared loader instance: images cached in memory and on disk, decoded as
     * RGB_565, which takes two bytes per pixel instead of four, and faded in over 400 ms.
     * WeakMemoryCache lets the garbage collector reclaim cached bitmaps that nothing else holds.
     */
    private void initImageLoader() {

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400))
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        imageLoader = ImageLoader.getInstance();

        imageLoader.init(config);
    }

    //media sort

    void openMediaSortDialog() {
        mediacatalog = "date";
        // Item 1, Date, starts checked. Tapping an item only records its key in mediacatalog;
        // sorting runs when one of the two buttons is pressed.
        AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this,R.style.AppAlertDialogTheme);
        adb.setSingleChoiceItems(items_catalog, 1, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int item) {
                switch (item) {

                    case 0:
                        mediacatalog = "filename";
                        break;
                    case 1:
                        mediacatalog = "date";
                        break;
                    case 2:
                        mediacatalog = "duration";
                        break;
                    case 3:
                        mediacatalog = "size";
                        break;
                }

            }
        });


        // The positive button sorts descending by passing true, the negative one ascending by
        // passing false. Both dismiss through the dialog field, which adb.show() assigns below
        // before any button can be tapped.
        adb.setPositiveButton("Descending", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int id) {

                if (listAdapter != null)
                    listAdapter.sortMedia(mediacatalog, true);

                dialog.dismiss();

            }
        });

        adb.setNegativeButton("Ascending", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int id) {

                if (listAdapter != null)
                    listAdapter.sortMedia(mediacatalog, false);

                dialog.dismiss();
            }
        });
        adb.setTitle("Sort Videos By:");
        dialog = adb.show();
    }


    //global menu click
    @Override
    public void onGlobalMenuHeaderClick(View view) {
        // Tapping the drawer header only closes the drawer from the start edge.
        drawerLayout.closeDrawer(Gravity.START);
    }

    public void openStramVideo() {


        // Below Android 6.0 (API 23) permissions are granted at install, so the request is skipped
        // there. Otherwise a missing permission leads to a request whose answer arrives in
        // onRequestPermissionsResult; with no connection per isInternetConnected nothing is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !getNetworkPermissionStatus()) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE},
                    MY_PERMISSIONS_REQUEST_NETWORK);
        } else {
            if(AndroidUtilites.isInternetConnected(MainActivity.this)){
                openStreamDialog();
            }
        }


    }

    //start exploring gallery media
    public void loadMedia() {


        // Same pattern as openStramVideo: on API 23 and above without storage access, a request is
        // made and loading waits for onRequestPermissionsResult; otherwise loading starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !getGalleryPermissionStatus()) {
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ__EXTERNAL_STORAGE);
        } else {
            MediaGalleryController.loadGalleryPhotosAlbums(MainActivity.this);
        }


    }


    /**
     * Returns true only when READ_EXTERNAL_STORAGE is granted. The rationale check has an empty
     * body and does not change the result.
     */
    public boolean getGalleryPermissionStatus() {
        boolean permission_granted = false;
        if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {


            // Should we show an explanation?
            if (!ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
            }


        } else {
            permission_granted = true;
        }

        return permission_granted;
    }

    /**
     * Returns false only when both INTERNET and ACCESS_NETWORK_STATE are denied; with either one
     * granted it returns true. The rationale check does not change the result.
     */
    public boolean getNetworkPermissionStatus() {
        boolean permission_granted = false;
        if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.INTERNET)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(MainActivity.this,
                        Manifest.permission.ACCESS_NETWORK_STATE)
                        != PackageManager.PERMISSION_GRANTED) {


            // Should we show an explanation?
            if (!ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                    Manifest.permission.INTERNET) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                            Manifest.permission.ACCESS_NETWORK_STATE)) {
            }


        } else {
            permission_granted = true;
        }

        return permission_granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // On grant, loading starts exactly as loadMedia would have started it. A denial leaves
            // the list empty and only shows a toast; the next request comes on the next onCreate.
            case MY_PERMISSIONS_REQUEST_READ__EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    MediaGalleryController.loadGalleryPhotosAlbums(MainActivity.this);

                } else {

                    Toast.makeText(this, "Permission not granted", Toast.LENGTH_SHORT).show();

                }


                break;
            }

            // Both entries must be granted, in the order the request listed them: INTERNET first,
            // then ACCESS_NETWORK_STATE. Even then the dialog opens only when isInternetConnected
            // reports a connection.
            case MY_PERMISSIONS_REQUEST_NETWORK:{
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    if (AndroidUtilites.isInternetConnected(MainActivity.this)) {


                        openStreamDialog();

                    }

                } else {

                    Toast.makeText(this, "Permission not granted", Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * Collects a typed address and opens VideoActivity only when it matches Patterns.WEB_URL; any
     * other text just shows a toast.
     */
    void openStreamDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this,R.style.AppAlertDialogTheme);
        builder.setTitle("Enter Url");

        final EditText input = new EditText(MainActivity.this);
        input.getBackground().mutate().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        input.setHint("Enter stream url here !");

        builder.setView(input, AndroidUtilites.dp(16), 0, AndroidUtilites.dp(16), 0);
        // Set up the buttons
        builder.setPositiveButton("PLAY", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Appending an empty string turns the Editable into a String for matching.
                String strurl = input.getText() + "";

                if (Patterns.WEB_URL.matcher(strurl).matches()) {
                    Intent intent1 = new Intent(MainActivity.this, VideoActivity.class);
                    // Stream playback sends type "recent" with keyname "-1" and position -1, since
                    // no album or list position applies.
                    intent1.putExtra("type", "recent");
                    intent1.putExtra("keyname", "-1");
                    intent1.putExtra("position", -1);
                    intent1.putExtra("filepath", strurl);
                    startActivity(intent1);
                    dialog.dismiss();

                } else {
                    Toast.makeText(ApplicationLoader.applicationContext, "Enter valid stream url...", Toast.LENGTH_SHORT).show();
                }


            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Width and height are changed after show(), starting from a copy of the window's own
        // attributes so its other settings stay. When getScreenWidth() reports at least 720 a
        // fixed width is used; below that the dialog fills the width, and horizontalMargin, a
        // fraction of the width, is AndroidUtilites.dp(8) divided by getScreenWidth().
        Dialog alertDialog = builder.create();
        alertDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        if (AndroidUtilites.getScreenWidth() >= 720) {
            lp.width = AndroidUtilites.dp(320);
        } else {
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.horizontalMargin = (float) AndroidUtilites.dp(8) / AndroidUtilites.getScreenWidth();
        }
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(lp);

    }

    //back button
    @Override
    public void onBackPressed() {

        // First press turns true into false and goes to the prompt branch; a second press after a
        // prompt is dismissed without a button turns it back to true and finishes.
        isDialogOpen=!isDialogOpen;
        if(isDialogOpen){




            finish();

        }else{

            // This finishes once both prompts have ended: rate-yes at least 2 or rate-no at least
            // 5, and share-yes at least 2 or share-no at least 5.
            if((ApplicationLoader.sharedPreferences.getInt("counter_rateus_yes",0) >=2 ||
                    ApplicationLoader.sharedPreferences.getInt("counter_rateus_no",0) >=5) && (ApplicationLoader.sharedPreferences.getInt("counter_sharefriend_yes",0)>=2 ||
                    ApplicationLoader.sharedPreferences.getInt("counter_sharefriend_no",0)>=5)){


                finish();

            }else if(ApplicationLoader.sharedPreferences.getInt("counter_rateus_yes",0) >=2){

                openShareApp();

            } else if(ApplicationLoader.sharedPreferences.getInt("counter_rateus_no",0) >=5){

                openShareApp();

            }
            else{

                openRateus();
            }

        }


    }

    /**
     * Each button records its choice in shared preferences and finishes the activity. Sizing
     * follows openStreamDialog, with a fixed width of dp(336) on wide screens.
     */
    void openRateus(){

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this,R.style.AppAlertDialogTheme);

        builder.setTitle("Do you like HD Video Player ! ");
        builder.setMessage("Please rate us 5 star to appreciate ! ");

        // Set up the buttons
        builder.setNeutralButton("NEVER ASK AGAIN", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // Storing 3 passes the threshold of 2 checked in onBackPressed, so later exits
                // skip this prompt and go to the share prompt or finish.
                ApplicationLoader.sharedPreferences.edit().putInt("counter_rateus_yes",3).commit();
                dialog.dismiss();

                finish();

            }
        });
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Each YES adds one; two YES answers reach the threshold, while NO needs five
                // answers.
                int countRate = ApplicationLoader.sharedPreferences.getInt("counter_rateus_yes",0);
                ++countRate;
                ApplicationLoader.sharedPreferences.edit().putInt("counter_rateus_yes",countRate).commit();

                // The market scheme asks the installed store app to open this package's page.
                // Without a store app, only the count changes.
                Uri uri = Uri.parse("market://details?id=" +MainActivity.this.getPackageName());

                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    // Code 212 comes back to onActivityResult, which ignores it; the activity
                    // finishes right after.
                    startActivityForResult(goToMarket, 212);
                } catch (ActivityNotFoundException e) {
                }

                dialog.dismiss();


                finish();

            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                int countRate = ApplicationLoader.sharedPreferences.getInt("counter_rateus_no",0);
                ++countRate;
                ApplicationLoader.sharedPreferences.edit().putInt("counter_rateus_no",countRate).commit();

                dialog.dismiss();

                finish();

            }
        });

        Dialog alertDialog = builder.create();
        alertDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        if (AndroidUtilites.getScreenWidth() >= 720) {
            lp.width = AndroidUtilites.dp(336);
        } else {
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.horizontalMargin = (float) AndroidUtilites.dp(8) / AndroidUtilites.getScreenWidth();
        }
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(lp);
    }

    /**
     * Mirrors openRateus with the share counters: each button records a choice and finishes. Once
     * both prompts are past their thresholds, onBackPressed finishes directly.
     */
    void openShareApp(){

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this,R.style.AppAlertDialogTheme);

        builder.setMessage("Do you like to share HD Video Player app to friends ! ");

        // Set up the buttons
        builder.setNeutralButton("NEVER ASK AGAIN", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // Storing 3 passes the threshold of 2, so together with a finished rate prompt
                // later back presses finish without prompts.
                ApplicationLoader.sharedPreferences.edit().putInt("counter_sharefriend_yes",3).commit();
                dialog.dismiss();

                finish();

            }
        });
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                int countRate = ApplicationLoader.sharedPreferences.getInt("counter_sharefriend_yes",0);
                ++countRate;
                ApplicationLoader.sharedPreferences.edit().putInt("counter_sharefriend_yes",countRate).commit();

                    // Shares plain text holding the store page address built from this package
                    // name, offered through a chooser.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "HD Video Player");
                    String link="Play your HD Video By - https://play.google.com/store/apps/details?id="+MainActivity.this.getPackageName();
                    intent.putExtra(Intent.EXTRA_TEXT,link);
                MainActivity.this.startActivity(Intent.createChooser(intent, "Share Application"));
                dialog.dismiss();

                finish();

            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Five NO answers reach the threshold in onBackPressed; each answer finishes the
                // activity, so a count rises by at most one per exit.
                int countRate = ApplicationLoader.sharedPreferences.getInt("counter_sharefriend_no",0);
                ++countRate;
                ApplicationLoader.sharedPreferences.edit().putInt("counter_sharefriend_no",countRate).commit();

                dialog.dismiss();

                finish();

            }
        });

        Dialog alertDialog = builder.create();
        alertDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        if (AndroidUtilites.getScreenWidth() >= 720) {
            lp.width = AndroidUtilites.dp(340);
        } else {
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.horizontalMargin = (float) AndroidUtilites.dp(8) / AndroidUtilites.getScreenWidth();
        }
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(lp);
    }




}
