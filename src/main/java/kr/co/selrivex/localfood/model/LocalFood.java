package kr.co.selrivex.localfood.model;

import android.app.Application;

import app.storage.ConfigStore;

import app.model.Settings;
import app.model.ShipmentPlan;
import app.model.StringBundle;

import java.util.ArrayList;

/**
 * App-wide state: credentials, session, user settings, shipment plans, and three keys whose unset
 * value is "-1".
 */
public class LocalFood extends Application {
    private String farmNo;
    private String farmPassword;

    private StringBundle session;

    private Settings userInfo;

    private ArrayList<ShipmentPlan> shipments;

    private String firstKey;
    private String secondKey;
    private String thirdKey;

    /**
     * The keys get "-1", the same value the setters substitute for null. After reset or a setter
     * call, the getters never return null.
     */
    public void reset() {
        session = new StringBundle();
        farmNo = null;

        farmPassword = null;

        firstKey = "-1";
        secondKey = "-1";
        thirdKey = "-1";
    }

    public void saveCredentials(String farmNo, String farmPassword) {
        this.farmNo = farmNo;
        this.farmPassword = farmPassword;
    }

    public void logout() {
        // Clears the stored credentials and turns off auto login. Session, settings and keys are
        // left as they are.
        ConfigStore.putValue(this, "autoLogin", "N");
        ConfigStore.deleteValue(this, "farmNo");
        ConfigStore.deleteValue(this, "farmPassword");
        farmNo = null;
        farmPassword = null;
    }

    public void setShipments(ArrayList<ShipmentPlan> shipments) {
        if(this.shipments == null) {
            this.shipments = new ArrayList<ShipmentPlan>();
        }
        if(this.shipments != shipments) {
            this.shipments.clear();
        }
        // The field now refers to the caller's list itself, null included. The list held before is
        // cleared and dropped, unless the caller passed that same list back.
        this.shipments = shipments;
    }

    public String getFarmNo() { return farmNo; }

    public StringBundle getSession() { return session; }

    public Settings getUserInfo() {
        return userInfo;
    }

    public ArrayList<ShipmentPlan> getShipments() { return shipments; }

    public String getFirstKey() {
        return firstKey;
    }

    public String getSecondKey() {
        return secondKey;
    }

    public String getThirdKey() {
        return thirdKey;
    }

    public boolean isLoggedIn() {
        // Both fields must be set. logout and reset clear both of them.
        return (farmNo != null && farmPassword != null);
    }

    public void setSession(StringBundle session) {
        this.session = session;
    }

    public void setUserInfo(Settings userInfo) {
        this.userInfo = userInfo;
    }

    public void setFirstKey(String firstKey) {
        this.firstKey = (firstKey == null) ? "-1" : firstKey;
    }

    public void setSecondKey(String secondKey) {
        this.secondKey = (secondKey == null) ? "-1" : secondKey;
    }

    public void setThirdKey(String thirdKey) {
        this.thirdKey = (thirdKey == null) ? "-1" : thirdKey;
    }
}
