/*
 * Feeds album names to a Spinner, drawing the closed spinner with row_spinner and the open list
 * with the platform's dropdown row; addall appends a whole list in order.
 */
package player.media.hdvideoplayer.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.hdvideoplayer.best.R;

import java.util.ArrayList;

/**
 * The album picker's names; position i is album i.
 */
public class SpinnerListAdapter extends ArrayAdapter<String> {

    public SpinnerListAdapter(Context context) {
        super(context, R.layout.row_spinner);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void addall(ArrayList<String> names) {
        addAll(names);
    }
}
