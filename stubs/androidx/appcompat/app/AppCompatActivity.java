package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for androidx.appcompat's AppCompatActivity (no Google Maven here): a FragmentActivity
 * whose support action bar is the platform one; a Toolbar given to setSupportActionBar becomes the
 * platform action bar (the theme must then have no window action bar, as with AppCompat).
 */
public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar, or null when the window has none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // A new wrapper on each call; the library keeps returning one ActionBar.
        return bar == null ? null : new ActionBar(bar);
    }
}
