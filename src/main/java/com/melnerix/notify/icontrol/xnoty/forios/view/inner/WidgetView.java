/*
 * Lists the user's selected widgets inside a scroll view, plus a button that opens
 * CustomWidgetActivity. On attach it binds its views, takes the WidgetUtils instance and builds
 * the rows with loadItemWidget. That method reloads the data, sets the saved flag, clears the old
 * rows and adds one row per widget that supplies a view. A visibility change rebuilds the rows
 * while isSave() is false. Swipe-up requests go to the NotificationView given to the two-argument
 * constructor, when there is one.
 */
package com.melnerix.notify.icontrol.xnoty.forios.view.inner;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.helper.ViewHelperKt;
import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.interf.IControlSwipeUp;
import com.melnerix.notify.icontrol.xnoty.forios.model.Widget;
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.CustomWidgetActivity;
import com.melnerix.notify.icontrol.xnoty.forios.utils.WidgetUtils;
import com.melnerix.notify.icontrol.xnoty.forios.view.NotificationView;

import java.util.List;

public class WidgetView extends FrameLayout implements View.OnClickListener, IControlSwipeUp {


    private TextView btnCustomWidget;
    private LinearLayout layoutItemWidget;
    private NestedScrollView nestedScrollView;

     /**
      * Inflated once in every constructor and kept across attaches. Attach then looks up child
      * views inside it.
      */
     View root;
    private WidgetUtils widgetUtils;


    public WidgetView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public WidgetView(@NonNull Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WidgetView(@NonNull Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * This is the only constructor that sets notificationView. Views built by the others have a
     * null notificationView, so onSwipeTop does nothing for them.
     */
    public WidgetView(@NonNull Context context, NotificationView notificationView) {
        super(context);
        this.notificationView = notificationView;
        initViews();
    }

    private void initViews() {
        root = ViewHelperKt.inflate(getContext(),R.layout.inner_widget);
        addView(root);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        btnCustomWidget = root.findViewById(R.id.btn_custom_widget);
        btnCustomWidget.setOnClickListener(this);
        // widgetUtils is assigned only here, so onVisibilityChanged does nothing before the first
        // attach; the attach loads the rows itself.
        widgetUtils = WidgetUtils.getInstance(getContext());
        layoutItemWidget = findViewById(R.id.layout_item_widget);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        loadItemWidget();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (nestedScrollView != null) {
            // The list jumps back to the top whenever window focus changes, on both gain and loss.
            // The null check covers calls before the first attach.
            nestedScrollView.scrollTo(0, 0);
        }
    }

    private void loadItemWidget() {
        widgetUtils.loadData();
        // The flag is set before the rows are built. onVisibilityChanged reloads only while
        // isSave() returns false.
        widgetUtils.setSave(true);
        // The old rows are removed first, so repeated loads replace the list instead of adding
        // duplicates.
        layoutItemWidget.removeAllViews();
        List<Widget> list = widgetUtils.getWidgetSelects();
        for (Widget widget : list) {
            final View view = widget.getView(this, getContext());
            if (view == null) {
                // A widget with no view is skipped; the widgets after it are still shown.
                continue;
            }
            // A fresh params object is made for each row: full width, wrapped height, and a margin
            // of 8 px on the sides and 4 px on top and bottom.
            LinearLayout.LayoutParams layoutItem = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutItem.setMargins(8, 4, 8, 4);
            layoutItemWidget.addView(view, layoutItem);
        }
    }

    @Override
    public void onSwipeTop() {
        if (notificationView != null) {
            notificationView.onSwipeTop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_custom_widget:

                // onSwipeTop is called first, then the activity starts.
                onSwipeTop();
                showLayoutCustomWidget();

                break;
            case R.id.btn_search:
                // In this case the search is started before onSwipeTop is called.
                search();
                onSwipeTop();


                break;
        }
    }

    public NotificationView notificationView;

    private void showLayoutCustomWidget() {

        CustomWidgetActivity.startActivity(getContext());
    }

    private void search() {
        try {
            Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
            // The query extra is an empty string.
            intent.putExtra(SearchManager.QUERY, "");
            // NEW_TASK is required to start an activity from a context that may not be an
            // Activity. Together with CLEAR_TASK, it clears any task the search activity already
            // has.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            // A failure to start, such as no app handling ACTION_WEB_SEARCH, is only logged.
            e.printStackTrace();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Reloads only when the saved flag is false, and not before the first attach.
        if (widgetUtils != null && !widgetUtils.isSave()) {
            loadItemWidget();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nothing is released here. The rows stay until the next attach, where loadItemWidget
        // clears them before rebuilding.
        super.onDetachedFromWindow();

    }
}
