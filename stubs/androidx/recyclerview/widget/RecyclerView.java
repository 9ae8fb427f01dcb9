package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.recyclerview's RecyclerView (no Google Maven here): a ViewGroup that, once
 * it has both a LayoutManager and an Adapter, creates one ViewHolder per item with
 * onCreateViewHolder, binds it with onBindViewHolder and stacks the item views one after another
 * (vertically or horizontally, as its LinearLayoutManager says). Every item is created at once,
 * not only the visible ones; the list scrolls by dragging. Adapter notifications rebind at once,
 * reusing the holders already made where the view type matches, and are shown without animation.
 */
public class RecyclerView extends ViewGroup {

    /** The position of a holder that shows no item (getAdapterPosition while none is bound). */
    public static final int NO_POSITION = -1;

    private Adapter<?> adapter;
    private LayoutManager layoutManager;
    private ItemAnimator itemAnimator;
    private final List<OnItemTouchListener> itemTouchListeners = new ArrayList<>();
    /** The holders of the child views, in the same order as the children. */
    private final List<ViewHolder> holders = new ArrayList<>();
    private final int touchSlop;
    private float lastTouch;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        reload(true);
    }

    /** Replaces the adapter: the holders of the old one are dropped and the items made anew. */
    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerViews.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerViews.add(this);
        }
        reload(true);
    }

    /** Kept only: changes are shown at once, without animation. */
    public void setItemAnimator(ItemAnimator animator) {
        this.itemAnimator = animator;
    }

    /** The listener sees each touch on the list, before the list or its items handle it. */
    public void addOnItemTouchListener(OnItemTouchListener listener) {
        itemTouchListeners.add(listener);
    }

    /** Shows the event to every item-touch listener; true when one of them claims the gesture. */
    private boolean dispatchToItemTouchListeners(MotionEvent e) {
        boolean claimed = false;
        // Every listener sees the event, even after one has claimed it. The library stops at the
        // first listener that claims and sends it the rest of the gesture through its
        // onTouchEvent, which this stub never calls.
        for (OnItemTouchListener listener : new ArrayList<>(itemTouchListeners)) {
            claimed |= listener.onInterceptTouchEvent(this, e);
        }
        return claimed;
    }

    /** The adapter position of the item shown by this child, or -1 if it is not one of ours. */
    @Deprecated
    public int getChildPosition(View child) {
        int index = child == null ? -1 : indexOfChild(child);
        return index < 0 ? -1 : holders.get(index).position;
    }

    /** The topmost child under the point (in this view's coordinates), or null. */
    public View findChildViewUnder(float x, float y) {
        // The scroll offset is added because here the view scrolls as a whole, while the library's
        // RecyclerView moves its children.
        float cx = x + getScrollX();
        float cy = y + getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (cx >= child.getLeft() && cx <= child.getRight()
                    && cy >= child.getTop() && cy <= child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Makes the children agree with the adapter. With discard the old holders are dropped;
     * otherwise each position reuses the holder it had when the view type is the same.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void reload(boolean discard) {
        if (discard || adapter == null || layoutManager == null) {
            for (ViewHolder holder : holders) {
                holder.position = -1;
            }
            removeAllViews();
            holders.clear();
        }
        if (adapter == null || layoutManager == null) {
            return;
        }
        Adapter a = adapter;
        int count = a.getItemCount();
        for (int position = 0; position < count; position++) {
            int type = a.getItemViewType(position);
            ViewHolder holder = position < holders.size() ? holders.get(position) : null;
            if (holder == null || holder.viewType != type) {
                if (holder != null) {
                    removeViewAt(position);
                    holders.remove(position);
                }
                holder = create(type);
                holders.add(position, holder);
                addView(holder.itemView, position);
            }
            holder.position = position;
            a.onBindViewHolder(holder, position);
        }
        while (holders.size() > count) {
            holders.remove(count).position = -1;
            removeViewAt(count);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void itemInserted(int position) {
        if (layoutManager == null || position < 0 || position > holders.size()) {
            reload(false);
            return;
        }
        for (int i = position; i < holders.size(); i++) {
            holders.get(i).position++;
        }
        Adapter a = adapter;
        ViewHolder holder = create(a.getItemViewType(position));
        holder.position = position;
        holders.add(position, holder);
        addView(holder.itemView, position);
        a.onBindViewHolder(holder, position);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void itemChanged(int position) {
        if (layoutManager == null || position < 0 || position >= holders.size()) {
            return;
        }
        ((Adapter) adapter).onBindViewHolder(holders.get(position), position);
    }

    private ViewHolder create(int type) {
        ViewHolder holder = adapter.onCreateViewHolder(this, type);
        if (holder.itemView.getParent() != null) {
            throw new IllegalStateException("ViewHolder views must not be attached when created.");
        }
        holder.viewType = type;
        return holder;
    }

    private boolean vertical() {
        return !(layoutManager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) layoutManager).orientation == LinearLayoutManager.VERTICAL;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean vertical = vertical();
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int length = 0;
        int breadth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (vertical) {
                measureChildWithMargins(child, widthMeasureSpec, 0, free, 0);
                length += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                breadth = Math.max(breadth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            } else {
                measureChildWithMargins(child, free, 0, heightMeasureSpec, 0);
                length += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                breadth = Math.max(breadth, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        int width = vertical ? breadth : length;
        int height = vertical ? length : breadth;
        setMeasuredDimension(
                resolveSize(Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = vertical();
        boolean reverse = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).reverseLayout;
        int offset = vertical ? getPaddingTop() : getPaddingLeft();
        int count = getChildCount();
        for (int k = 0; k < count; k++) {
            View child = getChildAt(reverse ? count - 1 - k : k);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (vertical) {
                int top = offset + lp.topMargin;
                int left = getPaddingLeft() + lp.leftMargin;
                child.layout(left, top, left + w, top + h);
                offset = top + h + lp.bottomMargin;
            } else {
                int left = offset + lp.leftMargin;
                int top = getPaddingTop() + lp.topMargin;
                child.layout(left, top, left + w, top + h);
                offset = left + w + lp.rightMargin;
            }
        }
        // Keeps the scroll inside the content after the items changed.
        scrollBy(0, 0);
    }

    private int contentEnd(boolean vertical) {
        int end = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                end = Math.max(end, vertical ? child.getBottom() + lp.bottomMargin : child.getRight() + lp.rightMargin);
            }
        }
        return end + (vertical ? getPaddingBottom() : getPaddingRight());
    }

    @Override
    public void scrollTo(int x, int y) {
        boolean vertical = vertical();
        int max = Math.max(0, contentEnd(vertical) - (vertical ? getHeight() : getWidth()));
        if (vertical) {
            super.scrollTo(0, Math.max(0, Math.min(y, max)));
        } else {
            super.scrollTo(Math.max(0, Math.min(x, max)), 0);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return vertical() ? contentEnd(true) : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return vertical() ? super.computeHorizontalScrollRange() : contentEnd(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (dispatchToItemTouchListeners(e)) {
            return true;
        }
        float pos = vertical() ? e.getY() : e.getX();
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouch = pos;
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(pos - lastTouch) > touchSlop) {
            dragging = true;
            lastTouch = pos;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A down event already passed the listeners in onInterceptTouchEvent.
        if (e.getActionMasked() != MotionEvent.ACTION_DOWN) {
            dispatchToItemTouchListeners(e);
        }
        boolean vertical = vertical();
        float pos = vertical ? e.getY() : e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = pos;
                return true;
            case MotionEvent.ACTION_MOVE:
                int delta = Math.round(lastTouch - pos);
                lastTouch = pos;
                scrollBy(vertical ? 0 : delta, vertical ? delta : 0);
                return true;
            // No fling: the scroll stops when the finger lifts, while the library keeps scrolling
            // with the release velocity.
            default:
                dragging = false;
                return true;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    /**
     * Any MarginLayoutParams is accepted; the library requires its own RecyclerView.LayoutParams.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /** Makes one ViewHolder per item and fills it; tells its RecyclerViews when the data change. */
    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> recyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<>(recyclerViews)) {
                rv.reload(false);
            }
        }

        public final void notifyItemInserted(int position) {
            for (RecyclerView rv : new ArrayList<>(recyclerViews)) {
                rv.itemInserted(position);
            }
        }

        public final void notifyItemChanged(int position) {
            for (RecyclerView rv : new ArrayList<>(recyclerViews)) {
                rv.itemChanged(position);
            }
        }
    }

    /** One item's view and the position it was last bound to. */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The item position this holder shows, or -1 once it no longer shows one. */
        public final int getAdapterPosition() {
            // Always the last bound position; the library answers NO_POSITION while adapter
            // changes wait for layout.
            return position;
        }

        /** The former name of getAdapterPosition (items are laid out in adapter order here). */
        @Deprecated
        public final int getPosition() {
            return position;
        }
    }

    /** Says how the items are placed; LinearLayoutManager is the one there is. */
    public abstract static class LayoutManager {
    }

    /** Kept by setItemAnimator; item changes are not animated here. */
    public abstract static class ItemAnimator {
    }

    /** Touch hooks for the items, registered with addOnItemTouchListener. */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        /**
         * Never called here; the library passes requestDisallowInterceptTouchEvent on to each
         * listener.
         */
        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
