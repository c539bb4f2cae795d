/*
 * Carries dates, areas, shapes, shipping plans, contract details and two certificates with their
 * validity ranges, as the getters name them, through Android Parcels. Values come in through the
 * setters, either from a caller or from CREATOR, and go out through the getters, each returning
 * one differently named field. writeToParcel and createFromParcel share one field sequence, so a
 * getter's position in writeToParcel must match its field's setter position in createFromParcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Seventeen strings, parcelled in the order createFromParcel reads them. The order the fields are
 * declared in is unrelated.
 * The setters and fields keep the server's key names; the getters say what each value is.
 */
public class ParcelLarge implements Parcelable {

    /**
     * Android finds this factory by the name CREATOR; each call builds a fresh instance and fills
     * it setter by setter.
     */
    public static final Parcelable.Creator<ParcelLarge> CREATOR = new Parcelable.Creator<ParcelLarge>() {

        @Override
        public ParcelLarge createFromParcel(Parcel in) {
            ParcelLarge p = new ParcelLarge();
            // The first value read goes to accountName, which getCultStartDate() returns and
            // writeToParcel writes first, so the pairing holds end to end.
            p.setAccountName(in.readString());
            p.setAccountId(in.readString());
            p.setCompany(in.readString());
            p.setDepartment(in.readString());
            p.setEmployer(in.readString());
            p.setManager(in.readString());
            // The seventh slot is project, exposed as getExpectedShipEnd(); writeToParcel writes
            // that field directly rather than through the getter.
            p.setProject(in.readString());
            p.setTeam(in.readString());
            p.setLocation(in.readString());
            p.setTimezone(in.readString());
            p.setLocale(in.readString());
            p.setCurrency(in.readString());
            p.setPostalCode(in.readString());
            p.setStreetAddress(in.readString());
            p.setRegion(in.readString());
            p.setMailbox(in.readString());
            p.setNotes(in.readString());
            return p;
        }

        @Override
        public ParcelLarge[] newArray(int size) {
            // Creates an empty array for the framework to fill with unparcelled instances.
            return new ParcelLarge[size];
        }
    };
    private String department;
    private String currency;
    private String accountName;
    private String mailbox;
    private String location;
    private String manager;
    private String streetAddress;
    private String company;
    private String region;
    private String notes;
    private String postalCode;
    private String employer;
    private String team;
    private String locale;
    private String timezone;
    private String project;
    private String accountId;

    /**
     * Writes each string at the slot where createFromParcel calls the matching setter. For
     * example, getContractYn() returns timezone and is written tenth, and the tenth read calls
     * setTimezone. Any reordering here must be mirrored there, or every later string shifts by
     * one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getCultStartDate());
        dest.writeString(getCultEndDate());
        dest.writeString(getCultArea());
        dest.writeString(getCultShape());
        dest.writeString(getSowDate());
        dest.writeString(getExpectedShipStart());
        dest.writeString(project);
        dest.writeString(getExpectedShipQty());
        dest.writeString(getShipCycle());
        dest.writeString(getContractYn());
        dest.writeString(getContractDate());
        dest.writeString(getEcoCertNo());
        dest.writeString(getEcoCertValidFrom());
        dest.writeString(getEcoCertValidTo());
        dest.writeString(getLocalFoodCertNo());
        dest.writeString(getLocalFoodCertValidFrom());
        dest.writeString(getLocalFoodCertValidTo());
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public void setProject(String project) {
        this.project = project;
    }

    /**
     * Returns the field filled by setProject; like every getter here, its name differs from the
     * field it reads.
     */
    public String getExpectedShipEnd() {
        return project;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public String getContractDate() {
        return locale;
    }

    public String getContractYn() {
        return timezone;
    }

    public String getCultArea() {
        return company;
    }

    public String getCultShape() {
        return department;
    }

    public String getEcoCertValidFrom() {
        return postalCode;
    }

    public String getEcoCertNo() {
        return currency;
    }

    public String getEcoCertValidTo() {
        return streetAddress;
    }

    public String getExpectedShipQty() {
        return team;
    }

    public String getCultStartDate() {
        return accountName;
    }

    public String getCultEndDate() {
        return accountId;
    }

    /**
     * Returns 0: only strings are parcelled, so there are no file descriptors to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getLocalFoodCertValidFrom() {
        return mailbox;
    }

    public String getLocalFoodCertNo() {
        return region;
    }

    public String getLocalFoodCertValidTo() {
        return notes;
    }

    public String getShipCycle() {
        return location;
    }

    public String getExpectedShipStart() {
        return manager;
    }

    public String getSowDate() {
        return employer;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
