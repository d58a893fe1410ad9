/*
 * Inflates R.layout.fragment_aboutus as the fragment's view, passing false so the fragment
 * manager, not inflate, attaches it to the container.
 */
package com.talnovo.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrador.talnovo.R;

/**
 * Shows a short text about the app.
 */
public class Fragment_AboutUs extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_aboutus, container, false);
    }
}
