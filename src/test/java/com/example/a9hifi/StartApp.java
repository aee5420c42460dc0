package com.example.a9hifi;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;

/**
 * The start host (not a test; the pom keeps it out of the test run): starts the stand-in server,
 * launches the manifest's launcher activity under Robolectric with native graphics, writes what a
 * person would see to target/screen.png and prints the visible texts of the view tree.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + TestSupport.startServer());
        Application app = RuntimeEnvironment.getApplication();
        // Taken from the manifest's launcher entry; a package without one gives null here and
        // fails on the next line.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Each waitFor round sleeps 20 ms and moves the looper clock 20 ms, so at most 150 rounds
        // run and the app sees at most about 3 s pass.
        long end = System.currentTimeMillis() + 3000; // let the first replies arrive and be shown
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);

        // Measured EXACTLY, so the picture is 480 by 854 whatever the emulated screen is.
        int w = 480, h = 854;
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Areas no view paints come out white rather than transparent.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // Relative to the working directory.
        File out = new File("target/screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screen: " + out.getAbsolutePath());

        System.out.println("--- " + launcher.getSimpleName() + " ---");
        printTexts(root);
        for (Dialog d : new LinkedHashSet<>(ShadowDialog.getShownDialogs())) { // a dialog shown twice is one
            // ShadowDialog keeps every dialog ever shown, so dismissed ones are skipped.
            if (!d.isShowing()) continue;
            System.out.println("--- dialog over it ---");
            printTexts(d.getWindow().getDecorView());
        }
    }

    private static void printTexts(View v) {
        // A hidden view's whole subtree is skipped, as a person would not see it.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
