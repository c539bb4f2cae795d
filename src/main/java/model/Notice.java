package model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.model.Attachment;

/**
 * A notice as the view screens read it: title, registration date (yyyyMMdd), HTML content, "Y"
 * in newFlag for a new one, and its attachments. The list's app.model.Notice extends it.
 */
public class Notice implements Parcelable {

    public static final Creator<Notice> CREATOR = new Creator<Notice>() {

        @Override
        public Notice createFromParcel(Parcel in) {
            Notice p = new Notice();
            p.readFromParcel(in);
            return p;
        }

        @Override
        public Notice[] newArray(int size) {
            return new Notice[size];
        }
    };
    private String title;
    private String regDate;
    private String content;
    private String newFlag;
    private List<Attachment> attachments;

    protected void readFromParcel(Parcel in) {
        title = in.readString();
        regDate = in.readString();
        content = in.readString();
        newFlag = in.readString();
        attachments = in.createTypedArrayList(Attachment.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(regDate);
        dest.writeString(content);
        dest.writeString(newFlag);
        dest.writeTypedList(attachments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() { return title; }
    public String getRegDate() { return regDate; }
    public String getContent() { return content; }
    public String getNewFlag() { return newFlag; }
    public List<Attachment> getAttachments() { return attachments; }

    public void setTitle(String title) { this.title = title; }
    public void setRegDate(String regDate) { this.regDate = regDate; }
    public void setContent(String content) { this.content = content; }
    public void setNewFlag(String newFlag) { this.newFlag = newFlag; }
    public void setAttachments(List<Attachment> attachments) { this.attachments = attachments; }
}
