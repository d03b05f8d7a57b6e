package com.obviren.university.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;

/** What a person sees: taps only on views shown at a size, and pictures of screens under target/screens. */
public final class Screens {
    private Screens() {
    }

    /** Fails unless the view is shown on screen with a size, as a person would need to tap it. */
    public static void assertShown(View view) {
        assertTrue(view + " is not shown", view != null && view.isShown());
        Rect visible = new Rect();
        assertTrue(view + " has no size on screen", view.getGlobalVisibleRect(visible) && visible.width() > 0 && visible.height() > 0);
    }

    /** Taps the view as a person would: only when it is shown with a size. */
    public static void tap(View view) {
        assertShown(view);
        assertTrue(view + " does nothing when tapped", view.performClick());
    }

    /** Taps the view that shows the text, or its nearest ancestor that takes taps (a tab, a row), as a person would. */
    public static void tapText(View root, String text) {
        View found = withText(root, text);
        while (found != null && !found.hasOnClickListeners() && found.getParent() instanceof View) found = (View) found.getParent();
        assertTrue("no view shows " + text, found != null);
        tap(found);
    }

    /**
     * Taps the tab with the title and lets the pager scroll to its page, as the frames that draw the
     * scroll on a phone would (tests draw no frames).
     */
    public static void tapTab(View tabs, String title, androidx.viewpager.widget.ViewPager pager) {
        tapText(tabs, title);
        for (int frame = 0; frame < 60; frame++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    /** The first shown view under root whose text is the text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof android.widget.TextView && root.isShown() && text.contentEquals(((android.widget.TextView) root).getText())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Saves the activity's window as target/screens/<name>.png (under native graphics). */
    public static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
