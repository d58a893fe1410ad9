/*
 * Shows a fixed list of ten aarti titles and turns a tap into a track choice for the player. The
 * tapped title and a "listen" flag go into the "MyPref" shared preferences. Then a fresh
 * MainActivity is started and the current one finished. That new MainActivity reads both keys in
 * onCreate, opens its player panel and loads the matching audio.
 */
package com.talnovo.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talnovo.adapter.CustomListAdapter;
import com.valrador.talnovo.MainActivity;
import com.valrador.talnovo.R;

import java.util.ArrayList;

public class Fragment_Aarti extends Fragment {

    ListView aartiList;
    CustomListAdapter adapter;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Backs the adapter and maps a tapped position back to its title, so its order is the order
     * shown on screen.
     */
    ArrayList<String>  aartiNames= new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_aarti, null);

        aartiList = rootView.findViewById(R.id.aartiList);

        // Each title must match a string in MainActivity.selectArti exactly, or no new track is
        // loaded for it.
        aartiNames.add("Bhaj Hoon Re Mana");
        aartiNames.add("Hare Krishna");
        aartiNames.add("Hare Krishna Maha Mantra");
        aartiNames.add("Hey Govinda");
        aartiNames.add("Jai Madhav Madan Murli");
        aartiNames.add("Jai Raadha Madhav");
        aartiNames.add("Krishna Jin Ka Naam Hai");
        aartiNames.add("Krishna Shlok");
        aartiNames.add("Sab Se Oochi Prem");
        aartiNames.add("Yashomati Vridan");

        pref = getActivity().getSharedPreferences("MyPref",Context.MODE_PRIVATE);
        editor = pref.edit();
        adapter = new CustomListAdapter(getActivity(), aartiNames);
        aartiList.setAdapter(adapter);

        aartiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // commit() writes synchronously, so both keys are stored before the new
                // MainActivity reads them.
                editor.putString("aartiName",aartiNames.get(position));
                editor.putString("listen", "listen");
                editor.commit();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                // Ends the hosting MainActivity so only the newly started one, with the chosen
                // track, stays open.
                getActivity().finish();
            }
        });
        return rootView;
    }
}
