/*
 * Composite month calendar view. It inflates a layout with a month title, two arrow images and a
 * grid of day buttons, and keeps a CalendarManager that holds the month and year on show. The
 * arrows step that month back or forward, rewrite the title, notify the CalendarListener and put
 * in a new DayAdapter sized to that month's day count. Tapping the title shows or hides the grid
 * with a slide, and tapping a day reports its number and slides the grid closed. The arrow and day
 * handlers call the listener with no null check, so setCalendarListener must be called before the
 * user can tap.
 */
package com.solnevel.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomCalendarView extends RelativeLayout {

    /**
     * Mode codes for expandOrCollapse; any value other than EXPAND_DAYS collapses.
     */
    private static final int EXPAND_DAYS = 2;
    private static final int COLLAPSE_DAYS = 1;
    private GridView gridDays;
    private TextView tvMounth;
    private ImageView ivLeft, ivRigth, ivShowDay;
    private Context context;
    /**
     * Created with the instance, so the calendar starts at the system month and year read at
     * construction. This object's month and year then change with each arrow tap.
     */
    CalendarManager calendarManager=new CalendarManager();
    CalendarListener calendarListener;
    private DayAdapter dayAdapter;
    private DayAdapter.DayClickListener dayClickListener;

    public void setDayClickListener(DayAdapter.DayClickListener dayClickListener) {
        this.dayClickListener = dayClickListener;
    }
    /**
     * Callbacks to the host: the current month when the listener is set, each month change, and
     * the number of a tapped day button.
     */
    public interface CalendarListener {
        void onCalendarCurrent(CalendarMounth calendarMounth);
        void onDayClicked(int t);
        void onCalendarLastChanged(CalendarMounth calendarMounth);
        void onCalendarNextChanged(CalendarMounth calendarMounth);
    }
    public CustomCalendarView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CustomCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Reports the manager's current month at once. That is today's month only if no arrow has been
     * tapped yet, because last() and next() move the same fields that getCurrentMount reads.
     */
    public void setCalendarListener(CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
        calendarListener.onCalendarCurrent(calendarManager.getCurrentMount());
    }

    /**
     * Shared by all three constructors. The inflated layout must contain views with these ids so
     * the lookups and casts find them.
     */
    private void init() {
        inflate(getContext(), R.layout.calendar, this);
        gridDays = (GridView) findViewById(R.id.gridview);
        ivLeft = (ImageView) findViewById(R.id.ivLeft);
        ivRigth = (ImageView) findViewById(R.id.ivRigth);
        tvMounth = (TextView) findViewById(R.id.tvMounth);
        tvMounth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag changes when a slide starts, not when it ends, so a tap during the 600
                // ms slide picks the opposite mode from the last one asked for.
                if (isExpandedDays)
                {
                    expandOrCollapse(gridDays, COLLAPSE_DAYS);
                }
                else
                {
                    expandOrCollapse(gridDays, EXPAND_DAYS);
                }
            }
        });
        /**
         * seteamos el listener para la accion  del boton retroceder
         * */
        ivLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.clic_anim_menu));
                final Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.right_in);
                tvMounth.startAnimation(myAnim);
                // last() wraps month 1 to month 12 of the previous year before the title and days
                // are rebuilt.
                CalendarMounth m=calendarManager.last();
                tvMounth.setText(m.getName() + " " + m.getYear());
                calendarListener.onCalendarLastChanged(m);
                // A new adapter is made for each month. Its button count is the month length, so a
                // 28-day month gives buttons 1 to 28.
                dayAdapter=new DayAdapter(context, m.getDays(), new DayAdapter.DayClickListener() {
                    @Override
                    public void onDayClick(int t) {
                        collapseDays();
                        calendarListener.onDayClicked(t);
                    }
                });
                gridDays.setAdapter(dayAdapter);
            }
        });
        /**
         * Seteamos el listener para la accion del boton siguiente
         * */
        ivRigth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation( AnimationUtils.loadAnimation(context, R.anim.clic_anim_menu) );
                final Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.left_in);
                tvMounth.startAnimation(myAnim);
                // next() wraps month 12 to month 1 of the following year.
                CalendarMounth m=calendarManager.next();
                tvMounth.setText(m.getName() + " " + m.getYear());
                calendarListener.onCalendarNextChanged(m);
                dayAdapter=new DayAdapter(context, m.getDays(), new DayAdapter.DayClickListener() {
                    @Override
                    public void onDayClick(int t) {
                        calendarListener.onDayClicked(t);
                        collapseDays();
                    }
                });
                gridDays.setAdapter(dayAdapter);
            }
        });

        /**
         * El mes por defecto sera el mes actual
         * */
        CalendarMounth model=calendarManager.getCurrentMount();
        // The first title and grid come from the manager's state at construction, before any
        // listener exists.
        tvMounth.setText(model.getName() + " " + model.getYear());

        /**
         * iniciamos nuestro adaptador para mostrar
         * los dias en el grid la cantida de dias del mes
         * actual
         */
        dayAdapter = new DayAdapter(context, model.getDays(), new DayAdapter.DayClickListener() {
            @Override
            public void onDayClick(int t) {
                calendarListener.onDayClicked(t);
                collapseDays();
            }
        });
        gridDays.setAdapter(dayAdapter);
    }

    /**
     * Records which mode was last asked for. It starts false, while the grid's first visibility
     * comes from the layout; setExpandedDays can line the two up.
     */
    private boolean isExpandedDays;

    /**
     * Method that allows to expand or collapse a view
     *
     * @param v    The view to expand or collapse
     * @param mode {@link #COLLAPSE_DAYS} or {@link #EXPAND_DAYS}
     */
    public void expandOrCollapse(final View v, int mode) {

        TranslateAnimation anim = null;
        // EXPAND_DAYS slides the view down from one full height above its place (Y from -1.0 of
        // its own height to 0). The view is made visible first so the slide can be seen.
        if (mode == EXPAND_DAYS)
        {
            anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

            isExpandedDays = true;
            v.setVisibility(View.VISIBLE);
        }
        else
        {

            isExpandedDays = false;
            // Collapse slides the view up by its own height. The view is set GONE only when the
            // animation ends, so it keeps its space for the 600 ms.
            anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    v.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        // Both directions use the same 600 ms duration and an accelerating curve with factor 0.5.
        anim.setDuration(600);
        anim.setInterpolator(new AccelerateInterpolator(0.5f));
        v.startAnimation(anim);
    }

    public boolean isExpandedDays() {
        return isExpandedDays;
    }

    /**
     * Changes only the flag, not the grid's visibility; the next title tap acts on this value.
     */
    public void setExpandedDays(boolean expandedDays) {
        isExpandedDays = expandedDays;
    }

    /**
     * Public entry points that always act on the day grid, through the same animation path as the
     * title tap.
     */
    public void expandDays() {
        expandOrCollapse(gridDays, EXPAND_DAYS);
    }

    public void collapseDays() {
        expandOrCollapse(gridDays, COLLAPSE_DAYS);
    }

}
