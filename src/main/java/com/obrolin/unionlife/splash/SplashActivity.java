/*
 * Shows an animated splash screen, then opens the language selection screen after about 2.5
 * seconds. onCreate starts two view animations and a background thread; the thread waits, launches
 * the next activity and finishes this one. onDestroy interrupts that thread.
 */
package com.obrolin.unionlife.splash;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obrolin.unionlife.R;
import com.obrolin.unionlife.language.LanguageSelectActivity;

public class SplashActivity extends AppCompatActivity {

    Thread splashTread;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        startAnimations();

    }

    private void startAnimations() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        // reset rewinds the freshly loaded animation so it starts from its first frame.
        animation.reset();
        RelativeLayout layout = findViewById(R.id.rel_lay);
        layout.clearAnimation();
        layout.startAnimation(animation);

        animation = AnimationUtils.loadAnimation(this, R.anim.translate_1);
        animation.reset();
        ImageView logo = findViewById(R.id.logo);
        logo.clearAnimation();
        logo.startAnimation(animation);

        // In milliseconds; the loop below reaches it after 25 sleeps of 100 ms.
        final int SPLASH_TIME_OUT = 2500;

        splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    while (waited < SPLASH_TIME_OUT) {
                        // An interrupt during sleep throws InterruptedException, which skips the
                        // startActivity call below.
                        sleep(100);
                        waited += 100;
                    }
                    Intent intent = new Intent(SplashActivity.this, LanguageSelectActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    SplashActivity.this.finish();
                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    // This runs on both paths, so the splash closes even when the wait was
                    // interrupted.
                    SplashActivity.this.finish();
                }
            }
        };
        splashTread.start();

    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early stops the wait, so the language screen does not open later.
        splashTread.interrupt();
        super.onDestroy();
    }
}
