/*
 * Settings screen for the notch overlay with three values in UtilShareFrefence: ENABLE_NOTCH from
 * a switch, NOTCH_SIZE from a seek bar, and NOTCH_COLOR. The screen writes the size and the enable
 * flag itself, and colour choice is handed to ChooseColorDialog. A preference listener registered
 * at the end of onCreated redraws the colour swatch whenever NOTCH_COLOR changes, so a new colour
 * appears while the screen is open. Tapping the enable row and toggling the switch both end in
 * changeAndCheck, which enforces the draw permission.
 */
package com.melnerix.notify.icontrol.xnoty.forios.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;

import com.base.activity.BaseActivity;
import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.ui.dialog.ChooseColorDialog;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilLog;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilShareFrefence;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilsNotch;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilsPermission;
import com.melnerix.notify.icontrol.xnoty.forios.view.CustomNotchSizeSeekBar;
import com.suke.widget.SwitchButton;

public class OptionNotchActivity extends BaseActivity
        implements View.OnClickListener, SwitchButton.OnCheckedChangeListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, OptionNotchActivity.class);
        context.startActivity(intent);
    }

    /**
     * btnChangeColor is the swatch tinted with the current notch colour; the two TableRows are the
     * tappable rows around the controls.
     */
    private ImageView btnChangeColor;
    private TableRow layoutChangeColor, layoutEnableNotch;
    private SwitchButton btnEnableNotch;
    private CustomNotchSizeSeekBar seekBarSize;
    private UtilShareFrefence utilShareFrefence;

    @Override
    public void onCreated() {
        utilShareFrefence = UtilShareFrefence.getInstance(this);
        btnChangeColor = findViewById(R.id.btn_change_color);
        layoutChangeColor = findViewById(R.id.layout_change_color);
        layoutChangeColor.setOnClickListener(this);
        seekBarSize = findViewById(R.id.seek_bar_size);
        btnEnableNotch = findViewById(R.id.btn_enable_touch);
        btnEnableNotch.setOnCheckedChangeListener(this);
        layoutEnableNotch = findViewById(R.id.layout_enable_touch);
        layoutEnableNotch.setOnClickListener(this);
        // On a fresh install ENABLE_NOTCH is unset, so the default true makes the switch start
        // checked.
        checkEnable(btnEnableNotch, "ENABLE_NOTCH", true);
        // move and end both store the progress, so the size is saved at every step of a drag and
        // not only on release.
        seekBarSize.setiCustomSeekBar(new CustomNotchSizeSeekBar.ICustomSeekBar() {
            @Override
            public void move(int progress) {
                utilShareFrefence.putInt("NOTCH_SIZE", progress);
            }

            @Override
            public void end(int progress) {
                utilShareFrefence.putInt("NOTCH_SIZE", progress);
            }
        });
        // setColor needs btnChangeColor, which is looked up above.
        setColor();
        // 40 is the size used when NOTCH_SIZE has never been stored.
        seekBarSize.setProgress(utilShareFrefence.getInt("NOTCH_SIZE", 40));
        // Registered last, after the initial colour and size are shown; later NOTCH_COLOR writes
        // reach onSharedPreferenceChanged.
        utilShareFrefence.addListenner(this);
    }

    /**
     * Sets the switch to the stored boolean for key, with b as the value used when the key is
     * absent.
     */
    private void checkEnable(SwitchButton switchButton, String key, boolean b) {
        if (utilShareFrefence.getBoolen(key, b)) {
            switchButton.setChecked(true);
        } else {
            switchButton.setChecked(false);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_option_notch;
    }

    @Override
    public void onClick(View v) {
        // Clicks from both rows are handled here; the switch's own toggles come in through
        // onCheckedChanged.
        switch (v.getId()) {
            case R.id.layout_change_color:
                ChooseColorDialog chooseColorDialog = new ChooseColorDialog(this);
                chooseColorDialog.showDialog();
                break;
            case R.id.layout_enable_touch:
                // A row tap flips the switch and passes the new state on. For example, checked
                // becomes unchecked and false is stored; unchecked becomes checked and true is
                // stored only if the permission is present.
                if (btnEnableNotch.isChecked()) {
                    btnEnableNotch.setChecked(false);
                    changeAndCheck(btnEnableNotch, "ENABLE_NOTCH", false);
                } else {
                    btnEnableNotch.setChecked(true);
                    changeAndCheck(btnEnableNotch, "ENABLE_NOTCH", true);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Only the enable switch has this listener, so there is a single case.
        switch (view.getId()) {
            case R.id.btn_enable_touch:
                changeAndCheck(view, "ENABLE_NOTCH", isChecked);
                break;
        }
    }

    /**
     * key is the preference key. Enabling needs the draw-over-other-apps permission. Without
     * it the switch is turned back off and nothing is stored. Disabling is always stored.
     */
    private void changeAndCheck(final SwitchButton view, String key, boolean isChecked) {
        UtilLog.log("ENABLE_NOTCH" + isChecked);
        if (isChecked) {
            if (UtilsPermission.checkDrawPermission(this)) {
                utilShareFrefence.putBoolean(key, true);
            } else {
                // Posted: SwitchButton throws if its state is changed inside onCheckedChanged.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setChecked(false);
                    }
                });
            }
        } else {
            utilShareFrefence.putBoolean(key, false);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Every key other than NOTCH_COLOR is ignored here, including the NOTCH_SIZE values this
        // screen writes.
        switch (key) {
            case "NOTCH_COLOR":
                setColor();
                break;
        }
    }

    /**
     * NOTCH_COLOR holds a NotchItem id (default 11), not a colour. UtilsNotch maps the id to an
     * item, and Color.parseColor turns its colour string into the tint; parseColor throws
     * IllegalArgumentException for a string it cannot parse.
     */
    private void setColor() {
        UtilsNotch utilsNotch = UtilsNotch.getInstance();
        UtilsNotch.NotchItem notchItem = utilsNotch.getNotchItemId(utilShareFrefence.getInt("NOTCH_COLOR", 11));
        btnChangeColor.setColorFilter(Color.parseColor(notchItem.getColor()));
    }
}
