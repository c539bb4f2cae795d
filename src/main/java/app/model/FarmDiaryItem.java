package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a crop item's diary list.
 */
public class FarmDiaryItem implements Parcelable {

    public static final Creator<FarmDiaryItem> CREATOR = new Creator<FarmDiaryItem>() {

        @Override
        public FarmDiaryItem createFromParcel(Parcel in) {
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(diaryId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDiaryId() { return diaryId; }

    public void setDiaryId(String diaryId) { this.diaryId = diaryId; }
}
