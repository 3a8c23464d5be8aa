/*
 * Entry screen. It first initialises the Facebook SDK and Wallpaper, then reads the FIRST_USE
 * preference. When that is true it goes straight to SettingActivity; otherwise it shows a paged
 * introduction with a circle indicator. On the introduction, Next moves from page 0 to page 1, and
 * on any later page it acts like Skip, opening StartActivity and closing this screen. getLayoutID
 * also makes the window full screen with no title.
 */
package com.melnerix.notify.icontrol.xnoty.forios.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.adapter.IntroduceAdapter;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilLog;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilShareFrefence;
import com.runstronger.build.Wallpaper;

import me.relex.circleindicator.CircleIndicator;

public class IntroduceActivity extends BaseActivity {

    private IntroduceAdapter introduceAdapter;
    private ViewPager viewPager;
    private TextView btnNext, btnSkip;

    @Override
    public void onCreated() {
        // Each SDK start-up sits in its own try, so a failure in one is logged or printed and does
        // not stop the other or the rest of the screen.
        try {
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);
        } catch (Exception ex) {
            UtilLog.log("FacebookSdk.sdkInitialize :" + ex.getMessage());
        }
        try {
            Wallpaper.Init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // FIRST_USE defaults to false, so on a fresh install, with the key unset, the introduction
        // is shown; this activity only reads the key.
        if (UtilShareFrefence.getInstance(this).getBoolen("FIRST_USE", false)) {
            SettingActivity.Companion.start(this);
            // finish removes this screen from the back stack, so pressing back in SettingActivity
            // does not return here.
            finish();
        } else {
            introduceAdapter = new IntroduceAdapter();
            viewPager = findViewById(R.id.view_pager);
            viewPager.setAdapter(introduceAdapter);
            btnNext = findViewById(R.id.btn_next);
            btnSkip = findViewById(R.id.btn_skip);
            btnSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start();
                }
            });
            CircleIndicator indicator = findViewById(R.id.indicator);
            indicator.setViewPager(viewPager);
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Two-step flow: on page 0 Next turns to page 1, and on page 1 (or later) the
                    // same button calls start().
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(1);
                    } else {
                        start();
                    }
                }
            });
        }
    }

    private void start() {
        StartActivity.Companion.start(this);
        finish();
    }

    @Override
    public int getLayoutID() {
        // requestWindowFeature only succeeds before the content view is set, so this relies on
        // getLayoutID being called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_introduce;
    }
}
