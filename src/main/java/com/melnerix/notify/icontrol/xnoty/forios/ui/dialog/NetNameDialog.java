/*
 * Edits the network name shown by the control screen. The text field is filled with the stored
 * custom name, or with the carrier name if none is stored, and a non-empty entry is passed to an
 * IControlSetting callback. showDialog must be used so the callback is set; without it both
 * buttons are ignored and the dialog stays open.
 */
package com.melnerix.notify.icontrol.xnoty.forios.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.helper.ToastHelperKt;
import com.melnerix.notify.icontrol.xnoty.forios.App;
import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.interf.IControlSetting;
import com.melnerix.notify.icontrol.xnoty.forios.utils.NetworkUtilsKt;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilShareFrefence;

public class NetNameDialog extends Dialog implements View.OnClickListener {

    private TextView btnCanel, btnOk;
    private EditText editText;
    private IControlSetting iControlSetting;

    public NetNameDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_net_name);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        editText = findViewById(R.id.input_net_name);
        btnCanel = findViewById(R.id.btn_canel);
        btnOk = findViewById(R.id.btn_done);
        btnOk.setOnClickListener(this);
        btnCanel.setOnClickListener(this);
    }

    public void showDialog(IControlSetting iControlSetting) {
        super.show();
        this.iControlSetting = iControlSetting;
        UtilShareFrefence utilShareFrefence = UtilShareFrefence.getInstance(getContext());
        // The carrier name is looked up on every show, even when a custom name is stored, because
        // it is an argument evaluated before getString runs.
        editText.setText(utilShareFrefence.getString("NET_NAME_CUSTOM", NetworkUtilsKt.getCarrierName()));
    }

    @Override
    public void onClick(View view) {
        if (iControlSetting == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_done:
                // Only a zero-length entry is rejected; text made of spaces passes. The toast is
                // shown and the dialog stays open so the user can retype.
                if (editText.getText().toString().isEmpty()) {
                    ToastHelperKt.showToast(getContext(), App.intance.getString(R.string.error_empty));
                    return;
                }
                iControlSetting.setNetName(editText.getText().toString());
                cancel();
                break;
            case R.id.btn_canel:
                // Cancel closes without calling the callback, so the stored name is left as it
                // was.
                cancel();
                break;
        }
    }
}
