// Stand-in for the Android support library's AppCompatActivity (appcompat-v7): only the members
// this app calls. It is a plain platform Activity; the action bar is the platform one.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity {

    /**
     * The platform action bar of this activity's window (null under a theme without one).
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
