/*
 * Grid adapter that turns a day count into numbered buttons, one per day counting up from 1, and
 * passes the tapped day's number to a DayClickListener.
 */
package com.solnevel.calendarview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

public class DayAdapter extends BaseAdapter {

    private Context mContext;
    private int[] days;
    DayClickListener dayClickListener;
    /**
     * mounth is the number of days. Zero is treated as 30, and days[i] holds i + 1.
     */
    public DayAdapter(Context c,int mounth, DayClickListener dayClickListener) {
        this.mContext = c;
        this.dayClickListener=dayClickListener;
        if (mounth==0){
            mounth=30;
        }
        days=new int[mounth];
        for (int i=0;i<days.length;i++){
            days[i]=i+1;
        }
    }

    public int getCount() {
        return days.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public int getDay(int position) {
        return days[position];
    }

    // create a new Button for each day referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused button keeps the 50 by 50 pixel size it was given when it was made. Only its
        // text, tag and click listener are set again on each call.
        Button button;
        if (convertView == null) {
            button = new Button(mContext);
            button.setWidth(50);
            button.setHeight(50);
        } else {
            button = (Button) convertView;
        }
        button.setText("" + days[position]);
        // The tag holds the position so the click code can find the day; position 4 maps to day 5.
        button.setTag(position);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int dia=days[Integer.parseInt(v.getTag().toString())];
                dayClickListener.onDayClick(dia);
            }
        });
        return button;
    }

    public interface DayClickListener {
        void onDayClick(int t);
    }
}
