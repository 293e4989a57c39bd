/*
 * Carries one text message and its sending state: addressing, text, type, a scheduled flag, date
 * and time strings, and status fields filled in later through setters. The three constructors
 * share setVariables for the five common fields and differ in whether they also set an id, a type
 * or a scheduled flag. getTo strips an international prefix when read, while the stored value
 * stays as given. getType(boolean, int) derives a type label from its arguments without touching
 * the stored type.
 */
package mivaza.objects;

public class SMSMessage {

    private long id;
    private String from;
    private String to;
    private String message;
    private String type;
    private boolean scheduled;
    private String dateSent;
    private String timeSent;

    private boolean replyable = false;
    private String sendingStatus;
    private String deliveredStatus;
    private int delivered;

    public SMSMessage() {
    }

    public SMSMessage(long id, String from, String to, String message, String dateSent, String timeSent) {
        this.id = id;
        setVariables(from, to, message, dateSent, timeSent);
    }

    public SMSMessage(long id, String from, String to, String message, String type, String dateSent, String timeSent) {
        this.id = id;
        this.type = type;
        setVariables(from, to, message, dateSent, timeSent);
    }

    /**
     * No id is set here, so it stays 0 until setId is called.
     */
    public SMSMessage(String from, String to, String message, String type, boolean scheduled, String dateSent, String timeSent) {
        setVariables(from, to, message, dateSent, timeSent);
        this.type = type;
        this.scheduled = scheduled;
    }

    private void setVariables(String from, String to, String message, String dateSent, String timeSent) {
        this.from = from;
        this.to = to;
        this.message = message;
        this.dateSent = dateSent;
        this.timeSent = timeSent;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSendingStatus(String status) {
        this.sendingStatus = status;
    }

    public void setDeliveredStatus(String deliveredStatus) {
        this.deliveredStatus = deliveredStatus;
    }

    public void setDelivered(int delivered) {
        this.delivered = delivered;
    }

    public void setReplyable(boolean replyable) {
        this.replyable = replyable;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getId() {
        return this.id;
    }

    public String getFrom() {
        return this.from;
    }

    public String getTo() {
        // Strips one leading "+" or, failing that, one leading "00", so "+4412" and "004412" both
        // give "4412". Throws NullPointerException if to was never set, for example after the
        // no-argument constructor.
        if (to.startsWith("+")) {
            return to.substring(1);
        } else if (to.startsWith("00")) {
            return to.substring(2);
        }
        return to;
    }

    public String getMessage() {
        return this.message;
    }

    public String getType() {
        return this.type;
    }

    public boolean isScheduled() {
        return this.scheduled;
    }

    public boolean isReplyable() {
        return this.replyable;
    }

    public String getSendingStatus() {
        return this.sendingStatus;
    }

    public String getDeliveredStatus() {
        return deliveredStatus;
    }

    public String getDateSent() {
        return this.dateSent;
    }

    public String getTimeSent() {
        return this.timeSent;
    }

    public int getDelivered() {
        return this.delivered;
    }

    @Override
    public String toString() {
        return this.message;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * Ignores every field, including the stored type; the label comes only from the arguments.
     * Non-unicode text gives "SMS" for one part and "LongSMS" for more, and unicode gives
     * "unicode" or "longunicode". A count of 0 or 1 counts as a single part.
     */
    public String getType(boolean isUnicode, int count) {
        String type = "SMS";
        if (!isUnicode) {
            if (count > 1) {
                type = "LongSMS";
            }
        } else {
            type = "unicode";
            if (count > 1) {
                type = "longunicode";
            }
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }

    public void setDateSent(String dateSent) {
        this.dateSent = dateSent;
    }

    public void setTimeSent(String timeSent) {
        this.timeSent = timeSent;
    }
}
