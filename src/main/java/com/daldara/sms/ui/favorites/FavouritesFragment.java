/*
 * Lists the saved favourites as cards. onCreate makes sure the database file exists and opens its
 * read-only handle. onCreateView reads every row of the table into the favourites list and gives
 * that list to a new CardAdapter, and onDestroy closes the helper. The adapter builds its own
 * FavouritesDatabase on the same file.
 */
package com.daldara.sms.ui.favorites;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.daldara.sms.R;
import com.daldara.sms.adapter.CardAdapter;
import com.daldara.sms.db.FavouritesDatabase;
import com.daldara.sms.model.Favourite;

import java.io.IOException;
import java.util.ArrayList;

public class FavouritesFragment extends Fragment {
    CardAdapter adapter;
    /**
     * Owned by the fragment and handed to the adapter by reference, so refilling it changes what
     * the adapter reads.
     */
    ArrayList<Favourite> favourites=new ArrayList<>();
    Context appContext;
    ListView listView;
    private FavouritesDatabase favouritesDatabase;
    private SQLiteDatabase database;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity supplies the context. A creation failure becomes an Error and an open
        // failure is rethrown, so the fragment cannot start without its database.
        favouritesDatabase = new FavouritesDatabase(getActivity());
        try {
            favouritesDatabase.createDatabaseIfMissing();
        } catch (IOException err) {
            throw new Error("Unable to create database");
        }
        try {
            favouritesDatabase.openDatabase();
        } catch (SQLException sqle) {
            throw sqle;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.birthday_activity, container, false);
        setHasOptionsMenu(true);
        appContext=getActivity();
        // Database initialization
        database = favouritesDatabase.getWritableDatabase();
        // Each row becomes a Favourite built from its title. An empty table leaves the list empty,
        // because moveToFirst returns false. A view built again starts the list anew.
        favourites.clear();
        Cursor cursor = database.rawQuery("SELECT * FROM favourites", null);
        if (cursor.moveToFirst()) {
            do {
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String message = cursor.getString(cursor.getColumnIndex("message"));
                // The message is passed, but Favourite keeps only the title.
                Favourite favourite = new Favourite(title, message);
                favourites.add(favourite);
            } while (cursor.moveToNext());
        }
        cursor.close();
        listView=rootView.findViewById(R.id.menu_list);
        // Each built view gets a new adapter, whose constructor opens the database again.
        adapter = new CardAdapter(appContext,favourites);
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Closes this fragment's helper and its read-only handle.
        favouritesDatabase.close();
        super.onDestroy();
    }
}
