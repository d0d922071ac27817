/*
 * Runs LauncherAct through Robolectric's full setup, catches whatever the start throws, reduces it
 * to its innermost cause, and finds the first stack frame that lies outside the library and host
 * packages in HOST. It then measures, lays out and draws the window's decor view at the display
 * size into target/start.png. Finally it asserts that the start stopped with an
 * ArithmeticException in LauncherUtils.applyThemeConfig, while the content frame still holds the
 * launcher's layout.
 */
package com.alvaria.ioslauncher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.AppLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: runs LauncherAct as a phone would (create, start, resume), prints where the
 * start ended and writes what its window shows to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w393dp-h851dp-port-xxhdpi")
public class StartRunner {

    /** Packages of the libraries and the host; a frame outside them is the program's. */
    private static final String[] HOST = {"java.", "javax.", "jdk.", "sun.", "android.", "androidx.appcompat.",
            "androidx.core.", "androidx.fragment.", "androidx.activity.ComponentActivity", "androidx.lifecycle.ReportFragment",
            "androidx.viewpager.", "androidx.recyclerview.", "com.google.android.material.", "com.android.", "dalvik.",
            "libcore.", "org.robolectric.", "org.junit."};

    /**
     * Walks the trace from the innermost frame outward and returns the first frame whose class
     * name starts with none of the HOST prefixes. For a trace of LauncherUtils.applyThemeConfig,
     * LauncherAct.onCreate, android.app.Activity.performCreate it returns the LauncherUtils frame.
     * It returns null for an empty trace or when every frame is a host one.
     */
    static StackTraceElement programFrame(Throwable t) {
        for (StackTraceElement frame : t.getStackTrace()) {
            boolean host = false;
            for (String prefix : HOST) {
                // With |= every prefix is tested even after a match; the flag ends up the same as
                // stopping at the first match.
                host |= frame.getClassName().startsWith(prefix);
            }
            if (!host) {
                return frame;
            }
        }
        return null;
    }

    /**
     * Follows getCause down to the innermost throwable, so an exception wrapped by the lifecycle
     * code is reported as the failure itself. The loop stops when the cause is null or is the
     * throwable itself.
     */
    static Throwable rootCause(Throwable t) {
        while (t.getCause() != null && t.getCause() != t) {
            t = t.getCause();
        }
        return t;
    }

    @Test
    public void start() throws Exception {
        // A phone starts a fresh process: no component is left from an earlier run in this JVM.
        AppLocator.component = null;
        ActivityController<LauncherAct> controller = Robolectric.buildActivity(LauncherAct.class);
        // Stays null when setup returns normally; the messages and the assertions below branch on
        // it.
        Throwable stop = null;
        try {
            // Catches any Throwable, errors included, so that the screenshot is still taken after
            // a failed start.
            controller.setup();
        } catch (Throwable t) {
            stop = rootCause(t);
        }
        // Where is null both when nothing was thrown and when every frame belongs to HOST; either
        // way the first assertion fails.
        StackTraceElement where = stop == null ? null : programFrame(stop);
        if (stop == null) {
            System.out.println("START: LauncherAct ran through create, start and resume.");
        } else {
            System.out.println("START: the start ended in " + where + " with " + stop);
            System.out.println("START: onCreate did not return, so the window was never attached; the screenshot"
                    + " shows its views laid out at the screen size, the pagers without pages.");
        }

        // The controller built the activity before create ran, so get returns it even though
        // onCreate threw.
        LauncherAct activity = controller.get();
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // The window was never attached, so nothing has measured it; EXACTLY specs force the
        // screen size. At xxhdpi (density 3), 393 by 851 dp come to 1179 by 2553 pixels.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        // ARGB_8888 uses 4 bytes a pixel, so 1179 by 2553 needs about 12 MB.
        Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The class's NATIVE graphics mode is what makes this draw produce real pixels.
        decor.draw(new Canvas(shot));
        File png = new File("target/start.png");
        // The path is relative to the working directory; mkdirs creates target when it does not
        // exist yet.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START: screenshot of the window (" + width + "x" + height + ") in " + png.getAbsolutePath());

        // With the package checks in force the start stops at the one in applyThemeConfig.
        assertNotNull("the start should stop at the package check", where);
        // Stop cannot be null here: where is only non-null when stop is.
        assertTrue(stop.toString(), stop instanceof ArithmeticException);
        assertTrue(where.toString(), where.getClassName().equals("app.drawer.LauncherUtils")
                && where.getMethodName().equals("applyThemeConfig"));
        // The content frame is the parent that setContentView fills. A first child with the id
        // main_base shows the layout was inflated before the check threw.
        ViewGroup content = decor.findViewById(android.R.id.content);
        assertTrue("the window shows the launcher's layout", content.getChildCount() > 0
                && content.getChildAt(0).getId() == R.id.main_base);
        assertTrue(png.length() > 0);
    }
}
