/*
 * Hosts the app's main screen: a toolbar and navigation drawer bound to a navigation controller,
 * plus an adaptive banner ad. onCreate wires the drawer and sets up the toolbar with an
 * AppBarConfiguration that onSupportNavigateUp later reuses. It then creates the ad view and loads
 * it through loadBannerAd, which sizes it with computeAdSize. The drawer's rate and share items
 * start external intents in addition to normal destination navigation. The ad view must exist and
 * be attached before loadBannerAd runs, since that method uses the adView field.
 */
package com.daldara.sms;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;

public class MainActivity extends AppCompatActivity {
    /**
     * Built in onCreate and read by onSupportNavigateUp, so the up button treats the same five
     * destinations as top level in both places.
     */
    private AppBarConfiguration appBarConfiguration;
    private AdView adView;
    private FrameLayout adContainer;

    /**
     * Picks the Html.fromHtml overload by API level: on N and later the legacy mode flag keeps the
     * older parsing behaviour, and below N the one-argument form is used.
     */
    @SuppressWarnings(value = "deprecation")
    public static Spanned fromHtml(String html) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
    }

    /**
     * Converts the display width from pixels to density-independent units, which is what the
     * adaptive banner size expects. For example, 1080 pixels at density 2.75 gives 392.7, and the
     * int cast truncates it to 392 dp.
     */
    private AdSize computeAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBannerAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Requests from the device with this id are served test ads instead of live ones.
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

        AdRequest adRequest = builder.build();

        // Determine the screen width (less decorations) to use for the ad width.
        AdSize adSize = computeAdSize();

        // Set the adSize (width and height) for the ad view.
        adView.setAdSize(adSize);

        // start loading ads here...
        adView.loadAd(adRequest);
    }

    /**
     * Lets NavigationUI handle up first: at a top-level destination with a drawer this opens the
     * drawer, otherwise it pops back. The default behaviour runs only when NavigationUI declines.
     */
    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        return NavigationUI.navigateUp(navController, appBarConfiguration)
                || super.onSupportNavigateUp();
    }

    public void rateApp() {
        Toast.makeText(this, getResources().getString(R.string.rating), Toast.LENGTH_LONG)
                .show();

        // The market scheme opens the store app directly; if no installed app handles it,
        // startActivity throws and the catch opens the web store page instead.
        String playUrl = "market://details?id=" + getPackageName();
        Uri uri = Uri.parse(playUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app handles market links, fall back to
            // the store page on the web ...
            final String appPackageName = getPackageName();
            final String storeLink = "http://play.google.com/store/apps/details?id=";

            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink + appPackageName));
            startActivity(viewIntent);
        }
    }

    /**
     * Sends plain text made of the localized R.string.get prefix followed by the web store link,
     * wrapped in a chooser titled by R.string.sharingoption so the user picks the target app.
     */
    public void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.get) + " http://play.google.com/store/apps/details?id=" + getPackageName());

        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.sharingoption)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        AppBarConfiguration.Builder builder =
                new AppBarConfiguration.Builder(R.id.nav_home, R.id.nav_favorites, R.id.nav_settings, R.id.nav_rate, R.id.nav_share);
        builder.setDrawerLayout(drawer);
        appBarConfiguration = builder.build();

        // Finally binding the Navigation Component with the Toolbar and navigation drawer
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        // Setting this listener replaces the one installed by setupWithNavController, so
        // navigation and closing the drawer must be done by hand below for every item.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
              int id =  menuItem.getItemId();

              // Rate and share start their intent first; navigation is still attempted afterwards
              // for these ids, as for any other item.
              if (id == R.id.nav_rate) {
                  rateApp();
              } else if (id == R.id.nav_share) {
                  shareApp();
              }

                NavigationUI.onNavDestinationSelected(menuItem, navController);
                drawer.closeDrawer(GravityCompat.START);

                // Returning true marks the item as handled, so the drawer shows it as selected.
                return true;
            }
        });

        // Initialize the Mobile Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The ad view is created in code, given its unit id and added to the container before
        // loadBannerAd sets its size and requests an ad.
        adContainer = findViewById(R.id.ad_view_container);
        // Create an ad view
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_adunit));
        adContainer.addView(adView);

        // load the banner add
        loadBannerAd();
    }
}
