/*
 * Shows a reorderable, deletable list of Apps entries in a row layout chosen by the caller. That
 * layout must contain im_delete, im_move, im_icon and tv_name, since the holder uses all four
 * without null checks. Row taps go to OnClick, and delete taps and drag-handle presses go to
 * OnStartDragListener. ItemTouchHelper moves and swipes change the held ArrayList and report it to
 * OnListChangeListener before the RecyclerView is notified. Each of the three listeners may be
 * null, and every use is guarded.
 */
package com.melnerix.notify.icontrol.xnoty.forios.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.helper.ImageHelperKt;
import com.melnerix.notify.icontrol.xnoty.forios.App;
import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.listener.applistener.ItemTouchHelperAdapter;
import com.melnerix.notify.icontrol.xnoty.forios.listener.applistener.ItemTouchHelperViewholder;
import com.melnerix.notify.icontrol.xnoty.forios.listener.applistener.OnClick;
import com.melnerix.notify.icontrol.xnoty.forios.listener.applistener.OnListChangeListener;
import com.melnerix.notify.icontrol.xnoty.forios.listener.applistener.OnStartDragListener;
import com.melnerix.notify.icontrol.xnoty.forios.model.Apps;

import java.util.ArrayList;
import java.util.Collections;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.DirectViewholder> implements ItemTouchHelperAdapter {
    private ArrayList<Apps> arrayList;
    private OnClick onClick;
    private OnListChangeListener mListChangedListener;
    private OnStartDragListener mDragStartListener;
    /**
     * The layout resource inflated for every row, so the same adapter can serve differently styled
     * lists.
     */
    private int layoutID;

    public AppsAdapter(ArrayList<Apps> arrayList, int layoutID, OnStartDragListener dragStartListener, OnListChangeListener listChangeListener, OnClick onClick) {
        this.arrayList = arrayList;
        mDragStartListener = dragStartListener;
        mListChangedListener = listChangeListener;
        this.onClick = onClick;
        this.layoutID = layoutID;
    }

    @Override
    public DirectViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutID, parent, false);
        DirectViewholder viewholder = new DirectViewholder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(DirectViewholder holder, int position) {
        holder.setData(arrayList.get(position));
        if (onClick != null) {
            // The click listener is attached only when the holder has a position at bind time and
            // an OnClick was given.
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again at tap time because the row may have been removed since
                        // binding, and the position would then be NO_POSITION.
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            // The tapped view is disabled for 200 ms to drop repeated taps. A
                            // second tap 100 ms after the first hits a disabled view and is
                            // ignored.
                            v.setEnabled(false);
                            onClick.onClick(v, arrayList.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                            // The Handler is created during click dispatch, so it uses the UI
                            // thread's looper and the view is re-enabled on the UI thread.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    v.setEnabled(true);
                                }
                            }, 200);
                        }
                    }
                });
            }
        }
        holder.im_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDragStartListener != null) {
                    // Deletion is handed to the listener entirely. The adapter removes nothing
                    // here; swipe removal goes through onItemDismiss.
                    mDragStartListener.onDelete(holder);
                }
            }
        });
        // Only ACTION_DOWN starts a drag. Returning true keeps the whole gesture on the handle,
        // away from the row's click listener.
        holder.im_move.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mDragStartListener != null) {
                        mDragStartListener.onStartDrag(holder);
                    }
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swaps only the two positions, e.g. 1 and 2 in [A,B,C] gives [A,C,B]. The listener then
        // sees the new order before the RecyclerView animates it.
        Collections.swap(arrayList, fromPosition, toPosition);
        if (mListChangedListener != null) {
            mListChangedListener.onNoteListChanged(arrayList);
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        // onDimiss runs before the removal, so the listener can still read the dismissed entry,
        // which remains in the list.
        if (mDragStartListener != null) {
            mDragStartListener.onDimiss(arrayList.get(position));
        }
        // Removed before both the list-change report and notifyItemRemoved, so both see the
        // shortened list.
        arrayList.remove(position);
        if (mListChangedListener != null) {
            mListChangedListener.onNoteListChanged(arrayList);
        }
        notifyItemRemoved(position);
    }

    public class DirectViewholder extends RecyclerView.ViewHolder implements ItemTouchHelperViewholder {
        public ImageView im_del;
        public ImageView im_move;
        public ImageView im_icon;
        public TextView tv_name;

        public DirectViewholder(View v) {
            super(v);
            im_del = v.findViewById(R.id.im_delete);
            im_move = v.findViewById(R.id.im_move);
            im_icon = v.findViewById(R.id.im_icon);
            tv_name = v.findViewById(R.id.tv_name);
            // Selecting the name lets it scroll when the layout uses marquee ellipsizing.
            tv_name.setSelected(true);
        }

        public void setData(Apps data) {
            // The icon is loaded through the shared image helper with the App.intance context
            // rather than the row's context.
            ImageHelperKt.loadGlide(im_icon, App.intance, data.icon, 0, 0);
            tv_name.setText(data.title);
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
