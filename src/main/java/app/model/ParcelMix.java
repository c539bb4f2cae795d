/*
 * Record of three strings and three ints that round-trips through an Android Parcel. It has no
 * getters, so its values are only set and parcelled.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelMix implements Parcelable {

    public static final Parcelable.Creator<ParcelMix> CREATOR = new Parcelable.Creator<ParcelMix>() {

        @Override
        public ParcelMix createFromParcel(Parcel in) {
            // Reads alternate between strings and ints in the order name, count, code, score,
            // rank, note, and writeToParcel must write the same types in the same order. Reading
            // an int where a string was written misaligns everything after it.
            ParcelMix p = new ParcelMix();
            p.setName(in.readString());
            p.setCount(in.readInt());
            p.setCode(in.readString());
            p.setScore(in.readInt());
            p.setRank(in.readInt());
            p.setNote(in.readString());
            return p;
        }

        @Override
        public ParcelMix[] newArray(int size) {
            return new ParcelMix[size];
        }
    };
    private int score;
    private String name;
    private String note;
    private String code;
    private int count;
    private int rank;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(count);
        dest.writeString(code);
        dest.writeInt(score);
        dest.writeInt(rank);
        dest.writeString(note);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Returns 0 since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
