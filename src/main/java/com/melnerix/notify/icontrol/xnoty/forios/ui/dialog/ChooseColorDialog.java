/*
 * Shows a four-column grid of notch colours and lets the user cancel back to the colour stored
 * when the dialog opened. showDialog snapshots "NOTCH_COLOR" (default 11) into oldColor and
 * refreshes the grid. The cancel button writes that snapshot back, while Done simply closes and
 * keeps whatever is stored under the key.
 */
package com.melnerix.notify.icontrol.xnoty.forios.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.adapter.NotchColorAdapter;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilShareFrefence;

public class ChooseColorDialog extends Dialog implements View.OnClickListener {

    private RecyclerView recyclerView;
    private NotchColorAdapter notchColorAdapter;
    private TextView btnCannel, btnDone;
    /**
     * Snapshot that is written back on cancel; 11 matches the default used when reading
     * "NOTCH_COLOR".
     */
    private int oldColor = 11;


    public ChooseColorDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_color);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        btnCannel = findViewById(R.id.btn_canel);
        btnDone = findViewById(R.id.btn_done);
        btnDone.setOnClickListener(this);
        btnCannel.setOnClickListener(this);
        notchColorAdapter = new NotchColorAdapter();
        recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(notchColorAdapter);
    }

    public void showDialog() {
        super.show();
        UtilShareFrefence utilShareFrefence = UtilShareFrefence.getInstance(getContext());
        // Read after show, so it holds the value stored when the dialog opens. For example, with 5
        // stored, cancel later rewrites 5 even if the key changed in the meantime.
        oldColor = utilShareFrefence.getInt("NOTCH_COLOR", 11);
        // The adapter is created in onCreate, which show has already run; the refresh rebinds
        // every visible cell.
        if (notchColorAdapter != null) {
            notchColorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_canel:
                UtilShareFrefence utilShareFrefence = UtilShareFrefence.getInstance(getContext());
                utilShareFrefence.putInt("NOTCH_COLOR", oldColor);
                break;

        }
        // Every click, Done included, ends here, so any button closes the dialog.
        cancel();
    }
}
