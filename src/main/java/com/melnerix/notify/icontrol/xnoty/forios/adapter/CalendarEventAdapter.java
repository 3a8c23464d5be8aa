/*
 * Shows a list of calendar events and opens the tapped event in a calendar app. The adapter keeps
 * the list it was given, not a copy, so a caller that changes the list must notify the adapter.
 * Each row shows the name, or (No title) when the name is empty, then the end date and the
 * description. A tap launches an ACTION_VIEW intent for the event's content URI with its start and
 * end times, then calls the optional ICalendarEventAdapter listener.
 */
package com.melnerix.notify.icontrol.xnoty.forios.adapter;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.model.CalendarEvent;

import java.util.List;

public class CalendarEventAdapter extends RecyclerView.Adapter<CalendarEventAdapter.ItemHolder> {
    private List<CalendarEvent> calendarEventList;
    private ICalendarEventAdapter iCalendarEventAdapter;

    public CalendarEventAdapter(List<CalendarEvent> calendarEventList) {
        this.calendarEventList = calendarEventList;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_event, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return calendarEventList.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvDate, tvDes;

        public ItemHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvDes = itemView.findViewById(R.id.tv_descreption);
            tvName = itemView.findViewById(R.id.tv_name);
        }

        public void bindData(int position) {
            final CalendarEvent calendarEvent = calendarEventList.get(position);
            if (calendarEvent.getName().equals("")) {
                tvName.setText("(No title)");
            } else {
                tvName.setText(calendarEvent.getName());
            }
            tvDate.setText(calendarEvent.getEndDate());
            tvDes.setText(calendarEvent.getDescription());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Appends the event id to the events content URI, so id 42 addresses that
                    // single event row.
                    Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, calendarEvent.getId());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendarEvent.getStartTime());
                    intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendarEvent.getEndTime());
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the item's context is
                    // not an Activity; with CLEAR_TASK the viewer starts in a fresh task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    itemView.getContext().startActivity(intent);
                    // The listener is optional and set through setiCalendarEventAdapter; it runs
                    // only after the intent has been sent.
                    if (iCalendarEventAdapter != null) {
                        iCalendarEventAdapter.onSwipeTop();
                    }
                }
            });

        }
    }

    public void setiCalendarEventAdapter(ICalendarEventAdapter iCalendarEventAdapter) {
        this.iCalendarEventAdapter = iCalendarEventAdapter;
    }

    /**
     * Callback fired after a row tap has launched the event view.
     */
    public interface ICalendarEventAdapter {
        void onSwipeTop();
    }
}
