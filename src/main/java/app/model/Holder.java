/*
 * Mutable message record holding a type, message text, int id, date, timestamp and int visible
 * value. It is filled through the two-argument constructor or one field at a time through the
 * setters, and nothing is checked, so each value is kept exactly as passed.
 */
package app.model;

public class Holder {

    private String type;
    private int id;
    private String date;
    private String message;
    private String timestamp;
    private int visible;

    /**
     * Leaves all six fields at their defaults, for callers that fill the record one setter at a
     * time.
     */
    public Holder() {
    }

    /**
     * Only message and type are set here. id and visible start at 0, and date and timestamp start
     * null.
     */
    public Holder(String message, String type) {
        this.message = message;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getVisible() {
        return visible;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
