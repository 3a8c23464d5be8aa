/*
 * Shows a reorderable, deletable list of Widget entries, each row with an icon loaded by Glide
 * from the widget's icon string and its title. onBindViewHolder wires the row tap, the delete icon
 * and the drag handle to an IAdapterWidget callback set through setiAdapterWidget. Drag and swipe
 * arrive through the ItemTouchHelperAdapter methods onItemMove and onItemDismiss. These change the
 * held list in place, report it to the callback, then notify the RecyclerView.
 */
package com.melnerix.notify.icontrol.xnoty.forios.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.listener.applistener.ItemTouchHelperAdapter;
import com.melnerix.notify.icontrol.xnoty.forios.listener.applistener.ItemTouchHelperViewholder;
import com.melnerix.notify.icontrol.xnoty.forios.model.Widget;

import java.util.Collections;
import java.util.List;

public class AdapterWidget extends RecyclerView.Adapter<AdapterWidget.ItemViewholder> implements ItemTouchHelperAdapter {
    /**
     * Held by reference, not copied, so swaps and removals below also change the caller's list.
     */
    private List<Widget> widgets;
    private IAdapterWidget iAdapterWidget;

    public AdapterWidget(List<Widget> widgets) {
        this.widgets = widgets;
    }

    /**
     * Replaces the whole list and redraws every row, with no per-item animation.
     */
    public void setWidgets(List<Widget> widgets) {
        this.widgets = widgets;
        notifyDataSetChanged();
    }

    @Override
    public AdapterWidget.ItemViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        return new AdapterWidget.ItemViewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget_data, parent, false));
    }

    @Override
    public void onBindViewHolder(AdapterWidget.ItemViewholder holder, int position) {
        // Holders are recycled, so the listeners are set again on every bind and replace the ones
        // from the previous item.
        holder.bindData(position);
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position when the tap happens, not the bound position, so
                    // the tap still picks the right entry after drags have moved rows since
                    // binding.
                    iAdapterWidget.onClick(widgets.get(holder.getAdapterPosition()));
                }
            });
        }

        holder.im_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iAdapterWidget.onDelete(widgets.get(holder.getAdapterPosition()));
            }
        });

        // Only ACTION_DOWN starts a drag. Returning true makes the handle keep the whole gesture,
        // so it does not reach the row's click listener.
        holder.im_move.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iAdapterWidget.onStartDrag(holder);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return widgets.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swaps just the two entries. Moving 0 to 2 in [A,B,C] gives [C,B,A], so a longer drag
        // keeps the intended order only if moves arrive one step at a time.
        Collections.swap(widgets, fromPosition, toPosition);
        // The callback runs before the RecyclerView is notified, so it already sees the swapped
        // order.
        if (iAdapterWidget != null) {
            iAdapterWidget.onNoteListChangedMove(widgets);
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        // The entry is removed before notifyItemRemoved, so getItemCount already matches the count
        // the RecyclerView expects after the notification.
        widgets.remove(position);
        if (iAdapterWidget != null) {
            iAdapterWidget.onNoteListChanged(widgets);
        }
        notifyItemRemoved(position);
    }

    public void setiAdapterWidget(IAdapterWidget iAdapterWidget) {
        this.iAdapterWidget = iAdapterWidget;
    }

    /**
     * Host callbacks: onNoteListChangedMove reports reorders, onNoteListChanged reports swipe
     * removals, and onDelete reports delete taps without removing anything here.
     */
    public interface IAdapterWidget {
        void onSwipeTop();

        void onStartSwipe(ItemViewholder itemViewholder);

        void onClick(Widget widget);

        void onStartDrag(ItemViewholder itemViewholder);

        void onNoteListChangedMove(List<Widget> widgets);

        void onNoteListChanged(List<Widget> widgets);

        void onDelete(Widget widget);
    }

    public class ItemViewholder extends RecyclerView.ViewHolder implements ItemTouchHelperViewholder {
        public ImageView im_del;
        public ImageView im_move;
        public ImageView im_icon;
        public TextView tv_name;

        public ItemViewholder(View itemView) {
            super(itemView);
            im_del = itemView.findViewById(R.id.im_delete);
            im_move = itemView.findViewById(R.id.im_move);
            im_icon = itemView.findViewById(R.id.im_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            // Selecting the title lets it scroll when the layout uses marquee ellipsizing.
            tv_name.setSelected(true);
            // item_widget_data is shared with AdapterWidtgetIcon. This list shows the move and
            // delete controls and hides the add button.
            im_move.setVisibility(View.VISIBLE);
            im_del.setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.im_add).setVisibility(View.GONE);
        }

        public void bindData(int position) {
            Widget widget = widgets.get(position);
            // The icon string is parsed as a Uri and loaded into im_icon by Glide.
            Glide.with(itemView.getContext()).load(Uri.parse(widget.getIcon())).into(im_icon);
            tv_name.setText(widget.getTitle());
        }

        /**
         * Left empty: rows get no visual change when a drag starts or ends.
         */
        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }

}
