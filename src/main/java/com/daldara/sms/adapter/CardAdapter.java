/*
 * Binds a list of Favourite items to card rows of a ListView and keeps each card's favourite state
 * in the favourites table. The constructor makes sure the database file exists and opens the
 * read-only handle that countByTitle queries, so it must succeed before any row is bound. getView
 * picks each row's star icon from that count. The two buttons of a row act on the same title: one
 * shares it as plain text through a chooser, the other adds or removes it in the table and swaps
 * the icon.
 */
package com.daldara.sms.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.daldara.sms.MainActivity;
import com.daldara.sms.R;
import com.daldara.sms.db.FavouritesDatabase;
import com.daldara.sms.model.Favourite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends BaseAdapter {

    /**
     * The caller's own list, not a copy; getCount, getItem and getView all read it.
     */
    private List<Favourite> items = null;
    Context context;
    private FavouritesDatabase database;
    LayoutInflater inflater;
    private ArrayList<Favourite> favouriteList;

    public CardAdapter(Context context, List<Favourite> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.favouriteList = new ArrayList<>();
        this.favouriteList.addAll(items);

        // An IOException here becomes an Error, and an SQLException from openDatabase leaves the
        // constructor unchanged, so no adapter exists without an open read handle.
        database = new FavouritesDatabase(context);
        try {
            database.createDatabaseIfMissing();
        } catch (IOException err) {
            throw new Error("Unable to create database");
        }
        try {
            database.openDatabase();
        } catch (SQLException sqle) {
            throw sqle;
        }
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Favourite getItem(int position) {
        return items.get(position);
    }

    /**
     * The position doubles as the id, so ids follow the list order rather than the item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Kept in a row's tag, so a recycled row reuses its child views without calling findViewById
     * again.
     */
    public class ViewHolder {
        TextView supportingText;
        ImageButton favButton, shareButton;

    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.cards, null);
            holder.supportingText = convertView.findViewById(R.id.supporting_text);
            holder.favButton = convertView.findViewById(R.id.fav_button);
            holder.shareButton = convertView.findViewById(R.id.share_button);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The title is both the shown text and the key in the favourites table, so cards with
        // equal titles share one favourite state.
        final String title = items.get(position).getTitle();

        // Set Icon of favourite image, if is in favourites, show faved image

        // If the title exists in the database, the title is favorite already
        Drawable drawable = null;

        // One query per bound row; any matching row marks the card as a favourite.
        if (database.countByTitle(title) > 0) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_favorites);
        } else {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_unfav);
        }
        holder.favButton.setImageDrawable(drawable);
        holder.supportingText.setText(MainActivity.fromHtml(title));

        // Listeners are set again on every bind, replacing those left from the row's previous
        // position, because they capture this position's title and holder.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The title plus two line breaks goes through fromHtml, then " via " and a store
                // link built from the package name are appended.
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        MainActivity.fromHtml(title + " <br><br>") + " via "
                                + "http://play.google.com/store/apps/details?id="
                                + context.getPackageName()
                );
                sendIntent.setType("text/plain");
                try {
                    context.startActivity(Intent.createChooser(sendIntent,
                            context.getString(R.string.sharevia)));
                } catch (ActivityNotFoundException e) {
                    // No app available to share with
                }
            }
        });
        holder.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set Icon of favourite image, if is in favourites, show faved image

                int result = database.countByTitle(title);
                int drawableId;
                // Counts again at click time instead of trusting the icon. A count above zero
                // deletes every row with this title; zero inserts one row with the title as both
                // title and message.
                if (result > 0) {
                    database.removeFavourite(title);
                    Toast.makeText(context, context.getResources().getString(R.string.removedfrombookmark), Toast.LENGTH_LONG).show();
                    drawableId = R.drawable.ic_unfav;
                } else {
                    database.addFavourite(title, title);
                    Toast.makeText(context, context.getResources().getString(R.string.addedtobookmark), Toast.LENGTH_LONG).show();
                    drawableId = R.drawable.ic_favorites;
                }
                // Only this row's icon changes and items stays as it was, so a card unstarred on
                // the favourites screen remains listed until the view is built again.
                holder.favButton.setImageDrawable(ContextCompat.getDrawable(context, drawableId));

            }
        });

        return convertView;
    }
}
