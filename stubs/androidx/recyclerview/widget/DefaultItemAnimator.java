package androidx.recyclerview.widget;

/**
 * Stand-in for androidx.recyclerview's DefaultItemAnimator (no Google Maven here): the
 * RecyclerView stand-in keeps it but shows item changes at once, without animation.
 */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
