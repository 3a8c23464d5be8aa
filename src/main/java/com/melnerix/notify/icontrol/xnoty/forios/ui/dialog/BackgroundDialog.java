/*
 * Lets the user pick one of three background modes for the control screen, marking the stored
 * choice and passing the pick to an IControlSetting callback. onCreate runs during the first show,
 * so showDialog calls show before touching any view, then reads "USE_BACKGROUND" to highlight the
 * current mode. A click forwards the choice to the callback and closes the dialog. On Samsung
 * devices the blur option is refused and a separate notice dialog appears instead.
 */
package com.melnerix.notify.icontrol.xnoty.forios.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.interf.IControlSetting;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilShareFrefence;

public class BackgroundDialog extends Dialog implements View.OnClickListener {

    /**
     * Values stored under "USE_BACKGROUND"; DEFAULT is also the fallback when nothing is stored
     * yet.
     */
    public static final int DEFAULT = 1;
    public static final int GALLERY = 2;
    public static final int BLUR = 3;

    private View btnBlur;
    private View btnDefault;
    private View btnGallery;
    /**
     * Assigned only in showDialog, so it stays null until the dialog has been shown that way once;
     * onClick's blur branch relies on it being set.
     */
    private UtilShareFrefence utilShareFrefence;
    // xac nhan
    private ImageView isBlur;
    private ImageView isDefault;
    private ImageView isGallery;

    /**
     * Receives the chosen mode; while it is null, onClick ignores every click and the dialog stays
     * open.
     */
    private IControlSetting iControlSetting;

    public BackgroundDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        btnBlur = findViewById(R.id.btn_blur_bg);
        btnGallery = findViewById(R.id.btn_gallery_bg);
        btnDefault = findViewById(R.id.btn_default_bg);
        btnBlur.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
        btnDefault.setOnClickListener(this);
        isBlur = findViewById(R.id.is_blur);
        isDefault = findViewById(R.id.is_default);
        isGallery = findViewById(R.id.is_gallery);
    }

    /**
     * Each option has a check icon and a row. The stored mode gets a visible check and the
     * colorBackground row colour, and the other two get hidden checks and white rows. For example,
     * a stored 3 highlights the blur row. A stored value outside 1 to 3 matches no case, so the
     * views keep whatever state they already had.
     */
    public void showDialog(IControlSetting iControlSetting) {
        super.show();
        utilShareFrefence = UtilShareFrefence.getInstance(getContext());
        this.iControlSetting = iControlSetting;
        int use = utilShareFrefence.getInt("USE_BACKGROUND", DEFAULT);
        int colorBg = ContextCompat.getColor(getContext(), R.color.colorBackground);
        switch (use) {
            case BackgroundDialog.DEFAULT:
                isDefault.setVisibility(View.VISIBLE);
                isGallery.setVisibility(View.INVISIBLE);
                isBlur.setVisibility(View.INVISIBLE);

                btnDefault.setBackgroundColor(colorBg);
                btnBlur.setBackgroundColor(Color.WHITE);
                btnGallery.setBackgroundColor(Color.WHITE);
                break;
            case BackgroundDialog.GALLERY:
                isGallery.setVisibility(View.VISIBLE);
                isBlur.setVisibility(View.INVISIBLE);
                isDefault.setVisibility(View.INVISIBLE);

                btnGallery.setBackgroundColor(colorBg);
                btnBlur.setBackgroundColor(Color.WHITE);
                btnDefault.setBackgroundColor(Color.WHITE);
                break;
            case BackgroundDialog.BLUR:
                isBlur.setVisibility(View.VISIBLE);
                isDefault.setVisibility(View.INVISIBLE);
                isGallery.setVisibility(View.INVISIBLE);

                btnBlur.setBackgroundColor(colorBg);
                btnDefault.setBackgroundColor(Color.WHITE);
                btnGallery.setBackgroundColor(Color.WHITE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (iControlSetting == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_default_bg:
                iControlSetting.setBackgroundDefault();
                break;
            case R.id.btn_blur_bg:
                // This is a case-sensitive match on the manufacturer string. On a match the
                // callback and the stored mode are left untouched, the notice is shown and this
                // dialog is dismissed. The break only leaves the switch, so cancel below still
                // runs.
                if (Build.MANUFACTURER.contains("samsung")) {
                    showErrorDialog(getContext());
                    dismiss();
                    break;
                }
                iControlSetting.setBackgroundBlur();
                // Only this branch writes the mode here; the default and gallery branches write
                // nothing to preferences in this class.
                utilShareFrefence.putInt("USE_BACKGROUND", BLUR);
                break;
            case R.id.btn_gallery_bg:
                iControlSetting.setBackgroundGallery();
                break;
        }
        // Reached for every view id, unknown ones included, so any click made while a callback is
        // set closes the dialog.
        cancel();
    }

    /**
     * Builds a new untitled dialog on each call, with a transparent window so only the layout's
     * own shape shows; its OK button closes it. Nothing keeps a reference, so each call creates
     * its own separate notice.
     */
    private void showErrorDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_error_capture);
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
