package com.ralretor.tvsepayparking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralretor.stubserver.StubServer;
import com.ralretor.tvsepayparking.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs the app in its host: the stub server, then the launcher activity under Robolectric; signs in
 * with the seeded operator and saves pictures of the first screen and of the home screen under
 * target/. Started by the README's run command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        StubServer server = TestSupport.startServer();
        try {
            save(Robolectric.buildActivity(LoginActivity.class).setup().get(), "target/screen-login.png");
            save(TestSupport.signIn(), "target/screen-home.png");
        } finally {
            server.stop();
        }
    }

    private static void save(Activity activity, String path) throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + path);
    }
}
