/*
 * Starts the app as a launcher would and records what shows, with one check: that a launcher
 * activity exists. The Robolectric runner builds the Application from the manifest. start() asks
 * the package manager for the package's MAIN/LAUNCHER activity, drives it to resumed and renders
 * its decor view into a PNG. It then prints the activity class and, through printTexts, each
 * visible non-empty text found in the view tree.
 */
package com.melnerix.notify.icontrol.xnoty.forios;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (see README): the host's part of starting the app, as Android does it. Robolectric creates the
 * Application from the manifest; the MAIN/LAUNCHER activity is resolved through the package manager and driven to
 * resumed; its window is saved as target/start-screen.png and its class and texts are printed. Not a job test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Limited to the app's own package, so a launcher entry from any other package cannot be
        // picked.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        // With several launcher entries, the first one the package manager returns is the one
        // started.
        String name = found.get(0).activityInfo.name;
        // The explicit component gives the activity an intent carrying its own class, as a launch
        // from the home screen would.
        launch.setClassName(app, name);
        // setup() runs create, start and resume and makes the window visible, so the decor view is
        // attached and laid out before it is drawn.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();

        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so a window that was never laid out
        // still yields a 1×1 image instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // The path is relative to the working directory; mkdirs creates target when it is missing
        // and does nothing when it exists.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // "(finishing)" marks an activity that called finish() while starting up, so a screen that
        // closed itself is not reported as resumed.
        System.out.println("Started: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : " (resumed)"));
        printTexts(root);
        System.out.println("Screen saved: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE cuts off its whole subtree. A
     * TextView is printed only when it has text and some part of it lies on screen, so hidden or
     * clipped-away labels are skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
