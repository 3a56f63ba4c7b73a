package com.google.android.material.theme.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayTest {
    static final String DARK = "@style/ThemeOverlay.MaterialComponents.Dark";
    static final String LIGHT = "@style/ThemeOverlay.MaterialComponents.Light";

    static boolean isLight(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    @Test
    public void overlayWrapsContextOnceWithThemeOverIt() {
        Context context = RuntimeEnvironment.getApplication();
        assertSame(context, a.c(context, Robolectric.buildAttributeSet().build(), 0, 0));

        AttributeSet darkOnly = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, DARK).build();
        Context dark = a.c(context, darkOnly, 0, 0);
        assertEquals(R.style.ThemeOverlay_MaterialComponents_Dark, ((ContextThemeWrapper) dark).getThemeResId());
        assertFalse(isLight(dark));
        assertSame(dark, a.c(dark, darkOnly, 0, 0));

        AttributeSet appTheme = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, DARK).addAttribute(R.attr.theme, LIGHT).build();
        assertTrue(isLight(a.c(context, appTheme, 0, 0)));

        AttributeSet bothThemes = Robolectric.buildAttributeSet().addAttribute(R.attr.materialThemeOverlay, DARK)
                .addAttribute(android.R.attr.theme, LIGHT).addAttribute(R.attr.theme, DARK).build();
        assertTrue(isLight(a.c(context, bothThemes, 0, 0)));
    }
}
