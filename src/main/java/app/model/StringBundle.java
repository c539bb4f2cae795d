/*
 * Holds farm identity and address, the manager, new, push and force-update Yn values, the latest
 * version value, a telephone number, a user id and a token as plain strings. Values are written
 * field by field through the setters and read through the getters, each of which returns one
 * field, mostly under a different name.
 */
package app.model;

/**
 * Holder of twelve strings, and it is not Parcelable. Every value starts null and is stored exactly
 * as given, without trimming or checks.
 * The setters and fields keep the server's key names; the getters say what the values are.
 */
public class StringBundle {

    private String position;
    private String state;
    private String remark;
    private String phone;
    private String zip;
    private String comment;
    private String fullName;
    private String address;
    private String company;
    private String website;
    private String userId;
    private String token;

    /**
     * Returns company, which setCompany fills; getFarmName() and getFarmNo() similarly return zip
     * and address.
     */
    public String getFarmAddress() {
        return company;
    }

    public String getFarmName() {
        return zip;
    }

    public String getFarmNo() {
        return address;
    }

    public String getManagerYn() {
        return position;
    }

    public String getTelephone() {
        return comment;
    }

    public String getNewYn() {
        return remark;
    }

    public String getPushYn() {
        return fullName;
    }

    public String getLatestVersion() {
        return website;
    }

    /**
     * Returns phone, not the telephone value; getTelephone() is the getter for comment.
     */
    public String getForceUpdateYn() {
        return phone;
    }

    /**
     * userId and token are the only getters here whose names match their fields.
     */
    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
