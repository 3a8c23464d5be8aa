/*
 * Shows a notes header that opens an installed app whose package name contains "note", and then
 * tells an optional IControlSwipeUp listener to swipe up. Each attach rescans the installed apps
 * for such a package. A tap on the header launches the package that was found, or shows a toast
 * when none has been found.
 */
package com.melnerix.notify.icontrol.xnoty.forios.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.base.utils.UtilsKt;
import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.interf.IControlSwipeUp;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilLog;

import java.util.ArrayList;
import java.util.List;

public class NoteView extends FrameLayout implements View.OnClickListener {
    private View root;
    private LinearLayout layoutHeader;
    private ImageView btnAddEvent;
    private IControlSwipeUp iNoteView;
    private String pkNotes;

    public NoteView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public NoteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NoteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        root = LayoutInflater.from(getContext()).inflate(R.layout.layout_note, null);
        addView(root);
        // The padding values are raw pixels, not dp.
        setPadding(16, 8, 16, 8);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        layoutHeader = findViewById(R.id.layout_header);
        layoutHeader.setOnClickListener(this);

        // The substring match is case-sensitive. The last match wins because the loop overwrites
        // pkNotes, and with no match the value from an earlier attach, or null, is kept.
        List<ApplicationInfo> list = getContext().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        List<String> notes = new ArrayList<>();
        for (ApplicationInfo applicationInfo : list) {
            if (applicationInfo.packageName.contains("note")) {
                notes.add(applicationInfo.packageName);
            }
        }
        for (String s : notes) {
            UtilLog.log("ApplicationInfo Note :" + s);
            pkNotes = s;
        }
    }

    /**
     * Does nothing until a listener is set through setiNoteView.
     */
    private void onSwipeTop() {
        if (iNoteView != null)
            iNoteView.onSwipeTop();
    }

    public void setiNoteView(IControlSwipeUp iNoteView) {
        this.iNoteView = iNoteView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.layout_header:
                openNoteApp();
                onSwipeTop();
                break;
        }
    }


    /**
     * A failed launch is only logged, with no toast, and onSwipeTop is called here only when
     * goToApps returns without throwing.
     */
    private void openNoteApp() {
        if (pkNotes != null && !pkNotes.equals("") && pkNotes != "") {
            try {
                UtilsKt.goToApps(getContext(), pkNotes, "ERROR");
                onSwipeTop();
            } catch (Exception e) {
                UtilLog.log("openCalenderApp: " + e.getMessage());
            }
        } else {
            Toast.makeText(getContext(), "Not find Notes app in your phone", Toast.LENGTH_LONG).show();
        }
    }

}
