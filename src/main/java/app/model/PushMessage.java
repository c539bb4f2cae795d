/*
 * Carries one push message as six strings that cannot change, and lets Android pass it between
 * components through a Parcel. writeToParcel writes the fields in a fixed order, and CREATOR reads
 * them back in that same order through the constructor. Any field that is added or moved must
 * change in both places together.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A received push message: its id, its type (stored with the message), title, text, the screen
 * to open (view, "-1" for none) and the record on it (viewSeq, "-1" for none).
 */
public class PushMessage implements Parcelable {

    /**
     * Java evaluates arguments left to right, so the six readString calls fill pushId, pushType,
     * title, message, view and viewSeq in the order writeToParcel wrote them.
     */
    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {

        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString());
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };
    /**
     * All fields are final and set only in the constructor, so an instance never changes after it
     * is built or unparceled.
     */
    private final String pushId;
    private final String pushType;
    private final String title;
    private final String message;
    private final String view;
    private final String viewSeq;

    public PushMessage(String pushId, String pushType, String title, String message, String view, String viewSeq) {
        this.pushId = pushId;
        this.pushType = pushType;
        this.title = title;
        this.message = message;
        this.view = view;
        this.viewSeq = viewSeq;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pushId);
        dest.writeString(pushType);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(view);
        dest.writeString(viewSeq);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPushId() { return pushId; }
    public String getPushType() { return pushType; }
    public String getTitle() { return title; }
    public String getMessage() { return message; }
    public String getView() { return view; }
    public String getViewSeq() { return viewSeq; }
}
