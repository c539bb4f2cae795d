/*
 * Holds the logged-in farm's credentials, session, settings, shipment plans and push fields for
 * the whole process. Credentials live in memory only: saveCredentials sets them, isLoggedIn needs
 * both, and logout clears them together with the stored copies and the auto-login flag. reset
 * empties the session and clears the credentials and push fields in memory without touching stored
 * values, and the push setters turn null into "-1".
 */
package kr.co.selrivex.localfood.model;

import android.app.Application;

import app.storage.ConfigStore;

import app.model.Settings;
import app.model.ShipmentPlan;
import app.model.StringBundle;

import java.util.ArrayList;

/**
 * App-wide state: credentials, session, user settings, shipment plans, and the push id, screen and
 * record of an opened push, whose unset value is "-1".
 */
public class LocalFood extends Application {
    private String farmNo;
    private String farmPassword;

    private StringBundle session;

    private Settings userInfo;

    private ArrayList<ShipmentPlan> shipments;

    private String pushId;
    private String pushView;
    private String pushViewSeq;

    /**
     * The session becomes an empty bundle rather than null, so getSession stays usable afterwards;
     * settings and shipments are kept.
     */
    public void reset() {
        session = new StringBundle();
        farmNo = null;

        farmPassword = null;

        pushId = "-1";
        pushView = "-1";
        pushViewSeq = "-1";
    }

    public void saveCredentials(String farmNo, String farmPassword) {
        this.farmNo = farmNo;
        this.farmPassword = farmPassword;
    }

    /**
     * Session, settings and push fields are left as they are; only the credentials are dropped.
     */
    public void logout() {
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

    public String getPushId() {
        return pushId;
    }

    public String getPushView() {
        return pushView;
    }

    public String getPushViewSeq() {
        return pushViewSeq;
    }

    /**
     * True only when both values are non-null; empty strings still count as set.
     */
    public boolean isLoggedIn() {
        return (farmNo != null && farmPassword != null);
    }

    public void setSession(StringBundle session) {
        this.session = session;
    }

    public void setUserInfo(Settings userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Only null is mapped to "-1"; an empty string is stored as given, and the same holds for the
     * other two push setters.
     */
    public void setPushId(String pushId) {
        this.pushId = (pushId == null) ? "-1" : pushId;
    }

    public void setPushView(String pushView) {
        this.pushView = (pushView == null) ? "-1" : pushView;
    }

    public void setPushViewSeq(String pushViewSeq) {
        this.pushViewSeq = (pushViewSeq == null) ? "-1" : pushViewSeq;
    }
}
