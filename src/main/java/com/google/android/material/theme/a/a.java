package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class a {
  private static int a(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, a);
    int themeOverlayId = typedArray.getResourceId(0, 0);
    int legacyThemeOverlayId = typedArray.getResourceId(1, 0);
    typedArray.recycle();

    // Zero means the attribute is absent. When both are absent the result is zero, and c() then
    // applies no overlay.
    return themeOverlayId != 0 ? themeOverlayId : legacyThemeOverlayId;
  }

  private static int b(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, b, defStyleAttr, defStyleRes);
    int styleResId = typedArray.getResourceId(0, 0);
    typedArray.recycle();

    return styleResId;
  }

  /**
   * Order matters: a() reads index 0 as the preferred overlay and index 1 as the fallback, so
   * swapping the entries swaps their priority.
   */
  private static final int[] a = new int[]{ android.R.attr.theme, R.attr.theme };

  private static final int[] b = new int[]{ R.attr.materialThemeOverlay };

  public static Context c(Context originlCtx, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    int styleResId = b(originlCtx, attrs, defStyleAttr, defStyleRes);
    // A context that is already a ContextThemeWrapper reporting this same style id is returned as
    // is, so repeated calls don't stack wrappers.
    boolean wrapped = originlCtx instanceof ContextThemeWrapper && ((ContextThemeWrapper) originlCtx).getThemeResId() == styleResId;

    if (styleResId == 0 || wrapped) return originlCtx;
    else {
      Context wrappedCtx = new ContextThemeWrapper(originlCtx, styleResId);

      // The overlay attributes are read from the original context, then applied on the wrapper.
      int themeOverlayId = a(originlCtx, attrs);
      // Passing true lets the overlay's values replace ones the wrapper's style already set.
      if (themeOverlayId != 0) wrappedCtx.getTheme().applyStyle(themeOverlayId, true);

      return wrappedCtx;
    }
  }
}
