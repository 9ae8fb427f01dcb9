package androidx.fragment.app;

/**
 * Stand-in for androidx.fragment's FragmentTransaction (no Google Maven here): passes each call to
 * a platform FragmentTransaction.
 */
public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** Schedules the transaction; throws IllegalStateException after the state was saved. */
    public int commit() {
        return transaction.commit();
    }
}
