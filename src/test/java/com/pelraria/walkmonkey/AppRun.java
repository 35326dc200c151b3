package com.pelraria.walkmonkey;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.busniess.main.AppTestEnv;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;


import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test; surefire leaves it out): {@code mvn test -Dtest=AppRun}. It
 * starts the stand-in server, launches the app from its launcher activity as a first start, agrees
 * to the privacy policy and grants the permissions asked for, as a person would, waits for the walk
 * tab to show the day's steps, and prints what each screen shows (activity, visible texts), saving
 * a screenshot of each under target/app-run/. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    private final File out = new File("target/app-run");

    @Test
    public void run() throws Exception {
        AppTestEnv.startServer();
        out.mkdirs();
        Application app = RuntimeEnvironment.getApplication();

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show("1-splash", welcome, null);
        wait(200);

        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            System.out.println("[app-run] the splash did not hand on to another screen");
            return;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        wait(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        show("2-main-first-start", main, dialog != null && dialog.isShowing() ? dialog : null);

        // agree to the privacy policy, as a user would, and let the cloud config arrive
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.rl_agree) != null) {
            AppTestEnv.agree(dialog);
        }
        wait(4000);
        Dialog latest = ShadowDialog.getLatestDialog();
        show("3-main", main, latest != null && latest.isShowing() ? latest : null);

        // the host's permission screen: grant what the app asked for, answered through the framework
        if (shadowOf(main).getLastRequestedPermission() != null) {
            AppTestEnv.grantRequestedPermissions(main);
        }
        // the visitor login follows; the walk tab then shows the day's steps instead of 去登录
        TextView stepButton = main.findViewById(R.id.tv_login);
        for (int t = 0; t < 20000 && (!CommonParams.isVip() || "去登录".equals(stepButton.getText().toString())); t += 100) {
            wait(100);
        }
        latest = ShadowDialog.getLatestDialog();
        show("4-walk", main, latest != null && latest.isShowing() ? latest : null);
    }

    /** Runs the main looper for a while, in steps, so the server's answers arrive. */
    private static void wait(int millis) {
        for (int t = 0; t < millis; t += 100) {
            AppTestEnv.idleFor(100);
            AppTestEnv.sleep(100);
        }
    }

    private void show(String name, Activity activity, Dialog dialog) throws Exception {
        System.out.println("[app-run] screen " + name + ": " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        System.out.println("[app-run]   texts: " + AppTestEnv.texts(root));
        save(root, new File(out, name + ".png"));
        if (dialog != null) {
            View dialogRoot = dialog.getWindow().getDecorView();
            System.out.println("[app-run]   dialog " + dialog.getClass().getName() + ": " + AppTestEnv.texts(dialogRoot));
            save(dialogRoot, new File(out, name + "-dialog.png"));
        }
    }

    private static void save(View root, File file) throws Exception {
        DisplayMetrics metrics = root.getResources().getDisplayMetrics();
        int width = root.getWidth() > 0 ? root.getWidth() : metrics.widthPixels;
        int height = root.getHeight() > 0 ? root.getHeight() : metrics.heightPixels;
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("[app-run]   screenshot " + file.getPath());
    }
}
