/*
 * Shows a small draggable overlay button above other apps that leads back into the app. onCreate
 * places it at the position last saved in private preferences and wires a close button and a touch
 * listener. That listener drags the window while the finger moves; on release it either opens an
 * activity for a short touch or animates the view to the nearer screen edge with a CountDownTimer
 * and saves the final position. onDestroy cancels any running snap and removes the overlay.
 */
package com.solnevel.conductor.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solnevel.conductor.R;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.vista.ListaSolicitudesActivity;
import com.solnevel.conductor.vista.MapaBaseActivity;

public class FloatingViewService extends Service {
    private static final String TAG = FloatingViewService.class.getName();
    /**
     * Chooses the target of a tap: true opens MapaBaseActivity, false opens
     * ListaSolicitudesActivity. Stays true unless a start intent with extras says otherwise.
     */
    private boolean isMapa = true;
    private View mImgFloatingView;

    private WindowManager mWindowManager;
    /**
     * Times in milliseconds of the last ACTION_DOWN and of the last move or release; on release
     * their difference decides between tap and drag.
     */
    private long touchStartTime = 0, lastTouchTime = 0;
    private Point szWindow = new Point();
    private CountDownTimer mSnapTimer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extras bundle leaves isMapa as it was; a bundle without the "isMapa" key sets
        // it to false, because getBoolean defaults to false.
        if (intent != null && intent.getExtras() != null) {
            Bundle mBundle = intent.getExtras();
            if (mBundle != null)
                isMapa = mBundle.getBoolean("isMapa");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mImgFloatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_widget, null);


        int LAYOUT_FLAG;
        // From Android 8.0 (O), windows drawn over other apps must use TYPE_APPLICATION_OVERLAY;
        // older releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }

        //Init LayoutParams
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        //Initial Position of Window
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = obtenerUltimaPosicion()[0];
        params.y = obtenerUltimaPosicion()[1];

        //Add the view to the window manager
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mWindowManager.addView(mImgFloatingView, params);
        ImageView mBtnCerrar = mImgFloatingView.findViewById(R.id.imv_cerrar);
        mBtnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Utilidades().hideFloatingView(FloatingViewService.this);
            }
        });
        //Obtain the display dimension
        getWindowManagerDefaultDisplay();

        //Set the Watcher for the view movement
        mImgFloatingView.findViewById(R.id.root_container).setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int current_x_cord = (int) event.getRawX();
                switch (event.getAction()) {
                    // Records the window and finger positions at the start so that later moves are
                    // applied as offsets rather than absolute coordinates.
                    case MotionEvent.ACTION_DOWN:
                        touchStartTime = System.currentTimeMillis();
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        lastTouchTime = System.currentTimeMillis();
                        // Example: window at x=40 and finger pressed at raw x=300, now at 360,
                        // gives params.x = 40 + 60 = 100.
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);
                        mWindowManager.updateViewLayout(mImgFloatingView, params);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        lastTouchTime = System.currentTimeMillis();
                        // A short touch opens the app, a longer one snaps the view to the nearest edge
                        if (lastTouchTime - touchStartTime < 250) {
                            Intent iMapa = new Intent(FloatingViewService.this, MapaBaseActivity.class);
                            if (!isMapa) {
                                iMapa = new Intent(FloatingViewService.this, ListaSolicitudesActivity.class);
                            }
                            // A Service has no task of its own, so starting an activity from it
                            // needs FLAG_ACTIVITY_NEW_TASK. stopSelf then leads to onDestroy,
                            // which removes the overlay.
                            iMapa.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(iMapa);
                            stopSelf();
                        } else {
                            resetPosition(current_x_cord);
                        }
                        return true;
                }
                return false;
            }
        });
    }

    //Reset position of Floating Widget view on dragging
    private void resetPosition(int x_cord_now) {
        // Cancelling first keeps two snap timers from writing to the same layout params at once.
        if (mSnapTimer != null) mSnapTimer.cancel();
        // Splits at the screen midpoint: on a 1080 px wide display, a release at x=540 goes left
        // and one at x=541 goes right.
        if (x_cord_now <= szWindow.x / 2) {
            moveToLeft(x_cord_now);
        } else {
            moveToRight(x_cord_now);
        }

    }

    //Method to move the Floating widget view to Left
    private void moveToLeft(final int current_x_cord) {
        final int x = szWindow.x;
        // Runs for 500 ms with ticks about every 5 ms. onFinish pins the view to x=0 and saves it,
        // so the stored value is the final edge and not an intermediate one.
        mSnapTimer = new CountDownTimer(500, 5) {
            //get params of Floating Widget view
            WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) mImgFloatingView.getLayoutParams();

            public void onTick(long t) {
                long step = (500 - t) / 5;
                mParams.x = 0 - (int) (current_x_cord * current_x_cord * step);
                if (mWindowManager != null)
                    mWindowManager.updateViewLayout(mImgFloatingView, mParams);
            }

            public void onFinish() {
                mParams.x = 0;
                if (mWindowManager == null) return;
                mWindowManager.updateViewLayout(mImgFloatingView, mParams);
                guardarUltimasPosiciones(mParams.x, mParams.y);
            }
        }.start();
    }


    //Method to move the Floating widget view to Right
    private void moveToRight(final int current_x_cord) {
        mSnapTimer = new CountDownTimer(500, 5) {
            //get params of Floating Widget view
            WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) mImgFloatingView.getLayoutParams();

            public void onTick(long t) {
                long step = (500 - t) / 5;
                mParams.x = (int) (szWindow.x + (current_x_cord * current_x_cord * step) - mImgFloatingView.getWidth());
                if (mWindowManager != null)
                    mWindowManager.updateViewLayout(mImgFloatingView, mParams);
            }

            public void onFinish() {
                // Subtracting the view width keeps the view fully on screen: a 1080 px display and
                // a 120 px view give x = 960.
                mParams.x = szWindow.x - mImgFloatingView.getWidth();
                mWindowManager.updateViewLayout(mImgFloatingView, mParams);
                guardarUltimasPosiciones(mParams.x, mParams.y);
            }
        }.start();
    }

    //Get the Window Display Metrics
    private void getWindowManagerDefaultDisplay() {
        // Display.getSize exists from API 13 (HONEYCOMB_MR2); older releases fall back to the
        // separate width and height getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            mWindowManager.getDefaultDisplay().getSize(szWindow);
        } else {
            int w = mWindowManager.getDefaultDisplay().getWidth();
            int h = mWindowManager.getDefaultDisplay().getHeight();
            szWindow.set(w, h);
        }
    }

    /**
     * Expects at least two values, x then y, stored under the keys obtenerUltimaPosicion reads.
     * apply() updates the in-memory values at once and writes to disk in the background.
     */
    public void guardarUltimasPosiciones(int... arr) {
        SharedPreferences.Editor editor = getSharedPreferences("ultima_posicion", MODE_PRIVATE).edit();
        editor.putInt("x", arr[0]);
        editor.putInt("y", arr[1]);
        editor.apply();
    }

    /**
     * Returns {x, y} from the same preferences file, with 0 and 100 as defaults before anything
     * has been saved.
     */
    public Integer[] obtenerUltimaPosicion() {
        Integer[] arr = new Integer[2];
        SharedPreferences prefs = getSharedPreferences("ultima_posicion", MODE_PRIVATE);
        int x = prefs.getInt("x", 0);
        int y = prefs.getInt("y", 100);
        arr[0] = x;
        arr[1] = y;
        return arr;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void removeView() {
        if (mImgFloatingView != null) {
            mWindowManager.removeView(mImgFloatingView);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before the view is removed, so no later tick updates a detached
        // view.
        if (mSnapTimer != null) mSnapTimer.cancel();
        removeView();
    }
}
