/*
 * Shows each Widget as its own view inside a row container. bindData asks the widget for that view
 * through getView, passing the IControlSwipeUp given at construction and the row's context. It
 * then adds the view at full width into layout_view. Rows are recycled, so the container is
 * emptied before each new view goes in.
 */
package com.melnerix.notify.icontrol.xnoty.forios.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.interf.IControlSwipeUp;
import com.melnerix.notify.icontrol.xnoty.forios.model.Widget;

import java.util.List;

public class AdapterWidgetView extends RecyclerView.Adapter<AdapterWidgetView.ItemViewHolder> {

    /**
     * Passed to every Widget.getView call so the created views can reach this host.
     */
    private IControlSwipeUp widgetView;
    private List<Widget> widgetList;

    public AdapterWidgetView(IControlSwipeUp widgetView, List<Widget> widgetList) {
        this.widgetView = widgetView;
        this.widgetList = widgetList;
    }

    public void setWidgetList(List<Widget> widgetList) {
        this.widgetList = widgetList;
        notifyDataSetChanged();
    }

    @Override
    public AdapterWidgetView.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget_view, parent, false));
    }

    @Override
    public void onBindViewHolder(AdapterWidgetView.ItemViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return widgetList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layoutView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            layoutView = itemView.findViewById(R.id.layout_view);
        }

        public void bindData(int position) {
            // Without this, a recycled row would keep the previous widget's view and stack the new
            // one under it.
            layoutView.removeAllViews();
            Widget widget = widgetList.get(position);
            View view = widget.getView(widgetView, itemView.getContext());
            // These padding values are raw pixels, not dp, so the visual gap changes with screen
            // density.
            itemView.setPadding(16, 8, 16, 8);
            // getView may return null. The row then stays empty but keeps its padding.
            if (view != null) {
                layoutView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
