/*
 * Fills the home list with one card per string in ValentineMessages.messages, in array order, and
 * lets CardAdapter show and toggle each card's favourite state.
 */
package com.daldara.sms.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.daldara.sms.R;
import com.daldara.sms.ValentineMessages;
import com.daldara.sms.adapter.CardAdapter;
import com.daldara.sms.model.Favourite;

import java.util.ArrayList;

public class HomeFragment extends Fragment {
    CardAdapter adapter;
    ArrayList<Favourite> items=new ArrayList<>();
    Context appContext;
    ListView listView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Nothing is prepared here; all setup happens in onCreateView.
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.birthday_activity, container, false);
        setHasOptionsMenu(true);
        appContext=getActivity();
        String[] myItems=ValentineMessages.messages;
        Favourite favourite;
        // Back from another screen, this same fragment builds its view again: start the list anew.
        items.clear();
        // Each string is passed as both title and message; an empty array leaves the list empty.
        for (int i=0;i<myItems.length;i++){
            favourite=new Favourite(myItems[i],myItems[i]);
            items.add(favourite);
        }
        listView=rootView.findViewById(R.id.menu_list);
        // Each built view gets a new adapter over the same items list.
        adapter = new CardAdapter(appContext,items);
        listView.setAdapter(adapter);
        return rootView;
    }
}
