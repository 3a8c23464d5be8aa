/*
 * Shows the feedback form and, on send, builds a mail intent carrying the typed text. The dialog
 * closes only once an activity has taken the intent, while the cancel button closes it at once.
 */
package com.melnerix.notify.icontrol.xnoty.forios.ui.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.base.helper.ToastHelperKt;
import com.melnerix.notify.icontrol.xnoty.forios.R;

/**
 * Feedback form: the text typed here is handed to the user's mail app (ACTION_SENDTO "mailto:"),
 * with the app name as subject.
 */
public class FeedBackDialog extends Dialog implements View.OnClickListener {

    private EditText editText;

    public FeedBackDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feed_back);
        // A transparent window background drops the default dialog frame, so only the layout's own
        // drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        // Set here, before any click can reach onClick, which reads it.
        editText = findViewById(R.id.input_feed_back);
        findViewById(R.id.btn_send_feed_back).setOnClickListener(this);
        findViewById(R.id.btn_canel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_feed_back:
                String text = editText.getText().toString();
                // The mailto: URI has no address, so only mail apps match and the user picks the
                // recipient.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.app_name));
                // Empty text is sent as is; nothing checks it.
                intent.putExtra(Intent.EXTRA_TEXT, text);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No mail app: the dialog stays open with the text kept.
                    ToastHelperKt.showToast(getContext(), getContext().getString(R.string.error_activity));
                    return;
                }
                // Reached only after startActivity returned.
                cancel();
                break;
            case R.id.btn_canel:
                // Cancel discards whatever was typed.
                cancel();
                break;
        }
    }
}
