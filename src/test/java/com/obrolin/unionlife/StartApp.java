/*
 * Drives the app end to end under Robolectric with native drawing, so that each saved picture
 * shows real pixels. The three helpers share one path: follow takes the intent the previous screen
 * started, open builds that activity, drains the main looper and calls save, and save writes the
 * next numbered PNG. The test first empties target/screens and points Constant.BASE_URL at a local
 * ContentServer, then walks splash, language, home and each home entry. Each click must come
 * before its follow, because follow reads the intent that click started.
 */
package com.obrolin.unionlife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import androidx.recyclerview.widget.RecyclerView;

import com.obrolin.unionlife.helper.Constant;
import com.obrolin.unionlife.home.MainActivity;
import com.obrolin.unionlife.splash.SplashActivity;

import contentserver.ContentServer;

/**
 * The README's start command: starts the content server stand-in and points the app at it, launches
 * the launcher activity as a user would, follows each screen that it opens, taps through the home's
 * entries and saves a picture of every screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Shared by every save, so the file names sort in capture order.
     */
    static int count;

    static <T extends Activity> T open(Class<T> type, Intent intent, String name) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        save(activity, name);
        return activity;
    }

    static void save(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // createBitmap refuses a zero width or height, so the decor view must already be laid out,
        // as setup() leaves it.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // %02d pads the counter: the third save of "home" writes 03-home.png.
        File file = new File(dir, String.format("%02d-%s.png", ++count, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    static Intent next(Activity activity) {
        // Reading the next started intent removes it from the shadow's queue, so each started
        // screen can be followed once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(activity.getClass().getSimpleName() + " opened nothing");
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    static Activity follow(Activity from, String name) throws Exception {
        Intent intent = next(from);
        // The intent needs an explicit component, since its class name decides which activity is
        // built.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return open(type, intent, name);
    }

    @Test
    public void start() throws Exception {
        // listFiles gives null when the folder does not exist yet, as on a first run, hence the
        // empty array.
        File[] old = new File("target/screens").listFiles();
        for (File file : old == null ? new File[0] : old) {
            file.delete();
        }
        ContentServer server = new ContentServer();
        // Set before any activity starts, so every request from the app goes to the local server.
        Constant.BASE_URL = server.baseUrl();
        SplashActivity splash = open(SplashActivity.class, null, "splash");
        // Once the splash finishes, the intent for its next screen should be queued for follow.
        Steps.waitFor(splash::isFinishing);
        Activity language = follow(splash, "language");
        language.findViewById(R.id.english).performClick();
        language.findViewById(R.id.selectlanguage).performClick();
        // Builds MainActivity with the intent that the two clicks on the language screen started.
        Activity home = open(MainActivity.class, next(language), "home");
        RecyclerView products = home.findViewById(R.id.rv_products);
        Steps.waitFor(() -> products.getChildCount() > 0);
        // Real time lets background work finish; the idle then runs what it posted, before the
        // picture is taken.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        save(home, "home-products");
        // Taps the first product row; follow then opens and saves the detail screen it started.
        products.getChildAt(0).performClick();
        follow(home, "product-detail");

        home.findViewById(R.id.btn_human_index).performClick();
        follow(home, "human-index");

        home.findViewById(R.id.btn_calculator).performClick();
        Activity calculator = follow(home, "calculator");
        // The plan list appears only after the calculator's import has loaded it.
        Steps.waitFor(() -> calculator.findViewById(R.id.rv_plans) != null);
        save(calculator, "plan-list");

        home.findViewById(R.id.btn_news_centre).performClick();
        Activity centre = follow(home, "news-centre");
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        save(centre, "news");
        server.stop();
    }
}
