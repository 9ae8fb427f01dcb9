package androidx.fragment.app;

/**
 * Stand-in for androidx.fragment's FragmentManager (no Google Maven here): passes each call to the
 * activity's platform FragmentManager, which holds the fragments.
 */
public class FragmentManager {
    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public Fragment findFragmentById(int id) {
        // A platform fragment of another class makes this cast throw ClassCastException.
        return (Fragment) manager.findFragmentById(id);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
