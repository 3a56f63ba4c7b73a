/*
 * Looks up the activity named by the package's launch intent, drives it through Robolectric's full
 * startup, then draws its laid-out decor view into a bitmap and writes that bitmap as a PNG file.
 */
package com.daldara.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, its host here, as a device's launcher would: the launch intent
 * of the package, then a picture of the window saved to target/app.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // If the manifest names no launcher activity, the intent is null and this line throws
        // NullPointerException; a class that is not an Activity fails in asSubclass.
        Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and makes the activity visible, so the window is laid
        // out and has a size before it is drawn.
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();

        View window = activity.getWindow().getDecorView();
        // createBitmap throws if either size is zero, which is why the activity must be visible
        // and laid out first.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and opening it fails if the target folder
        // does not exist.
        try (FileOutputStream out = new FileOutputStream("target/app.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Launched " + activityClass.getName() + "; picture of its window: target/app.png");
    }
}
