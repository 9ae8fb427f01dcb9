package androidx.fragment.app;

/**
 * Stand-in for androidx.fragment's Fragment (no Google Maven here): a platform
 * android.app.Fragment, so the activity's own FragmentManager hosts it (from a layout's
 * {@code <fragment>} tag or a transaction) and runs its lifecycle. getActivity() therefore returns
 * the platform Activity; callers cast it where they need more.
 */
public class Fragment extends android.app.Fragment {
    public Fragment() {
    }
}
