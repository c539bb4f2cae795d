/*
 * Moves fourteen strings through Android Parcels, described by the getters as job, registration,
 * authorship, status, place, people, telephone and period details. createFromParcel fills a new
 * instance through the setters, and writeToParcel writes the same fields back, mostly via those
 * getters. The two lists must therefore stay in step, position by position.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fourteen strings, parcelled as city, country, district, email, fax, alias, group, hobby,
 * identity, job, kind, language, mobile, nickname.
 * The setters and fields keep the server's key names; the getters say what the values are.
 */
public class ParcelWide implements Parcelable {

    /**
     * Android finds this factory by the field name CREATOR, so the name must stay as it is.
     */
    public static final Parcelable.Creator<ParcelWide> CREATOR = new Parcelable.Creator<ParcelWide>() {

        @Override
        public ParcelWide createFromParcel(Parcel in) {
            // Each readString takes the next string in sequence; the first goes to city, which
            // getJobNo() returns and writeToParcel writes first.
            ParcelWide p = new ParcelWide();
            p.setCity(in.readString());
            p.setCountry(in.readString());
            p.setDistrict(in.readString());
            p.setEmail(in.readString());
            p.setFax(in.readString());
            p.setAlias(in.readString());
            p.setGroup(in.readString());
            p.setHobby(in.readString());
            p.setIdentity(in.readString());
            p.setJob(in.readString());
            p.setKind(in.readString());
            p.setLanguage(in.readString());
            p.setMobile(in.readString());
            p.setNickname(in.readString());
            return p;
        }

        @Override
        public ParcelWide[] newArray(int size) {
            // Gives the framework an empty array of the requested size to fill.
            return new ParcelWide[size];
        }
    };
    private String city;
    private String hobby;
    private String country;
    private String district;
    private String fax;
    private String mobile;
    private String identity;
    private String email;
    private String group;
    private String nickname;
    private String alias;
    private String job;
    private String language;
    private String kind;

    /**
     * fax and identity have no getters, so slots five and nine are written straight from the
     * fields. Every other slot goes through a getter whose name differs from its field; for
     * example, getStatus() returns group, written seventh to match setGroup, the seventh read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getJobNo());
        dest.writeString(getTitle());
        dest.writeString(getRegName());
        dest.writeString(getRegDate());
        dest.writeString(fax);
        dest.writeString(getAuthorFarmNo());
        dest.writeString(getStatus());
        dest.writeString(getContents());
        dest.writeString(identity);
        dest.writeString(getPlace());
        dest.writeString(getWork());
        dest.writeString(getPeople());
        dest.writeString(getTelephone());
        // The last slot: getPeriod() returns nickname, which setNickname reads back.
        dest.writeString(getPeriod());
    }

    public String getContents() {
        return hobby;
    }

    public String getPeriod() {
        return nickname;
    }

    public String getStatus() {
        return group;
    }

    public String getWork() {
        return kind;
    }

    /**
     * Returns 0 since only strings are parcelled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getPeople() {
        return language;
    }

    public String getPlace() {
        return job;
    }

    public String getRegDate() {
        return email;
    }

    public String getAuthorFarmNo() {
        return alias;
    }

    public String getRegName() {
        return district;
    }

    public String getJobNo() {
        return city;
    }

    public String getTelephone() {
        return mobile;
    }

    public String getTitle() {
        return country;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCountry(String country) {
        this.country = country;
    }

}
