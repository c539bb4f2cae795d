/*
 * Holds one row of the diary list and is Parcelable. Only what writeToParcel writes crosses a
 * parcel, and CREATOR reads it back in the same order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a crop item's diary list: id, work date (yyyyMMdd) and contents.
 */
public class FarmDiaryItem implements Parcelable {

    public static final Creator<FarmDiaryItem> CREATOR = new Creator<FarmDiaryItem>() {

        @Override
        public FarmDiaryItem createFromParcel(Parcel in) {
            // createFromParcel must consume exactly the values writeToParcel produced, in order,
            // or the reader falls out of step with the parcel.
            FarmDiaryItem p = new FarmDiaryItem();
            p.diaryId = in.readString();
            return p;
        }

        @Override
        public FarmDiaryItem[] newArray(int size) {
            return new FarmDiaryItem[size];
        }
    };
    private String diaryId;
    private String workDate;
    private String contents;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(diaryId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDiaryId() { return diaryId; }
    public String getWorkDate() { return workDate; }
    public String getContents() { return contents; }

    public void setDiaryId(String diaryId) { this.diaryId = diaryId; }
    /**
     * workDate is yyyyMMdd, as in FarmDiary.
     */
    public void setWorkDate(String workDate) { this.workDate = workDate; }
    public void setContents(String contents) { this.contents = contents; }
}
