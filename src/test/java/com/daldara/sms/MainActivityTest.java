/*
 * Robolectric tests of the main activity: its starting screen, the banner ad it adds, drawer
 * navigation, and the rate and share menu items. Each test builds a fresh activity, and intents it
 * starts are read back from the shadow's queue in the order they were started. pick is shared with
 * the other test classes; it selects a drawer item and pumps the main looper so navigation and the
 * closing drawer have finished before anything is asserted.
 */
package com.daldara.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Shared with MessagesTest, which expects the same link at the end of shared messages.
     */
    static final String STORE_LINK = "http://play.google.com/store/apps/details?id=com.daldara.sms";

    public static void pick(MainActivity activity, int itemId) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // Runs the item's action as a tap on it would, so the drawer need not be open for the item
        // to work.
        navigationView.getMenu().performIdentifierAction(itemId, 0);
        // Robolectric draws no frames: a frame's scroll step lets the closing drawer settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.drawer_layout).computeScroll();
        // Runs what the navigation and the settling drawer posted, so callers see the final
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static NavController nav(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    @Test
    public void startsWithToolbarHomeAndAdView() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Setting the title through the support action bar and reading it from the toolbar shows
        // that the toolbar is the activity's action bar.
        activity.getSupportActionBar().setTitle("x");
        assertEquals("x", toolbar.getTitle().toString());
        assertEquals(R.id.nav_home, nav(activity).getCurrentDestination().getId());
        FrameLayout adContainer = activity.findViewById(R.id.ad_view_container);
        // The activity must already have put the banner into its container during setup.
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
    }

    @Test
    public void bannerAdHasUnitScreenWidthAndTestDevice() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AdView adView = (AdView) ((FrameLayout) activity.findViewById(R.id.ad_view_container)).getChildAt(0);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(activity.getString(R.string.admob_adunit), adView.getAdUnitId());
        // The width is pixel width over density, truncated: 1080 px at density 2.625 gives 411.43,
        // so 411 dp.
        assertEquals((int) (metrics.widthPixels / metrics.density), adView.getAdSize().getWidth());
        // The loaded request must list this id among its test devices.
        assertTrue(adView.getLoadedRequest().getTestDevices().contains("B3EEABB8EE11C2BE770B684D95219ECB"));
    }

    @Test
    public void drawerItemsShowTopLevelScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Each row pairs a menu item with the title string expected for it; home comes last, so
        // the loop also checks coming back to the start screen from Settings.
        int[][] screens = {{R.id.nav_favorites, R.string.menu_favorites},
                {R.id.nav_settings, R.string.menu_settings}, {R.id.nav_home, R.string.menu_home}};
        for (int[] screen : screens) {
            // Opening without animation makes the drawer open at once, with no frames to wait for.
            drawer.openDrawer(GravityCompat.START, false);
            pick(activity, screen[0]);
            assertEquals(screen[0], nav(activity).getCurrentDestination().getId());
            assertEquals(activity.getString(screen[1]), toolbar.getTitle().toString());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            // Up on a top-level screen opens the drawer, not another screen.
            assertTrue(activity.onSupportNavigateUp());
            assertEquals(screen[0], nav(activity).getCurrentDestination().getId());
            // Closing again without animation makes the next turn start from a closed drawer.
            drawer.closeDrawer(GravityCompat.START, false);
        }
    }

    @Test
    public void rateOpensStoreAppElseWebPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        pick(activity, R.id.nav_rate);
        assertEquals(activity.getString(R.string.rating), ShadowToast.getTextOfLatestToast());
        // The first started activity is the store-app intent.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.daldara.sms"), market.getData());

        // With no store app, only the web page resolves.
        shadowOf(activity.getApplication()).checkActivities(true);
        // The fake browser needs an ActivityInfo with a package and class name for the intent to
        // resolve to it.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_LINK)), browser);
        // The store intent was already taken off the queue above, so the next started activity is
        // the fallback.
        activity.rateApp();
        assertEquals(Uri.parse(STORE_LINK), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void shareAppOffersStoreLink() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        pick(activity, R.id.nav_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.sharingoption), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the real share intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The shared text is the get string, one space, then the store link.
        assertEquals(activity.getString(R.string.get) + " " + STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
