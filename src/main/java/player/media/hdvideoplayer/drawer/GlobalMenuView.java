/*
 * Builds the drawer list: a header of fixed entries above rows from a GlobalMenuAdapter, shown as
 * a single-choice list with no dividers on a dark background. The constructor only styles the
 * list, so setHeaderData must be called afterwards to add the header and the adapter. A header tap
 * goes first to the registered OnHeaderClickListener and then, through the holding context, opens
 * the matching screen, store page or share sheet. For two of the entries that context has to be a
 * MainActivity. openStreamDialog asks for a network URL and starts VideoActivity with it.
 */
package player.media.hdvideoplayer.drawer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.hdvideoplayer.best.R;

import player.media.hdvideoplayer.FavouriteActivity;
import player.media.hdvideoplayer.FolderActivity;
import player.media.hdvideoplayer.MainActivity;
import player.media.hdvideoplayer.RecentActivity;
import player.media.hdvideoplayer.VideoActivity;
import player.media.hdvideoplayer.helper.AndroidUtilites;
import player.media.hdvideoplayer.helper.ApplicationLoader;

public class GlobalMenuView extends ListView implements View.OnClickListener {

    private GlobalMenuAdapter globalMenuAdapter;
    /**
     * Set only through setOnHeaderClickListener. While it is null, header taps do nothing at all.
     */
    private OnHeaderClickListener onHeaderClickListener;
    /**
     * The activity that holds this drawer; it starts activities and dialogs.
     */
    private Context mContext;

    public GlobalMenuView(Context context) {
        super(context);
        this.mContext = context;

        init();
    }

    private void init() {
        setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // A transparent drawable with zero height removes the lines between rows.
        setDivider(getResources().getDrawable(android.R.color.transparent));
        setDividerHeight(0);
        setBackgroundColor(Color.parseColor("#272d34"));

    }

    private void setupAdapter() {
        // The adapter is built from getContext(), which is the same context the constructor
        // received.
        globalMenuAdapter = new GlobalMenuAdapter(getContext());
        setAdapter(globalMenuAdapter);
    }

    private void setupHeader() {

        setHeaderDividersEnabled(true);

        // The header is inflated with no parent; ListView gives it layout params when
        // addHeaderView adds it.
        View vHeader = LayoutInflater.from(getContext()).inflate(R.layout.view_global_menu_header,null);

        // Every header entry shares this view's onClick, which tells the entries apart by view id.
        vHeader.findViewById(R.id.tv_folder).setOnClickListener(this);
        vHeader.findViewById(R.id.tv_favourite).setOnClickListener(this);
        vHeader.findViewById(R.id.tv_recent).setOnClickListener(this);
        vHeader.findViewById(R.id.tv_stream).setOnClickListener(this);
        vHeader.findViewById(R.id.tv_morebydeveloper).setOnClickListener(this);
        vHeader.findViewById(R.id.tv_tellafriend).setOnClickListener(this);
        vHeader.findViewById(R.id.tv_rateus).setOnClickListener(this);
        addHeaderView(vHeader);
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, the click is dropped entirely, including the navigation
        // below.
        if (onHeaderClickListener != null) {
            // The listener hears of the tap before the target screen is opened.
            onHeaderClickListener.onGlobalMenuHeaderClick(v);

            switch (v.getId()) {
                case R.id.tv_folder:
                    Intent intent = new Intent(mContext, FolderActivity.class);
                    mContext.startActivity(intent);
                    break;
                case R.id.tv_favourite:
                    // This entry starts for a result with request code 99 through MainActivity, so
                    // the context must be a MainActivity or the cast throws ClassCastException.
                    // The result comes back to that activity's onActivityResult.
                    Intent intent1 = new Intent(mContext, FavouriteActivity.class);
                    ((MainActivity) mContext).startActivityForResult(intent1, 99);
                    break;
                case R.id.tv_recent:
                    Intent intent2 = new Intent(mContext, RecentActivity.class);
                    mContext.startActivity(intent2);
                    break;
                // Streaming is handed to MainActivity.openStramVideo, not to this class's
                // openStreamDialog. It also needs the context to be a MainActivity.
                case R.id.tv_stream:
                    ((MainActivity)mContext).openStramVideo();
                    break;

                case R.id.tv_rateus:
                    // The market: scheme opens the store listing for this app's own package name.
                    // Without an installed app that handles that scheme, the tap does nothing.
                    Uri uri = Uri.parse("market://details?id="
                            + mContext.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        mContext.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                    }
                    break;
                case R.id.tv_tellafriend:
                    // Any failure while building or launching the share is swallowed, and the tap
                    // then does nothing.
                    try {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent
                                .putExtra(Intent.EXTRA_SUBJECT, "HD Video Player");
                        String shareMessage = "Play your HD Video By - ";
                        // The share text ends with this app's store page address, built from the
                        // package name.
                        shareMessage = shareMessage
                                + "https://play.google.com/store/apps/details?id="
                                + mContext.getPackageName();
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        mContext.startActivity(Intent.createChooser(sendIntent,
                                "Share Application"));
                    } catch (Exception e) {
                    }
                    break;

                case R.id.tv_morebydeveloper:
                    // The address to view is read from the morebydeveloper string resource and
                    // opened with ACTION_VIEW.
                    Intent intent3 = new Intent(
                            android.content.Intent.ACTION_VIEW,
                            Uri.parse(""
                                    + mContext
                                    .getResources()
                                    .getString(
                                            R.string.morebydeveloper)));
                    mContext.startActivity(intent3);
                    break;
                default:
                    break;
            }
        }
    }

    public interface OnHeaderClickListener {
        void onGlobalMenuHeaderClick(View v);
    }

    /**
     * The activity must implement OnHeaderClickListener or this cast throws ClassCastException. A
     * later call replaces the earlier listener.
     */
    public void setOnHeaderClickListener(BaseActivity activity) {
        this.onHeaderClickListener = (OnHeaderClickListener) activity;
    }

    public void setHeaderData() {
        // The header goes in before setAdapter because on older platforms ListView rejects headers
        // added after an adapter is set. Calling this twice adds a second header.
        setupHeader();
        setupAdapter();
    }

    /**
     * Shows a dialog whose text field is prefilled with a sample address. YES starts playback only
     * when the text matches Patterns.WEB_URL.
     */
    void openStreamDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext, R.style.AppAlertDialogTheme);
        builder.setTitle("Open Network Stream");
        final EditText input = new EditText(mContext);
        input.setText("http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4");
        // mutate() gives this field its own background drawable, so the primary-color tint does
        // not reach other views sharing the drawable's state.
        input.getBackground().mutate().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        input.setHint("http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4");
        // Adds 16dp of padding on each side of the field and none above or below.
        builder.setView(input, AndroidUtilites.dp(16), 0, AndroidUtilites.dp(16), 0);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Appending an empty string turns the Editable into a String.
                String strurl = input.getText() + "";
                if (android.util.Patterns.WEB_URL.matcher(strurl).matches()) {
                    // VideoActivity receives the URL as filepath, with type recent, keyname -1 and
                    // position -1.
                    Intent intent = new Intent(mContext, VideoActivity.class);
                    intent.putExtra("type", "recent");
                    intent.putExtra("keyname", "-1");
                    intent.putExtra("position", -1);
                    intent.putExtra("filepath", strurl);
                    mContext.startActivity(intent);
                    dialog.dismiss();
                } else {
                    // Invalid text only shows a toast, through the application context.
                    Toast.makeText(ApplicationLoader.applicationContext, "Enter valid stream url...", Toast.LENGTH_SHORT).show();
                }

            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.support.v7.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The window attributes are copied and changed after show(), so the sizing applies to the
        // window that show() created.
        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        // Displays at least 720 pixels wide get a fixed 320dp dialog; narrower ones fill the width
        // with a margin. horizontalMargin is a fraction of screen width: on a 480 px screen at
        // density 1.5, dp(8) is 12, and 12/480 gives 0.025.
        if (AndroidUtilites.getScreenWidth() >= 720) {
            lp.width = AndroidUtilites.dp(320);
        } else {
            lp.width = android.view.WindowManager.LayoutParams.FILL_PARENT;
            lp.horizontalMargin = (float) AndroidUtilites.dp(8) / AndroidUtilites.getScreenWidth();
        }
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(lp);
    }
}
