/*
 * Shows the current track's details with play, previous, next, seek and volume controls, and talks
 * to the music service only through broadcasts and event-bus messages. The event and click
 * handlers use the child views that init inflates and binds, so init must run before either of
 * them fires. Incoming DefaultMessage events, handled on the main thread, update the art, texts,
 * play icon, progress and volume. Taps and seek releases go out as broadcast actions. While music
 * is playing, a background thread asks for the position once a second, and attaching or detaching
 * the view starts or stops this traffic.
 */
package com.melnerix.notify.icontrol.xnoty.forios.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.helper.EventHelperKt;
import com.base.helper.ViewHelperKt;
import com.base.message.DefaultMessage;
import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.model.Music;
import com.melnerix.notify.icontrol.xnoty.forios.service.MusicService;
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.PermissionActivity;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilLog;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilsPermission;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicView extends FrameLayout implements View.OnClickListener {

    ImageView im_play_status;
    ImageView im_art;
    TextView tv_album;
    TextView tv_artist;
    TextView tv_title;
    TextView tv_current_position;
    TextView tv_total;
    AudioManager audioManager;

    SeekBar sk;
    SeekBar sk_volum;

    LinearLayout ll_play;
    LinearLayout ll_next;
    LinearLayout ll_prev;

    FrameLayout fr_progress;

    /**
     * The polling thread that is currently allowed to run, or null when none is running. It is
     * volatile so that a running loop sees when it has been replaced or cleared.
     */
    volatile Thread positionThread;
    /**
     * Shared with the polling thread, which keeps looping while this is true and while it is still
     * positionThread; clearing it, or starting a newer thread, stops it.
     */
    volatile boolean isRunning = true;
    /**
     * The layout that init inflates and adds as this view's only child. Every child lookup goes
     * through it.
     */
    public View root;

    /**
     * Set only from XML attributes. It picks the landscape layout for the full-size player in
     * init.
     */
    private boolean screenLand = false;

    /**
     * A view built from code reads no attributes, so screenLand stays false here.
     */
    public MusicView(@NonNull Context context) {
        super(context);
        initView();
    }

    public MusicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public MusicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView() {
        EventHelperKt.registerEvent(this);
    }

    /**
     * The BrightnessView_screenLand attribute is read as the landscape flag, defaulting to false
     * when the attribute is absent.
     */
    private void initView(AttributeSet attrs) {
        EventHelperKt.registerEvent(this);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BrightnessView);
        screenLand = a.getBoolean(R.styleable.BrightnessView_screenLand, false);
        a.recycle();
    }

    /**
     * A mini layout ignores screenLand. Otherwise the landscape or portrait full-size layout is
     * picked.
     */
    public void init(boolean isUseMini) {
        if (isUseMini) {
            root = ViewHelperKt.inflate(getContext(), R.layout.layout_mini_music);
        } else {
            if (screenLand)
                root = ViewHelperKt.inflate(getContext(), R.layout.layout_music_land);
            else
                root = ViewHelperKt.inflate(getContext(), R.layout.layout_music);
        }
        // Clearing first means a second call replaces the layout instead of stacking a new one on
        // top.
        removeAllViews();
        addView(root);

        // This must be fetched before findAndSetListenrView, which reads the stream range from it
        // to set up the volume bar.
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        findAndSetListenrView();
        sendOrStart();
    }

    /**
     * The request is broadcast only when the service reports that it is running; otherwise nothing
     * is sent, and the view keeps its current state until a control is tapped.
     */
    private void sendOrStart() {
        if (MusicService.Companion.getIS_SERVICE_RUNNING()) {
            getContext().sendBroadcast(new Intent("action.request_xNoty"));
        }
    }

    /**
     * Always delivered on the main thread, so views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DefaultMessage message) {
        Object[] datas = message.getDatas();
        switch (message.getKey()) {
            // While playing, the button shows the pause icon and position polling starts. A pause
            // event swaps the icon back and stops polling.
            case "event.play":
                im_play_status.setImageResource(R.drawable.ic_pause);
                startGetPosition();
                break;
            case "event.pause":
                im_play_status.setImageResource(R.drawable.ic_play);
                pauseGetPosition();
                break;
            case "event.position":
                // The first item must be an int position; any other type fails at the cast.
                changeProgress((int) datas[0]);
                break;
            case "event.create":
                // Hides the overlay that onClick showed when it started the service. Track data is
                // applied only when there are exactly two items, both non-null: a Music and a
                // Boolean play flag.
                disableProgess();
                if (datas.length == 2) {
                    if (datas[0] != null && datas[1] != null)
                        setData((Music) datas[0], (Boolean) datas[1]);
                    if (datas[0] != null && datas[1] != null)
                        setData((Music) datas[0], (Boolean) datas[1]);
                }
                break;
            case "event.request":
                UtilLog.log("send request: runnn event");
                disableProgess();
                if (datas.length == 2) {
                    if (datas[0] != null && datas[1] != null)
                        setData((Music) datas[0], (Boolean) datas[1]);

                }
                break;

            case "event.volum.change":
                // The reported level is in raw STREAM_MUSIC steps, the bar's own unit.
                sk_volum.setProgress((int) datas[0]);
                break;
        }
    }

    /**
     * Only hides the overlay. In this view, onClick is the only place that shows it.
     */
    private void disableProgess() {

        if (fr_progress.getVisibility() == VISIBLE)
            fr_progress.setVisibility(GONE);
    }

    private void findAndSetListenrView() {
        im_play_status = root.findViewById(R.id.im_play_status);
        im_art = root.findViewById(R.id.im_art);
        tv_album = root.findViewById(R.id.tv_album);
        tv_artist = root.findViewById(R.id.tv_artist);
        tv_title = root.findViewById(R.id.tv_song_title);
        tv_current_position = root.findViewById(R.id.tv_current_position);
        tv_total = root.findViewById(R.id.tv_total_position);
        sk = root.findViewById(R.id.sk);
        sk_volum = root.findViewById(R.id.sk_volum);
        ll_next = root.findViewById(R.id.ll_next);
        ll_play = root.findViewById(R.id.ll_play);
        ll_prev = root.findViewById(R.id.ll_prev);
        fr_progress = root.findViewById(R.id.frame_progress);

        // The bar runs in raw STREAM_MUSIC steps. For example, if the stream maximum is 15, the
        // bar covers 0 to 15.
        sk_volum.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        sk_volum.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        ll_prev.setOnClickListener(null);
        ll_play.setOnClickListener(null);
        ll_next.setOnClickListener(null);

        ll_prev.setOnClickListener(this);
        ll_play.setOnClickListener(this);
        ll_next.setOnClickListener(this);
        // An empty listener still makes the overlay clickable, so it takes taps instead of letting
        // them reach the controls underneath while the service starts.
        fr_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        sk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The seek is sent only when the finger lifts, so dragging sends nothing. The value is
            // in the same unit as the bar's maximum, which setData takes from the track duration.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Intent intent = new Intent("action.seek_xNoty");
                intent.putExtra("POSITION", seekBar.getProgress());
                getContext().sendBroadcast(intent);
            }
        });
        sk_volum.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // The fromUser check stops a programmatic setProgress, such as one from
                // event.volum.change, from being written back to the stream.
                if (fromUser)
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i,
                            AudioManager.FLAG_PLAY_SOUND);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * With a null track, only the play icon and polling are updated, and the old texts and art
     * stay.
     */
    private void setData(Music musicInfo, boolean isPlay) {
        if (musicInfo != null) {
            // An empty art string gets the default image. Otherwise the string is read as a file
            // path for a rounded drawable, and any exception falls back to the default image.
            if (musicInfo.getArt().isEmpty())
                im_art.setImageResource(R.drawable.ic_defalt_music);
            else
                try {
                    RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(getContext().getResources(), musicInfo.getArt());
                    d.setCornerRadius(20);
                    im_art.setImageDrawable(d);
                    Log.e("IMG", musicInfo.getArt() + "--->" + d);
                } catch (Exception e) {
                    Log.e("IMG ERROR", e.toString());
                    im_art.setImageResource(R.drawable.ic_defalt_music);
                }

            tv_title.setText(musicInfo.getTitle());
            tv_album.setText(musicInfo.getAlbum());
            tv_artist.setText(musicInfo.getArtis());

            // The duration is cast to int to set the bar's range, so incoming positions must use
            // the same unit.
            sk.setMax((int) musicInfo.getDuration());
            tv_total.setText(TimeUtilsKt.changeTime(musicInfo.getDuration()));


        }
        if (isPlay) {
            im_play_status.setImageResource(R.drawable.ic_pause);
            startGetPosition();
        } else {
            im_play_status.setImageResource(R.drawable.ic_play);
            pauseGetPosition();
        }
    }

    /**
     * Moves the bar and the elapsed-time label together. The position is formatted with the same
     * helper used for the total time.
     */
    private void changeProgress(int position) {

        sk.setProgress(position);
        tv_current_position.setText(
                TimeUtilsKt.changeTime(position)
        );
    }

    /**
     * Registers again after a detach, and asks for the current track state, which restarts the
     * position polling when music is playing.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventHelperKt.registerEvent(this);
        sendOrStart();
    }

    /**
     * Unregisters and stops polling, so a detached view neither reacts to events nor keeps
     * broadcasting requests.
     */
    @Override
    protected void onDetachedFromWindow() {
        EventHelperKt.unregisterEvent(this);
        pauseGetPosition();
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View view) {
        UtilLog.log("onClick: " + view.getId());

        // Without the read permission, any tap opens the permission screen instead. If the service
        // is not running, a tap starts it and shows the overlay, but no play, next or previous
        // action is sent for that tap.
        if (!UtilsPermission.checkReadEx(getContext())) {
            PermissionActivity.Companion.start(getContext(), PermissionActivity.PER_TYPE_MUSIC);
        } else {
            if (!MusicService.Companion.getIS_SERVICE_RUNNING()) {
                MusicService.Companion.start(getContext());
                fr_progress.setVisibility(VISIBLE);
            } else {
                UtilLog.log("View music click: " + view.getId());
                switch (view.getId()) {
                    case R.id.ll_next:
                        send("action.next_xNoty");
                        break;

                    case R.id.ll_play:
                        send("action.play_xNoty");
                        break;

                    case R.id.ll_prev:
                        send("action.prev_xNoty");
                        break;
                }
            }
        }
    }

    /**
     * The thread is not interrupted. It leaves its loop after the current one-second sleep, and it
     * may send one more request before it checks the flag again.
     */
    private void pauseGetPosition() {
        if (positionThread != null) {
            isRunning = false;
            positionThread = null;
        }
    }

    private void startGetPosition() {
        // Stopping first and then setting isRunning back to true means an older thread that is
        // still sleeping would see the flag as true. It still exits, because it is no longer
        // positionThread, so only the newest thread keeps looping.
        pauseGetPosition();
        isRunning = true;
        positionThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRunning && positionThread == Thread.currentThread()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    send("action.request.position_xNoty");
                }

            }
        });
        positionThread.start();
    }

    /**
     * Sends a broadcast that carries only the action, with no extras.
     */
    private void send(String key) {
        Intent i = new Intent();
        i.setAction(key);
        getContext().sendBroadcast(i);
    }
}
