/*
 * Wraps whatever layout a subclass sets in a navigation drawer. The layout goes into a new
 * DrawerLayout, and a GlobalMenuView is added as a 280dp start drawer with its header filled and
 * this activity as its header listener. The DrawerLayout then becomes the real content, and a
 * toolbar with id toolbar, if present, gets a toggle that opens the drawer.
 */
package player.media.hdvideoplayer.drawer;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.ViewGroup;

import com.hdvideoplayer.best.R;

import player.media.hdvideoplayer.helper.AndroidUtilites;

/**
 * Puts the activity's layout in a DrawerLayout whose start drawer is the GlobalMenuView. The
 * toolbar's navigation button, where the layout has one, opens it.
 */
public class BaseActivity extends AppCompatActivity {

    protected DrawerLayout drawerLayout;

    @Override
    public void setContentView(int layoutResID) {
        drawerLayout = new DrawerLayout(this);
        getLayoutInflater().inflate(layoutResID, drawerLayout, true);

        GlobalMenuView globalMenuView = new GlobalMenuView(this);
        globalMenuView.setOnHeaderClickListener(this);
        globalMenuView.setHeaderData();
        drawerLayout.addView(globalMenuView, new DrawerLayout.LayoutParams(AndroidUtilites.dp(280), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        super.setContentView(drawerLayout);

        // This lookup has to follow super.setContentView, because before that the window holds
        // none of the inflated views.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
        }
    }
}
