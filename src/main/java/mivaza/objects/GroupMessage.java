/*
 * Carries one group send: the constructor fixes recipients, text, schedule and the unicode and
 * scheduled flags, while id, date and time stay unset (0 and null) until their setters run, as
 * GroupSentPanelController does after rebuilding a send from a table row. Of all the fields, only
 * from, id, date, time and replyable can change after construction.
 */
package mivaza.objects;

import java.util.Date;

/**
 * One message sent to a group or an imported list. Date and time are the moment of sending, or
 * the scheduled ones for a scheduled send.
 */
public class GroupMessage {

    private long id;
    private String from;
    private String to;
    private String message;
    private String date;
    private String time;
    /**
     * When GroupSentPanelController builds the send, this and scheduledTime are the same parsed
     * Date holding both day and time, and both are null for an unscheduled send.
     */
    private Date scheduledDate;
    private Date scheduledTime;
    private boolean unicode;
    private boolean scheduled;
    /**
     * Only setReplyable changes this; the constructor leaves it false.
     */
    private boolean replyable = false;

    public GroupMessage(String from, String to, String message, Date scheduledDate, Date scheduledTime, boolean unicode, boolean scheduled) {
        this.from = from;
        this.to = to;
        this.message = message;
        this.scheduledDate = scheduledDate;
        this.scheduledTime = scheduledTime;
        this.unicode = unicode;
        this.scheduled = scheduled;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Date getScheduledDate() {
        return scheduledDate;
    }

    public Date getScheduledTime() {
        return scheduledTime;
    }

    public boolean isUnicode() {
        return unicode;
    }

    public boolean isScheduled() {
        return scheduled;
    }

    public boolean isReplyable() {
        return replyable;
    }

    public void setReplyable(boolean replyable) {
        this.replyable = replyable;
    }
}
