// Stand-in for the Android support library's LinearLayoutManager (recyclerview-v7): only the
// members this app calls. RecyclerView here always lays its items out as a vertical list.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
