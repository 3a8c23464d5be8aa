/*
 * Lists widgets to choose from, each row showing an icon and title from the item_widget_data
 * layout. A row tap reports that widget through IAdapterWidtgetIcon.selectedWidget. The list size
 * and each bound title are logged through UtilLog.
 */
package com.melnerix.notify.icontrol.xnoty.forios.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.model.Widget;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilLog;

import java.util.List;

public class AdapterWidtgetIcon extends RecyclerView.Adapter<AdapterWidtgetIcon.ItemViewholder> {
    private List<Widget> widgetList;
    private IAdapterWidtgetIcon iAdapterWidtgetIcon;

    public AdapterWidtgetIcon(List<Widget> widgetList) {
        // size() is called here, so the list must be non-null at construction.
        UtilLog.log("AdapterWidtgetIcon " + widgetList.size());
        this.widgetList = widgetList;
    }

    public void setWidgetList(List<Widget> widgetList) {
        this.widgetList = widgetList;
        notifyDataSetChanged();
    }

    @Override
    public AdapterWidtgetIcon.ItemViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdapterWidtgetIcon.ItemViewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget_data, parent, false));
    }

    @Override
    public void onBindViewHolder(AdapterWidtgetIcon.ItemViewholder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return widgetList.size();
    }

    /**
     * The listener may stay unset. Taps are then ignored, because of the null check in bindData.
     */
    public void setiAdapterWidtgetIcon(IAdapterWidtgetIcon iAdapterWidtgetIcon) {
        this.iAdapterWidtgetIcon = iAdapterWidtgetIcon;
    }

    public interface IAdapterWidtgetIcon {
        void selectedWidget(Widget widget);
    }

    public class ItemViewholder extends RecyclerView.ViewHolder {
        private ImageView btnIcon, btnAdd;
        private TextView tvName;

        public ItemViewholder(View itemView) {
            super(itemView);
            btnIcon = itemView.findViewById(R.id.im_icon);
            btnAdd = itemView.findViewById(R.id.im_add);
            tvName = itemView.findViewById(R.id.tv_name);
        }

        public void bindData(int position) {
            Widget widget = widgetList.get(position);
            UtilLog.log("bindData: " + widget.getTitle());
            // The icon string is parsed as a Uri and loaded asynchronously by Glide.
            Glide.with(itemView.getContext()).load(Uri.parse(widget.getIcon())).into(btnIcon);
            tvName.setText(widget.getTitle());
            // The listener captures the bound Widget object, not its position, so it reports the
            // right entry until the row is rebound. Rebinding replaces it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iAdapterWidtgetIcon != null) {
                        iAdapterWidtgetIcon.selectedWidget(widget);
                    }
                }
            });
        }
    }
}
