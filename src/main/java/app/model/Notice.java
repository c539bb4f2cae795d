package app.model;

import android.os.Parcel;

/**
 * A notice of the list: model.Notice plus its id and sequence. It has its own CREATOR so that an
 * unparcelled copy is again an app.model.Notice.
 */
public class Notice extends model.Notice {

    public static final Creator<Notice> CREATOR = new Creator<Notice>() {

        @Override
        public Notice createFromParcel(Parcel in) {
            Notice p = new Notice();
            p.readFromParcel(in);
            p.noticeId = in.readString();
            p.noticeSeq = in.readString();
            return p;
        }

        @Override
        public Notice[] newArray(int size) {
            return new Notice[size];
        }
    };
    private String noticeId;
    private String noticeSeq;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(noticeId);
        dest.writeString(noticeSeq);
    }

    public String getNoticeId() { return noticeId; }
    public String getNoticeSeq() { return noticeSeq; }

    public void setNoticeId(String noticeId) { this.noticeId = noticeId; }
    public void setNoticeSeq(String noticeSeq) { this.noticeSeq = noticeSeq; }
}
