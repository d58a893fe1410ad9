/*
 * Binds each string of the given list to one row inflated from R.layout.list_row, using
 * ArrayAdapter's built-in text binding.
 */
package com.talnovo.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.valrador.talnovo.R;

import java.util.ArrayList;

/**
 * Shows each title of the given list in a row of R.layout.list_row.
 */
public class CustomListAdapter extends ArrayAdapter<String> {

    public CustomListAdapter(Activity context, ArrayList<String> titles) {
        super(context, R.layout.list_row, titles);
    }
}
