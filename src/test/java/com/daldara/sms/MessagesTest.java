/*
 * Robolectric tests of the message cards in the list of the home screen and of each card's
 * favourite and share buttons, checked in order against ValentineMessages.messages. card asks the
 * list's adapter for the view at a position with no view to reuse, so each call builds a card from
 * the current stored state, and icon reads which drawable resource the favourite button was
 * created from. Favourites are stored through FavouritesDatabase, so a button pressed on home
 * shows up on the favourites screen reached with pick.
 */
package com.daldara.sms;

import static com.daldara.sms.MainActivityTest.STORE_LINK;
import static com.daldara.sms.MainActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.daldara.sms.db.FavouritesDatabase;
import com.daldara.sms.model.Favourite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * The same array the app lists, so positions here match positions in the list.
     */
    static final String[] MESSAGES = ValentineMessages.messages;

    static ListView list(MainActivity activity) {
        return activity.findViewById(R.id.menu_list);
    }

    static View card(MainActivity activity, int position) {
        ListView list = list(activity);
        // Passing null as the view to reuse makes the adapter build a new card every time.
        return list.getAdapter().getView(position, null, list);
    }

    static int icon(View card) {
        ImageButton favButton = card.findViewById(R.id.fav_button);
        return shadowOf(favButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeShowsEveryMessageInOrder() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = list(activity);
        assertEquals(MESSAGES.length, list.getCount());
        for (int i = 0; i < MESSAGES.length; i++) {
            // Items are Favourite objects whose titles are the messages exactly as stored,
            // untrimmed.
            assertEquals(MESSAGES[i], ((Favourite) list.getItemAtPosition(i)).getTitle());
        }
        TextView text = card(activity, 1).findViewById(R.id.supporting_text);
        // Both sides are trimmed, so spaces or line breaks around a message do not count.
        assertEquals(MESSAGES[1].trim(), text.getText().toString().trim());
    }

    @Test
    public void favouriteButtonTogglesTheMessage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A second handle on the app's favourites database, used to check what the button clicks
        // stored.
        FavouritesDatabase database = new FavouritesDatabase(activity);
        database.openDatabase();
        View card = card(activity, 0);
        // Robolectric gives each test fresh app data, so no message starts as a favourite.
        assertEquals(R.drawable.ic_unfav, icon(card));

        card.findViewById(R.id.fav_button).performClick();
        assertEquals(activity.getString(R.string.addedtobookmark), ShadowToast.getTextOfLatestToast());
        // The icon of the clicked card changes in place.
        assertEquals(R.drawable.ic_favorites, icon(card));
        assertEquals(1, database.countByTitle(MESSAGES[0]));
        // A newly built card for the same message also shows the favourite icon, so cards read the
        // stored state, not just their own.
        assertEquals(R.drawable.ic_favorites, icon(card(activity, 0)));

        card.findViewById(R.id.fav_button).performClick();
        assertEquals(activity.getString(R.string.removedfrombookmark), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_unfav, icon(card));
        // Removing takes away every stored row with that title, so the count drops to zero.
        assertEquals(0, database.countByTitle(MESSAGES[0]));
        assertEquals(R.drawable.ic_unfav, icon(card(activity, 0)));
    }

    @Test
    public void shareButtonSendsMessageWithStoreLink() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        card(activity, 2).findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.sharevia), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Only the start and end of the text are checked: the trimmed message, then " via " and
        // the store link.
        assertTrue(text, text.startsWith(MESSAGES[2].trim()));
        assertTrue(text, text.endsWith(" via " + STORE_LINK));
    }

    @Test
    public void favouritesScreenListsSavedMessages() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        pick(activity, R.id.nav_favorites);
        // A fresh app has no favourites, so the list is empty.
        assertEquals(0, list(activity).getCount());

        pick(activity, R.id.nav_home);
        card(activity, 3).findViewById(R.id.fav_button).performClick();
        card(activity, 5).findViewById(R.id.fav_button).performClick();
        pick(activity, R.id.nav_favorites);
        ListView list = list(activity);
        assertEquals(2, list.getCount());
        // Message 3 comes before message 5, the order they were added and also their order on
        // home.
        assertEquals(MESSAGES[3], ((Favourite) list.getItemAtPosition(0)).getTitle());
        assertEquals(MESSAGES[5], ((Favourite) list.getItemAtPosition(1)).getTitle());
        // On the favourites screen a card shows the favourite icon too.
        assertEquals(R.drawable.ic_favorites, icon(card(activity, 1)));
    }

    @Test
    public void backToHomeShowsEachMessageOnce() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (int screen : new int[]{R.id.nav_favorites, R.id.nav_settings}) {
            pick(activity, screen);
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            // Returning to home must not add the messages a second time: the count stays at the
            // array's length, not double it.
            assertEquals(MESSAGES.length, list(activity).getCount());
        }
    }
}
