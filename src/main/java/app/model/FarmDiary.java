/*
 * Holds one diary entry of a crop item and moves it between screens as a Parcelable: seven strings
 * followed by the typed list of its photos, each photo parcelled by DiaryImage. Every field stays
 * as the text it was given; the shipment count is text too, so any parsing is up to the reader.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One diary entry of a crop item: work date (yyyyMMdd), contents, materials, where they were
 * bought, shipment count and photos.
 */
public class FarmDiary implements Parcelable {

    public static final Creator<FarmDiary> CREATOR = new Creator<FarmDiary>() {

        @Override
        public FarmDiary createFromParcel(Parcel in) {
            // Reads mirror writeToParcel one for one, ending with the photo list; any change to
            // one order must be made to the other.
            FarmDiary p = new FarmDiary();
            p.diaryId = in.readString();
            p.workDate = in.readString();
            p.contents = in.readString();
            p.materialsInfo = in.readString();
            p.materialsPurpose = in.readString();
            p.whereToBuy = in.readString();
            p.shipmentCount = in.readString();
            // createTypedArrayList rebuilds each photo with DiaryImage.CREATOR. A null list comes
            // back null, while an empty list comes back empty.
            p.images = in.createTypedArrayList(DiaryImage.CREATOR);
            return p;
        }

        @Override
        public FarmDiary[] newArray(int size) {
            return new FarmDiary[size];
        }
    };
    private String diaryId;
    private String workDate;
    private String contents;
    private String materialsInfo;
    private String materialsPurpose;
    private String whereToBuy;
    private String shipmentCount;
    private List<DiaryImage> images;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(diaryId);
        dest.writeString(workDate);
        dest.writeString(contents);
        dest.writeString(materialsInfo);
        dest.writeString(materialsPurpose);
        dest.writeString(whereToBuy);
        dest.writeString(shipmentCount);
        // writeTypedList writes the count, or -1 for null, then each photo through its own
        // writeToParcel.
        dest.writeTypedList(images);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDiaryId() { return diaryId; }
    public String getWorkDate() { return workDate; }
    public String getContents() { return contents; }
    public String getMaterialsInfo() { return materialsInfo; }
    public String getMaterialsPurpose() { return materialsPurpose; }
    public String getWhereToBuy() { return whereToBuy; }
    public String getShipmentCount() { return shipmentCount; }
    public List<DiaryImage> getImages() { return images; }

    public void setDiaryId(String diaryId) { this.diaryId = diaryId; }
    /**
     * workDate is yyyyMMdd; HashUtils.insertSeparators can format it for display, for example with
     * "." between the parts.
     */
    public void setWorkDate(String workDate) { this.workDate = workDate; }
    public void setContents(String contents) { this.contents = contents; }
    public void setMaterialsInfo(String materialsInfo) { this.materialsInfo = materialsInfo; }
    public void setMaterialsPurpose(String materialsPurpose) { this.materialsPurpose = materialsPurpose; }
    public void setWhereToBuy(String whereToBuy) { this.whereToBuy = whereToBuy; }
    public void setShipmentCount(String shipmentCount) { this.shipmentCount = shipmentCount; }
    public void setImages(List<DiaryImage> images) { this.images = images; }
}
