package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A received push message. firstKey is the push id, secondKey the screen to open ("-1" for none)
 * and thirdKey the record on it ("-1" for none); date carries the push type, which is stored with
 * the message.
 */
public class PushMessage implements Parcelable {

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
    private final String firstKey;
    private final String date;
    private final String title;
    private final String message;
    private final String secondKey;
    private final String thirdKey;

    public PushMessage(String pushId, String pushType, String title, String message, String view, String viewSeq) {
        this.firstKey = pushId;
        this.date = pushType;
        this.title = title;
        this.message = message;
        this.secondKey = view;
        this.thirdKey = viewSeq;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstKey);
        dest.writeString(date);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(secondKey);
        dest.writeString(thirdKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFirstKey() { return firstKey; }
    public String getDate() { return date; }
    public String getTitle() { return title; }
    public String getMessage() { return message; }
    public String getSecondKey() { return secondKey; }
    public String getThirdKey() { return thirdKey; }
}
