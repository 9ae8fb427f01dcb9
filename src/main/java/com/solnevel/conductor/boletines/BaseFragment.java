/*
 * A template for fragments: onCreateView inflates getFragmentLayout into the container without
 * attaching it, then calls initView before returning the view.
 */
package com.solnevel.conductor.boletines;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the bulletins fragment: inflates the layout the subclass names and hands its view to
 * initView, where the subclass finds and sets up its views.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getFragmentLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentLayout(), container, false);
        initView(view, savedInstanceState);
        return view;
    }

    /**
     * Empty by default, so a subclass overrides it only when it has views to set up.
     */
    public void initView(View view, Bundle savedInstanceState) {
    }
}
