/*
 * Carries one notice with its attachments as a Parcelable: six strings in a fixed order, then the
 * attachment list, each entry parcelled by Attachment itself.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A notice: id, sequence, title, registration date (yyyyMMdd), HTML content, "Y" in newFlag for a
 * new one, and its attachments.
 */
public class Notice implements Parcelable {

    public static final Creator<Notice> CREATOR = new Creator<Notice>() {

        @Override
        public Notice createFromParcel(Parcel in) {
            // Reads mirror writeToParcel one for one; adding or reordering a field means changing
            // both in the same way.
            Notice p = new Notice();
            p.noticeId = in.readString();
            p.noticeSeq = in.readString();
            p.title = in.readString();
            p.regDate = in.readString();
            p.content = in.readString();
            p.newFlag = in.readString();
            // A null attachment list comes back null and an empty one comes back empty, so callers
            // must handle both.
            p.attachments = in.createTypedArrayList(Attachment.CREATOR);
            return p;
        }

        @Override
        public Notice[] newArray(int size) {
            return new Notice[size];
        }
    };

    private String noticeId;
    private String noticeSeq;
    private String title;
    private String regDate;
    private String content;
    private String newFlag;
    private List<Attachment> attachments;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(noticeId);
        dest.writeString(noticeSeq);
        dest.writeString(title);
        dest.writeString(regDate);
        dest.writeString(content);
        dest.writeString(newFlag);
        // writeTypedList writes the count, or -1 for null, then each attachment through its own
        // writeToParcel.
        dest.writeTypedList(attachments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getNoticeId() { return noticeId; }
    public String getNoticeSeq() { return noticeSeq; }
    public String getTitle() { return title; }
    public String getRegDate() { return regDate; }
    public String getContent() { return content; }
    public String getNewFlag() { return newFlag; }
    public List<Attachment> getAttachments() { return attachments; }

    public void setNoticeId(String noticeId) { this.noticeId = noticeId; }
    public void setNoticeSeq(String noticeSeq) { this.noticeSeq = noticeSeq; }
    public void setTitle(String title) { this.title = title; }
    /**
     * regDate is yyyyMMdd; HashUtils.insertSeparators returns it unchanged if it is not eight
     * characters long.
     */
    public void setRegDate(String regDate) { this.regDate = regDate; }
    public void setContent(String content) { this.content = content; }
    public void setNewFlag(String newFlag) { this.newFlag = newFlag; }
    public void setAttachments(List<Attachment> attachments) { this.attachments = attachments; }
}
