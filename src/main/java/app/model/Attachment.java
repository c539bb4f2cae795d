/*
 * Carries one notice attachment between screens as a Parcelable of two strings, written and read
 * back in a fixed order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file attached to a notice: file name and server path below /yongmun (leading "/").
 */
public class Attachment implements Parcelable {

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {

        @Override
        public Attachment createFromParcel(Parcel in) {
            // Reads fields in exactly the order writeToParcel writes them. A new field must be
            // added at the same position in both, or later values shift.
            Attachment p = new Attachment();
            p.fileName = in.readString();
            p.path = in.readString();
            return p;
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
    private String fileName;
    private String path;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public String getFileName() { return fileName; }
    public String getPath() { return path; }

    public void setFileName(String fileName) { this.fileName = fileName; }
    public void setPath(String path) { this.path = path; }
}
