package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for Google Maps' SupportMapFragment (no Google Maven here, and the renderer cannot
 * run): its view is an empty FrameLayout; it holds one GoogleMap, handed to each getMapAsync
 * callback on the main thread once the calls queued before it have run.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap googleMap = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // No thread check here, while the Maps SDK throws IllegalStateException when getMapAsync
        // is called off the main thread.
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(googleMap));
    }
}
