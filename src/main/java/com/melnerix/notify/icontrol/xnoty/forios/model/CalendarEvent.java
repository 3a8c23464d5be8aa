package com.melnerix.notify.icontrol.xnoty.forios.model;

/**
 * One calendar event as read from the calendar provider: id, title, start and end in epoch
 * milliseconds, the same two times formatted for display, and the description.
 */
public class CalendarEvent {
    private int id;
    private String name;
    private long startTime;
    private long endTime;
    private String startDate;
    private String endDate;
    private String description;

    public CalendarEvent(int id, String name, long startTime, long endTime, String startDate, String endDate, String description) {
        this.id = id;
        // The provider may give a null title; the list shows "(No title)" for an empty one.
        this.name = name == null ? "" : name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startDate = startDate;
        this.endDate = endDate;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDescription() {
        return description;
    }
}
