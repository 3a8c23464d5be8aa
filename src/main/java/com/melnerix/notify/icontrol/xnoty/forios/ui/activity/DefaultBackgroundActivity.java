/*
 * Shows BackgroundAdapter's items in a two-column grid inside the layout named by getLayoutID.
 */
package com.melnerix.notify.icontrol.xnoty.forios.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.base.activity.BaseActivity;
import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.adapter.BackgroundAdapter;

public class DefaultBackgroundActivity extends BaseActivity {

    /**
     * Adds no NEW_TASK flag, so the caller should pass an Activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DefaultBackgroundActivity.class);
        context.startActivity(intent);
    }

    private RecyclerView recyclerView;
    private BackgroundAdapter backgroundAdapter;

    @Override
    public void onCreated() {
        recyclerView = findViewById(R.id.recycle_view);
        // The 2 is the number of grid columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter is given the activity itself as its Context.
        backgroundAdapter = new BackgroundAdapter(this);
        recyclerView.setAdapter(backgroundAdapter);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_default_background;
    }
}
