/*
 * Runs a full-screen control panel that inflates a portrait or landscape layout according to the
 * static screenLand flag. It wires quick toggles, brightness and volume bars, music and mode
 * detail panes, and an app shortcut grid. Construction calls init, which inflates the layout and
 * builds the app adapter; onAttachedToWindow then looks up every view, sets listeners, copies
 * current system states into button image levels (2 when on, 1 when off) and registers change
 * listeners; onDetachedFromWindow unregisters the broadcast receiver. Swipes, taps and key presses
 * show or hide the panel through showOrHide with the statusbar and background_container fields.
 * Outside callers push connectivity, Wi-Fi strength and battery updates through public methods
 * that act only once visible is true.
 */
package com.melnerix.notify.icontrol.xnoty.forios.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.adapter.BaseAdapter;
import com.base.helper.LogHelperKt;
import com.base.helper.ViewHelperKt;
import com.base.utils.ScreenUtilsKt;
import com.base.utils.UtilsKt;
import com.melnerix.notify.icontrol.xnoty.forios.App;
import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.adapter.ControlAppsAdapter;
import com.melnerix.notify.icontrol.xnoty.forios.customview.IHorizontalScroll;
import com.melnerix.notify.icontrol.xnoty.forios.listener.MyGestureDetector;
import com.melnerix.notify.icontrol.xnoty.forios.listener.OnMotionListener;
import com.melnerix.notify.icontrol.xnoty.forios.model.Apps;
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.PermissionActivity;
import com.melnerix.notify.icontrol.xnoty.forios.utils.AppUtilsKt;
import com.melnerix.notify.icontrol.xnoty.forios.utils.BatteryUtilsKt;
import com.melnerix.notify.icontrol.xnoty.forios.utils.ControlUtilsKt;
import com.melnerix.notify.icontrol.xnoty.forios.utils.FlashLightUtilsKt;
import com.melnerix.notify.icontrol.xnoty.forios.utils.NetworkUtilsKt;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilLog;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilShareFrefence;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilsControl;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilsPermission;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import static com.base.helper.ResourceHelperKt.drawableToString;
import static com.base.helper.ResourceHelperKt.getResourceId;
import static com.melnerix.notify.icontrol.xnoty.forios.helper.ViewHelperKt.showOrHide;

/**
 * Serves as its own listener for several sources: gesture callbacks from MyGestureDetector, item
 * clicks from the app grid adapter, and clicks and long clicks from the toggle buttons and detail
 * panes.
 */
public class ControlView extends FrameLayout implements OnMotionListener, BaseAdapter.OnItemListener, View.OnClickListener, View.OnLongClickListener {

    /**
     * currentConectivity keeps the last state given to changeConnectivity while visible. Its start
     * value of -1 equals NO_CONNECT. currentStyle picks the charging visuals: 1 shows the animated
     * battery drawable and any other value fades the percentage text. currenentLevelBattery caches
     * the tens bucket last drawn, and -1 forces the next redraw.
     */
    private int currentConectivity = -1, currentStyle = 0, currenentLevelBattery = -1;
    /**
     * Both are public and never assigned in this class. Every showOrHide call receives them, and
     * onScroll fades them after a null check.
     */
    public BackgroundBlurView background_container;
    public StatusbarView statusbar;
    private RecyclerView re_apps;
    private UtilShareFrefence utilShareFrefence;
    /**
     * Becomes true at the end of attach setup and gates checkData and the public update methods,
     * so updates that arrive earlier are dropped.
     */
    private boolean visible = false;
    private boolean initView = false;
    /**
     * Receiver returned by listenSilentModeChange, kept so that it can be unregistered later.
     */
    private BroadcastReceiver reciver;
    private ImageView imageChaging;
    private FrameLayout layoutStatusBar, fr_navigation;
    private LinearLayout layout_row1, layoutMode, btnShowSetting, layoutMusic;
    private RelativeLayout layoutBackBrightness, layoutBackVolume, layoutBackMode, layoutBackMusic;
    private BrightnessView brightnessView;
    private VolumeView volumeView;
    private View layoutControl;
    private INested nestedScrollView;
    private IHorizontalScroll horizontalScrollView;
    private LinearLayout layoutSeekBrightness, layoutSeekVolume, layoutListApp;
    private CustomBrightnessSeekBar customSeekBar;
    private CustomVolumeSeekBar customVolumeSeekBar;
    private OptionModeView optionModeView;
    private MusicView layoutMusicView, musicView;
    private ImageView imageBackground;
    /**
     * Read once from the application context's display when the instance is created. It is not
     * reread after a rotation, because rotation reruns init and not the field initializers.
     */
    private int height_screen = ScreenUtilsKt.getDisplay(App.intance).heightPixels;
    private ImageView btnBluetooth, btnGPS, btnPlane, btnWifi, btnSilent, btnDataMobile, btnLockScreen, btnAutoBrightness;
    private TextView tvCarrier, tvBattery;
    private ITextClock iTextClock;
    private ImageView imageBattery, imageWifi;
    private ControlAppsAdapter controlAppsAdapter;
    private GestureDetectorCompat mDetector;
    /**
     * The adapter holds this same list, so changeListApps changes it in place and then only needs
     * notifyDataSetChanged.
     */
    private ArrayList<Apps> list = new ArrayList<>();
    /**
     * State codes that callers pass to changeConnectivity. NO_CONNECT matches the initial
     * currentConectivity.
     */
    private final int WIFI_CONNECT = 1, NO_CONNECT = -1, MOBILE_CONNECT = 0;
    private boolean isChange;
    /**
     * Cached width of one app cell. It stays -1 until getWidthRecycle reads a laid-out child.
     */
    private int sizeItem = -1;
    private int width;
    private int height;
    /**
     * Static, so every instance shares it. It picks the layout file, the grid direction, which
     * scroll container is used, and whether the Bluetooth and GPS buttons exist.
     */
    private static boolean screenLand = false;

    public ControlView(@NonNull Context context) {
        super(context);
        init();
    }


    public ControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Rebuilds the view tree. A new detector is created and removeAllViews runs first, so a rerun
     * after rotation replaces the old layout instead of stacking a second one. Views are only
     * looked up later, in onAttachedToWindow.
     */
    private void init() {
        mDetector = new GestureDetectorCompat(getContext(), new MyGestureDetector(this, this));
        removeAllViews();

        if (screenLand)
            addView(ViewHelperKt.inflate(getContext(), R.layout.layout_control_land));
        else
            addView(ViewHelperKt.inflate(getContext(), R.layout.layout_control));
        initView();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }

    /**
     * A new adapter is created on every init, so it always gets the current screenLand value.
     * Attach setup then attaches it to the freshly found RecyclerView.
     */
    private void initView() {
        controlAppsAdapter = new ControlAppsAdapter(list, this, screenLand);
    }

    @Override
    public void onDown(@NotNull MotionEvent e) {

    }

    @Override
    public void onSingleTab() {

    }

    @Override
    public void onSwipeLeft() {
        // Left, right and top swipes hide the panel. Only a bottom swipe passes true to show it.
        showOrHide(this, statusbar, background_container, false);
    }

    @Override
    public void onSwipeRight() {
        showOrHide(this, statusbar, background_container, false);
    }

    @Override
    public void onSwipeBottom() {
        showOrHide(this, statusbar, background_container, true);
    }

    @Override
    public void onSwipeTop() {
        showOrHide(this, statusbar, background_container, false);
    }

    @Override
    public void onDoubleTab() {

    }

    @Override
    public void onScroll(float value) {
        // The scroll value is turned into a fraction of screen height. Example: height 2000 and
        // value -500 give (2000 - 500) / 2000 = 0.75, so the status bar goes to alpha 0.25 and the
        // background gets 0.75. A value of 0 gives 1, which makes the status bar fully
        // transparent.
        float valueAlpha = (ScreenUtilsKt.getDisplay(getContext()).heightPixels + value) / ScreenUtilsKt.getDisplay(getContext()).heightPixels;
        // A zero duration applies the alpha at once, so it tracks each scroll event without
        // lagging.
        if (statusbar != null)
            statusbar.animate().alpha(1 - valueAlpha).setDuration(0).start();
        if (background_container != null)
            background_container.changeAlpha(valueAlpha);
    }



    @Override
    protected void onAttachedToWindow() {
        // Does all view lookups and listener wiring. dispatchConfigurationChanged also calls it
        // directly after re-inflating, so every step here must tolerate running again on the same
        // instance.
        super.onAttachedToWindow();
        utilShareFrefence = UtilShareFrefence.getInstance(getContext());
        re_apps = findViewById(R.id.re_list_apps);
        if (screenLand) {
            // With a horizontal GridLayoutManager the span count means rows, so landscape gets 3
            // rows that scroll sideways. Portrait gets 4 columns that scroll down.
            re_apps.setLayoutManager(new GridLayoutManager(getContext(), 3, LinearLayoutManager.HORIZONTAL, false));
            re_apps.setAdapter(controlAppsAdapter);
        }
        else
        {
            re_apps.setLayoutManager(new GridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false));
            re_apps.setAdapter(controlAppsAdapter);
        }
        // Runs after the adapter is attached, so its notifyDataSetChanged reaches the new grid.
        changeListApps();


        musicView = findViewById(R.id.musicview);
        musicView.init(true);

        layoutStatusBar = findViewById(R.id.layout_status_bar);
        imageBackground = findViewById(R.id.image_bg);

        if (screenLand) {
            horizontalScrollView = findViewById(R.id.nested_scroll_hozital);
            // Each attach starts at the top or left edge. When a finger lifts anywhere on the
            // container, the mode and music tiles go back to normal scale in case a drag ended off
            // them. The listener returns false so scrolling still happens.
            horizontalScrollView.scrollTo(0, 0);
            horizontalScrollView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // layoutMode and layoutMusic are assigned later in this method. The
                        // listener only fires on a touch after setup has finished, so they are set
                        // by then.
                        zoomIn(layoutMusic, false);
                        zoomIn(layoutMode, false);
                    }
                    return false;
                }
            });
        } else {
            nestedScrollView = findViewById(R.id.nested_scroll_view);
            nestedScrollView.scrollTo(0, 0);
            nestedScrollView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        zoomIn(layoutMusic, false);
                        zoomIn(layoutMode, false);
                    }
                    return false;
                }
            });
        }
        if (!screenLand) {
            layoutControl = findViewById(R.id.layout_control);
            WindowManager window = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = window.getDefaultDisplay();
            int with = display.getWidth();
            int height = display.getHeight();
            if (controlAppsAdapter != null) {
                if (with < height) {
                    // The control area's height is the longer screen side minus half the shorter
                    // one. Example: 1080 x 1920 gives 1920 - (2 * 1080) / 4 = 1920 - 540 = 1380
                    // pixels.
                    layoutControl.getLayoutParams().height = height - 2 * with / 4;
                } else layoutControl.getLayoutParams().height = with - 2 * height / 4;
            }
            UtilLog.log("heightLayoutControl: WITH: " + with);
            UtilLog.log("heightLayoutControl: HEIGHT: " + height);
            UtilLog.log("heightLayoutControl: " + layoutControl.getLayoutParams().height);
        }
        iTextClock = findViewById(R.id.text_clock_2);
        tvCarrier = findViewById(R.id.tv_carrier);
        imageBattery = findViewById(R.id.image_battery);
        imageChaging = findViewById(R.id.image_charging);
        tvBattery = findViewById(R.id.tv_battery);
        imageWifi = findViewById(R.id.img_wifi);
        fr_navigation = findViewById(R.id.fr_navigation);
        layout_row1 = findViewById(R.id.layout_row1);
        customSeekBar = findViewById(R.id.seebar_brighess);
        customVolumeSeekBar = findViewById(R.id.seebar_volume);
        layoutSeekBrightness = findViewById(R.id.layout_seek_seebar_brighess);
        layoutSeekVolume = findViewById(R.id.layout_seek_seebar_volume);
        btnShowSetting = findViewById(R.id.btn_show_setting);
        btnPlane = findViewById(R.id.btn_plane_mode);
        btnWifi = findViewById(R.id.btn_wifi);
        btnSilent = findViewById(R.id.btn_silent_mode);
        btnDataMobile = findViewById(R.id.btn_data_mobile);
        btnLockScreen = findViewById(R.id.btn_lock_screen);
        btnAutoBrightness = findViewById(R.id.btn_auto_brightness);
        layoutBackBrightness = findViewById(R.id.layout_back_brightness);
        brightnessView = findViewById(R.id.layout_brightness_view);
        layoutBackVolume = findViewById(R.id.layout_back_volume);
        volumeView = findViewById(R.id.layout_volume_view);
        layoutBackVolume.setOnClickListener(this);

        if (screenLand) {
            btnBluetooth = findViewById(R.id.btn_bluetooth);
            btnGPS = findViewById(R.id.btn_gps);
            btnBluetooth.setOnClickListener(this);
            btnGPS.setOnClickListener(this);
            // The Bluetooth and GPS buttons are only looked up in landscape. checkBluetooth and
            // checkGPS use them, so every call to them is guarded by screenLand.
            loadGPSAndBluetooth();
            layoutListApp = findViewById(R.id.layout_list_app);
        }

        // One shared listener. A press on any button in the mode group scales the whole layoutMode
        // block, not the button itself. It returns false so click and long-click handling still
        // run.
        OnTouchListener touchAnimation = new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UtilLog.log("OnTouchListenerMUSIC: onTouch");
                switch (v.getId()) {
                    case R.id.layout_mode:
                    case R.id.btn_plane_mode:
                    case R.id.btn_wifi:
                    case R.id.btn_data_mobile:
                    case R.id.btn_silent_mode:
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            zoomIn(layoutMode, true);
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            zoomIn(layoutMode, false);
                        }
                        break;
                    case R.id.layout_music:
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            zoomIn(layoutMusic, true);
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            zoomIn(layoutMusic, false);
                        }
                        break;
                }
                return false;
            }
        };

        layoutMode = findViewById(R.id.layout_mode);
        layoutMode.setOnLongClickListener(this);
        layoutMode.setOnTouchListener(touchAnimation);

        //btnPlane touch
        btnPlane.setOnLongClickListener(this);
        btnPlane.setOnTouchListener(touchAnimation);
        //btnSilent touch
        btnSilent.setOnLongClickListener(this);
        btnSilent.setOnTouchListener(touchAnimation);
        //btnWifi touch
        btnWifi.setOnLongClickListener(this);
        btnWifi.setOnTouchListener(touchAnimation);
        //btnData touch
        btnDataMobile.setOnLongClickListener(this);
        btnDataMobile.setOnTouchListener(touchAnimation);


        // Touches on the navigation strip go to the gesture detector first. If the detector does
        // not handle a finger-up, the panel snaps open when its vertical offset is under half the
        // screen height and closes otherwise. Example: height 2000 and getY of -600 give 600 <
        // 1000, so it shows; -1200 hides it. Returning true keeps the rest of the gesture coming
        // here.
        fr_navigation.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isUp = event.getAction() == MotionEvent.ACTION_UP;
                if (!mDetector.onTouchEvent(event) && isUp) {
                    showOrHide(ControlView.this, statusbar, background_container, Math.abs(getY()) < (height_screen / 2));
                }
                return true;
            }
        });

        optionModeView = findViewById(R.id.layout_option_view);
        // When the option view asks to go up, the panel hides, the main scroll container is made
        // visible again and the mode pane is removed. layoutBackMode is assigned just below; this
        // is fine because the callback runs later.
        optionModeView.setiOptionModeView(new OptionModeView.IOptionModeView() {
            @Override
            public void upLayout() {
                ControlView.this.onSwipeTop();
                if (screenLand)
                    horizontalScrollView.setVisibility(VISIBLE);
                else
                    nestedScrollView.setVisibility(VISIBLE);
                layoutBackMode.setVisibility(GONE);
            }
        });

        optionModeView.setOnClickListener(this);

        layoutBackMode = findViewById(R.id.layout_back_mode);
        layoutBackMode.setOnClickListener(this);
        //btnPlane
        btnPlane.setOnClickListener(this);
        //btnWifi
        btnWifi.setOnClickListener(this);
        //btnDataMobile
        btnDataMobile.setOnClickListener(this);
        //btnSilent
        btnSilent.setOnClickListener(this);
        //btnLockScreen
        btnLockScreen.setOnClickListener(this);
        //btnAutoBrightness
        btnAutoBrightness.setOnClickListener(this);
        //settings
        btnShowSetting.setOnClickListener(this);

        //layout Music
        layoutMusic = findViewById(R.id.layout_music);
        layoutMusicView = findViewById(R.id.layout_music_view);
        layoutBackMusic = findViewById(R.id.layout_back_music);
        layoutMusicView.init(false);
        //Layout Music
        layoutMusic.setOnLongClickListener(this);
        layoutMusic.setOnTouchListener(touchAnimation);
        //layout back music
        layoutBackMusic.setOnClickListener(this);
        //layout Music View
        layoutMusicView.setOnClickListener(this);
        //Seek bar
        layoutSeekBrightness.setOnLongClickListener(this);
        customSeekBar.setOnLongClickListener(this);
        //layout  brightness back
        layoutBackBrightness.setOnClickListener(this);
        //brightness view
        brightnessView.setOnClickListener(this);

        // Both seek bar callbacks hand the scroll container the touch state, so the container and
        // the bar do not fight over the same drag.
        customSeekBar.setiCustomSeekBar(new CustomBrightnessSeekBar.ICustomSeekBar() {
            @Override
            public void move(int top, int height) {
                if (!screenLand)
                    nestedScrollView.setEnable(true);
                else
                    horizontalScrollView.setScroll(true);

                // The thumb's distance from the bottom becomes a brightness from 0 to 255 with
                // integer division. Example: height 400 and top 100 give 300 * 255 / 400 = 191.
                int value = height - top;
                int y = (value * 255) / height;
                UtilsControl.setBrightnessSysten(getContext(), y);
            }

            @Override
            public void onTouch(boolean touch) {
                LogHelperKt.log("light: " + touch);
                if (!screenLand)
                    nestedScrollView.setEnable(touch);
                else
                    horizontalScrollView.setScroll(touch);
                if (touch) {
                    // The bar's layout grows to 1.08 scale while touched and returns to 1 on
                    // release.
                    zoomIn(layoutSeekBrightness, true);
                } else {
                    zoomIn(layoutSeekBrightness, false);
                }
            }

            @Override
            public void onLongPress() {
                // A long press opens the brightness detail pane and slides the main scroll
                // container away. Its back layout's click undoes both.
                showLayout(layoutBackBrightness, true);
                hideLayoutMain(true);
            }
        });

        customVolumeSeekBar.setiCustomSeekBar(new CustomVolumeSeekBar.ICustomSeekBar() {
            @Override
            public void move(int top, int height) {
                if (!screenLand)
                    nestedScrollView.setEnable(true);
                else
                    horizontalScrollView.setScroll(true);
                int value = height - top;
                // Same mapping, but on a 0 to 100 scale. Example: height 400 and top 100 give 75,
                // which is passed to setStreamVolume.
                int y = (value * 100) / height;
                UtilsControl.setStreamVolume(getContext(), y);
            }

            @Override
            public void onTouch(boolean touch) {
                if (!screenLand)
                    nestedScrollView.setEnable(touch);
                else
                    horizontalScrollView.setScroll(touch);
                if (touch) {
                    zoomIn(layoutSeekVolume, true);
                } else {
                    zoomIn(layoutSeekVolume, false);
                }
            }

            @Override
            public void onLongPress() {
                showLayout(layoutBackVolume, true);
                hideLayoutMain(true);

            }
        });

        // On the first attach visible is still false here, so checkData inside setStatusLayout
        // skips the data button. It is refreshed later by onVisibilityChanged or
        // changeConnectivity. On a rerun after rotation visible is already true.
        setStatusLayout();
        setLayoutStatusbar();
        visible = true;
    }

    /**
     * Scales the view to 1.08 to show a press, or back to 1. It uses the default animation
     * duration.
     */
    private void zoomIn(View view, boolean isZoom) {
        if (isZoom)
            view.animate().scaleX(1.08f).scaleY(1.08f).start();
        else
            view.animate().scaleX(1).scaleY(1).start();
    }

    private void checkData() {
        // Acts only after setup and only when the button has a drawable, because image levels
        // choose between that drawable's states.
        if (getContext() != null && btnDataMobile != null && visible && btnDataMobile.getDrawable() != null) {
            if (UtilsControl.checkMobileData(getContext()))
                btnDataMobile.setImageLevel(2);
            else
                btnDataMobile.setImageLevel(1);
        }
    }

    private void loadGPSAndBluetooth() {
        checkBluetooth();
        checkGPS();
    }

    /**
     * Requires btnBluetooth, which only exists in landscape.
     */
    private void checkBluetooth() {
        if (UtilsControl.checkBluetooth(getContext())) {
            btnBluetooth.setImageLevel(2);
        } else {
            btnBluetooth.setImageLevel(1);
        }
    }

    private void checkGPS() {
        if (UtilsControl.checkTurnOnOffGPS(getContext())) {
            btnGPS.setImageLevel(2);
        } else {
            btnGPS.setImageLevel(1);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public void setLayoutStatusbar() {
        // Reads preferences on each call, so callers can change the carrier setting and call this
        // to apply it. utilShareFrefence must have been set by attach setup first. getCarrierName
        // is evaluated as the default even when a custom name is stored. Exactly one of the
        // carrier text and the clock is visible afterwards.
        boolean enableCarries = utilShareFrefence.getBoolen("ENABLE_NET_NAME", true);
        String nameCarries = utilShareFrefence.getString("NET_NAME_CUSTOM", NetworkUtilsKt.getCarrierName());
        if (enableCarries) {
            tvCarrier.setText(nameCarries);
            iTextClock.setVisibility(GONE);
            tvCarrier.setVisibility(VISIBLE);
        } else {
            iTextClock.setVisibility(VISIBLE);
            tvCarrier.setVisibility(GONE);
        }
    }

    /**
     * For each toggle it first sets the current state from the system, then registers a listener
     * that repeats the same check on every change. The Wi-Fi, silent, Bluetooth and GPS updates
     * all come through the one receiver kept in reciver.
     */
    private void setStatusLayout() {
        checkData();
        if (UtilsControl.checkAirplaneModeOn(getContext())) {
            btnPlane.setImageLevel(2);
        } else {
            btnPlane.setImageLevel(1);
        }
        // Listeners are registered on the shared UtilsControl instance. Each run of attach setup
        // registers them again.
        UtilsControl.getInstace(getContext()).listenAirplaneMode(new UtilsControl.IlistenAirplaneMode() {
            @Override
            public void onChange() {
                if (UtilsControl.checkAirplaneModeOn(getContext())) {
                    btnPlane.setImageLevel(2);
                } else {
                    btnPlane.setImageLevel(1);
                }
            }
        });
        UtilsControl.getInstace(getContext()).listenVolumeChange(new UtilsControl.IlistenVolumeChange() {
            @Override
            public void onChange() {
                // Keeps the volume bar in step when the volume is changed outside this panel.
                customVolumeSeekBar.setProgress(UtilsControl.getStreamVolume(getContext()));
            }
        });

        if (UtilsControl.checkSilentMode(getContext())) {
            btnSilent.setImageLevel(2);
        } else {
            btnSilent.setImageLevel(1);
        }


        if (UtilsControl.checkWifi(getContext())) {
            btnWifi.setImageLevel(2);
        } else {
            btnWifi.setImageLevel(1);
        }
        // The receiver is kept so that onDetachedFromWindow can unregister it. The one from an
        // earlier run, such as the attach rerun after a rotation, is unregistered first.
        UtilsControl.undRegisterBroadcast(getContext(), reciver);
        reciver = UtilsControl.listenSilentModeChange(getContext(), new UtilsControl.IlistenSilentModeChange() {
            @Override
            public void onChange() {
                if (UtilsControl.checkSilentMode(getContext())) {
                    btnSilent.setImageLevel(2);
                } else {
                    btnSilent.setImageLevel(1);
                }
            }

            @Override
            public void onChangeWifi() {
                if (UtilsControl.checkWifi(getContext())) {
                    btnWifi.setImageLevel(2);
                } else {
                    btnWifi.setImageLevel(1);
                }
            }

            @Override
            public void onChangeBluetooth() {
                // Bluetooth and GPS changes are ignored in portrait, because those buttons are not
                // looked up there.
                if (screenLand) checkBluetooth();
            }

            @Override
            public void onChangeGPS() {
                if (screenLand) checkGPS();
            }
        });

        // Rotation lock is the inverse of auto-rotation: level 1 when auto-rotation is off, level
        // 2 when it is on.
        if (!UtilsControl.checkAutoOrientationEnabled(getContext())) {
            btnLockScreen.setImageLevel(1);
        } else {
            btnLockScreen.setImageLevel(2);
        }
        UtilsControl.getInstace(getContext()).listenAutoOrientationChange(new UtilsControl.IlistenAutoOrientationChange() {
            @Override
            public void onChange() {
                if (!UtilsControl.checkAutoOrientationEnabled(getContext())) {
                    btnLockScreen.setImageLevel(1);
                } else {
                    btnLockScreen.setImageLevel(2);
                }
            }
        });

        if (UtilsControl.checkAutoBrightness(getContext())) {
            btnAutoBrightness.setImageLevel(2);
        } else {
            btnAutoBrightness.setImageLevel(1);
        }
        UtilsControl.getInstace(getContext()).listenAutoBrightnessChange(new UtilsControl.IlistenAutoBrightnessChange() {
            @Override
            public void onChange() {
                if (UtilsControl.checkAutoBrightness(getContext())) {
                    btnAutoBrightness.setImageLevel(2);
                } else {
                    btnAutoBrightness.setImageLevel(1);
                }
            }
        });

    }


    /**
     * Each toggle reads the current state and asks for the opposite. A setter that returns false
     * closes the panel, so the user can see whatever the setter opened. The Wi-Fi, Bluetooth,
     * airplane and silent buttons are not redrawn here; their images change through the change
     * listeners. Rotation lock and auto brightness are redrawn directly when their setter reports
     * success.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bluetooth: {
                if (UtilsControl.checkBluetooth(getContext())) {
                    UtilsControl.setTurnOnOffBlueTooth(getContext(), false);
                } else {
                    UtilsControl.setTurnOnOffBlueTooth(getContext(), true);
                }
                break;
            }
            case R.id.btn_gps:
                if (!UtilsControl.setTurnOnOffGPS(getContext(), !UtilsControl.checkTurnOnOffGPS(getContext()))) {
                    onSwipeTop();
                }
                break;
            case R.id.btn_plane_mode:
                UtilLog.log("btn_plane_mode onClick");
                if (!UtilsControl.setTurnOnOffAirplaneMode(getContext(), !UtilsControl.checkAirplaneModeOn(getContext()))) {
                    onSwipeTop();
                }
                break;
            case R.id.btn_silent_mode:
                if (UtilsControl.checkSilentMode(getContext())) {
                    if (!UtilsControl.setSilentMode(getContext(), false)) {
                        onSwipeTop();
                    }
                } else {
                    if (!UtilsControl.setSilentMode(getContext(), true)) {
                        onSwipeTop();
                    }
                }
                break;
            case R.id.btn_data_mobile:
                UtilLog.log("btn_data_mobile OnClick");
                boolean isON = UtilsControl.checkMobileData(getContext());
                if (!UtilsControl.setMobileData(getContext(), !isON)) {
                    onSwipeTop();
                }
                // Mobile data has no change listener here, so the button is refreshed right after
                // the toggle.
                checkData();
                break;

            case R.id.btn_wifi:
                if (UtilsControl.checkWifi(getContext())) {
                    UtilsControl.setTurnOnOffWifi(getContext(), false);
                } else {
                    UtilsControl.setTurnOnOffWifi(getContext(), true);
                }
                break;
            case R.id.btn_lock_screen:
                if (UtilsControl.checkAutoOrientationEnabled(getContext())) {
                    if (UtilsControl.setAutoOrientationEnabled(getContext(), false)) {
                        btnLockScreen.setImageLevel(1);
                    }
                } else {
                    if (UtilsControl.setAutoOrientationEnabled(getContext(), true)) {
                        btnLockScreen.setImageLevel(2);
                    }
                }
                break;
            case R.id.btn_auto_brightness:
                if (UtilsControl.checkAutoBrightness(getContext())) {
                    UtilLog.log("setAutoBrightness false");
                    if (UtilsControl.setAutoBrightness(getContext(), false)) {
                        btnAutoBrightness.setImageLevel(1);
                    }
                } else {
                    UtilLog.log("setAutoBrightness true");
                    if (UtilsControl.setAutoBrightness(getContext(), true)) {
                        btnAutoBrightness.setImageLevel(2);
                    }
                }
                break;
            case R.id.btn_show_setting:
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                // NEW_TASK is needed to start an activity from a context that is not an activity.
                // The panel then hides so the settings screen is not covered.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getContext().startActivity(intent);
                onSwipeTop();
                break;
            // Each back layout reverses its long-press: the main container animates back in and
            // the detail pane animates out. The music case calls the two in the other order, but
            // both animations start at once.
            case R.id.layout_back_brightness:
                hideLayoutMain(false);
                showLayout(layoutBackBrightness, false);
                break;
            case R.id.layout_back_volume:
                hideLayoutMain(false);
                showLayout(layoutBackVolume, false);
                break;
            case R.id.layout_back_mode:
                hideLayoutMain(false);
                showLayout(layoutBackMode, false);
                break;
            case R.id.layout_back_music:
                showLayout(layoutBackMusic, false);
                hideLayoutMain(false);
                break;

        }
    }

    private void showLayout(RelativeLayout view, boolean isShowOrHide) {
        // Showing sets VISIBLE before the animation runs. Hiding waits for the animation to end
        // before setting GONE, so the hide animation stays visible.
        if (isShowOrHide) {
            view.setVisibility(VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.show_layout);
            view.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.hide_layout);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(animation);
        }
    }

    /**
     * true slides the main scroll container out and sets it GONE only after the animation. false
     * makes it visible first so that the show animation can be seen.
     */
    private void hideLayoutMain(boolean isShowOrHide) {
        if (isShowOrHide) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.hide_layout_main);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (screenLand)
                        horizontalScrollView.setVisibility(GONE);
                    else
                        nestedScrollView.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            if (screenLand)
                horizontalScrollView.startAnimation(animation);
            else
                nestedScrollView.startAnimation(animation);

        } else {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.show_layout_main);
            if (screenLand) {
                horizontalScrollView.setVisibility(VISIBLE);
                horizontalScrollView.startAnimation(animation);
            } else {
                nestedScrollView.setVisibility(VISIBLE);
                nestedScrollView.startAnimation(animation);
            }
        }
    }

    @Override
    public void onItemClick(@NotNull View v, int position) {
        Log.e("MYLOG", "click " + position);
        boolean isClose = true;
        // An out-of-range position runs nothing but still closes the panel.
        if (position < list.size()) {
            switch (list.get(position).pkg) {
                // The four built-in entries are matched by the pkg keys set in addDefaultApps. Any
                // other key is treated as a package name and launched through goToApps with the
                // given error text.
                case "flashlight":
                    FlashLightUtilsKt.openOrCloseFlashLight();
                    // The flashlight only toggles, so the panel stays open. Every other item
                    // closes the panel.
                    isClose = false;
                    break;
                case "alarm":
                    ControlUtilsKt.openAlarm(getContext());
                    break;
                case "calculator":
                    ControlUtilsKt.openCalculator(getContext());
                    break;
                case "camera":
                    if(UtilsPermission.hasCamera(getContext())) {
                        ControlUtilsKt.openCamera(getContext());
                    }else{
                        // Without camera permission, the permission screen is opened with
                        // PER_TYPE_CAMERA instead of the camera.
                        PermissionActivity.Companion.start(getContext(), PermissionActivity.PER_TYPE_CAMERA);
                    }
                    break;
                default:
                    UtilsKt.goToApps(getContext(), list.get(position).pkg, "Can't open app!");
                    break;
            }
        }
        if (isClose)
            showOrHide(this, statusbar, background_container, false);

    }

    @Override
    public void onItemLongClick(@NotNull View v, int position) {
    }


    public void changeListApps() {
        // The APPS preference defaults to an empty string, in which case the grid holds only the
        // four built-in entries. Otherwise the parsed apps follow those entries.
        String apps = UtilShareFrefence.getInstance(getContext()).getString("APPS", "");
        list.clear();
        addDefaultApps();
        if (!apps.isEmpty())
            list.addAll(AppUtilsKt.getCurrentApps(apps));
        // The adapter check lets this public method be called before init has built the adapter.
        if (controlAppsAdapter != null) controlAppsAdapter.notifyDataSetChanged();
    }

    // In landscape the app grid scrolls horizontally in rows of 3, so size it to fit every column
    private void loadSize() {
        if (screenLand) {
            if (layoutListApp != null) {
                // Makes the grid wide enough for all its columns: cell width times ceil(items /
                // 3). Example: 10 items with 240-pixel cells give ceil(3.33) = 4 columns, so 960
                // pixels. The grid is disabled and the horizontal scroll container does the
                // scrolling.
                int sizeScroll = (int) (getWidthRecycle() * Math.ceil(controlAppsAdapter.getItemCount() / 3f));
                re_apps.getLayoutParams().width = sizeScroll;
                re_apps.setEnabled(false);
                requestLayout();
            }
        }
    }


    /**
     * The pkg strings given here are the keys onItemClick switches on. Each icon is turned into a
     * string with drawableToString, as the Apps model stores it.
     */
    private void addDefaultApps() {
        list.add(new Apps(drawableToString(getContext(), R.drawable.icon_flashlight), "", "flashlight"));
        list.add(new Apps(drawableToString(getContext(), R.drawable.icon_alarm), "", "alarm"));
        list.add(new Apps(drawableToString(getContext(), R.drawable.icon_calculator), "", "calculator"));
        list.add(new Apps(drawableToString(getContext(), R.drawable.icon_camera), "", "camera"));
    }

    public void changeWifiStrength(int level) {
        // Applies only while the last known connection is Wi-Fi. The drawable is looked up by
        // name: level 2 looks up "w2".
        if (visible && currentConectivity == WIFI_CONNECT) {
            int id = getResourceId(getContext(), "w" + level, "drawable");
            imageWifi.setImageResource(id);
        }

    }

    public void changeConnectivity(int state) {
        // The option view is updated once it has been looked up, even while this view is not
        // visible, but the state here is tracked only once the panel is visible.
        if (optionModeView != null)
            optionModeView.changeConnectivity(state);
        if (visible) {
            currentConectivity = state;
            // A state other than these three codes is still stored but changes no icon.
            switch (state) {
                case MOBILE_CONNECT:
                    imageWifi.setImageResource(R.drawable.ic_data);
                    checkData();
                    break;
                case WIFI_CONNECT:
                    // Wi-Fi starts with the w3 icon until changeWifiStrength sends a level.
                    imageWifi.setImageResource(R.drawable.w3);
                    checkData();
                    break;
                case NO_CONNECT:
                    imageWifi.setImageResource(R.drawable.n4);
                    // With no connection the data button is forced to level 1, without asking the
                    // system.
                    btnDataMobile.setImageLevel(1);
                    break;
            }
        }
    }


    public void changingBattery(boolean isChanging) {
        if (visible) {
            if (isChanging) {
                isChange = true;
                // While charging, style 1 swaps in an animated battery drawable and starts it.
                // Other styles hide the charging icon and fade the percentage text.
                if (currentStyle == 1) {
                    imageChaging.setVisibility(VISIBLE);
                    imageBattery.setImageResource(R.drawable.battery_change);
                    AnimationDrawable anim =
                            (AnimationDrawable) imageBattery.getDrawable();
                    anim.start();
                } else {
                    imageChaging.setVisibility(GONE);
                    tvBattery.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_changing));
                }
            } else {
                isChange = false;
                imageChaging.setVisibility(GONE);
                imageChaging.clearAnimation();
                tvBattery.clearAnimation();
                // Clearing the cached bucket makes changeBatteryLevel redraw at once with the
                // current level, replacing the charging visuals.
                currenentLevelBattery = -1;
                changeBatteryLevel(BatteryUtilsKt.getBatteryLevel(getContext()));
            }
        }
    }

    public void changeBatteryLevel(int level) {
        if (visible) {
            // The level is grouped in tens to pick the drawable name: 57 gives bucket 5, which is
            // "b5", and 100 gives "b10". The text is only rewritten when the bucket changes, so
            // going from 57 to 58 keeps showing "57%".
            int perLevel = (level / 10);
            if (currenentLevelBattery != perLevel) {
                imageBattery.setImageResource(getResourceId(getContext(), "b" + perLevel, "drawable"));
                tvBattery.setText(level + "%");
            }
            currenentLevelBattery = perLevel;
        }

    }


    /**
     * Opens the mode or music detail pane over the slid-out main container.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.layout_mode:
            case R.id.btn_plane_mode:
            case R.id.btn_wifi:
            case R.id.btn_data_mobile:
            case R.id.btn_silent_mode:
                hideLayoutMain(true);
                showLayout(layoutBackMode, true);
                break;
            case R.id.layout_music:
                hideLayoutMain(true);
                showLayout(layoutBackMusic, true);
                break;
        }
        // Returns true for every view, which consumes the long press so no click follows it. This
        // includes the two brightness bar views, for which no case matches.
        return true;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Each time the panel is shown again, its scroll container goes back to the start.
        if (visibility == VISIBLE) {
            if (screenLand)
                horizontalScrollView.scrollTo(0, 0);
            else
                nestedScrollView.scrollTo(0, 0);
        }
        // Runs for every visibility change, which also covers the data button skipped during the
        // first attach.
        checkData();

    }

    /**
     * Runs on both focus gain and focus loss. By then children have usually been laid out, so
     * loadSize can read a real cell width.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if(screenLand)
            horizontalScrollView.scrollTo(0, 0);
        else
        nestedScrollView.scrollTo(0, 0);
        loadSize();
    }




    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the superclass detach, while the context still has the receiver
        // registered.
        UtilsControl.undRegisterBroadcast(getContext(), reciver);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event != null) {
            switch (event.getKeyCode()) {
                // Back and Home are consumed and hide the panel. All other keys go through normal
                // dispatch.
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_HOME:
                    showOrHide(this, statusbar, background_container, false);
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void dispatchConfigurationChanged(Configuration newConfig) {
        super.dispatchConfigurationChanged(newConfig);
        // Any orientation other than portrait, including undefined, counts as landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenLand = false;
        } else {
            screenLand = true;
        }
        // The view stays attached during a configuration change, so onAttachedToWindow is not
        // called again by the system. It is called here after re-inflating so the new views get
        // wired.
        init();
        onAttachedToWindow();

    }

    // Width of one app cell, falling back to 240 until a child has been laid out
    private int getWidthRecycle() {
        if (re_apps.getLayoutManager().getChildAt(0) != null)
            sizeItem = re_apps.getLayoutManager().getChildAt(0).getWidth();

        // Once a width has been read it stays cached, even if the grid later has no child at index
        // 0.
        return sizeItem != -1 ? sizeItem : 240;
    }

}
