/*
 * Carries one diary photo reference between screens as a Parcelable pair of strings, id first and
 * path second.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo of a diary entry: id and server path (leading "/").
 */
public class DiaryImage implements Parcelable {

    public static final Creator<DiaryImage> CREATOR = new Creator<DiaryImage>() {

        @Override
        public DiaryImage createFromParcel(Parcel in) {
            // Must read in the same order writeToParcel writes. Swapping the two reads would
            // silently exchange id and path, since both are strings.
            DiaryImage p = new DiaryImage();
            p.imageId = in.readString();
            p.imagePath = in.readString();
            return p;
        }

        @Override
        public DiaryImage[] newArray(int size) {
            return new DiaryImage[size];
        }
    };
    private String imageId;
    private String imagePath;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageId);
        dest.writeString(imagePath);
    }

    @Override
    public int describeContents() {
        // No file descriptors are parcelled, so there are no content flags.
        return 0;
    }

    public String getImageId() { return imageId; }
    public String getImagePath() { return imagePath; }

    public void setImageId(String imageId) { this.imageId = imageId; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
}
