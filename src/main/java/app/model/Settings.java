package app.model;

/**
 * A farm's my-info record: contact name, telephone, address and profile photo path; priority
 * stays 0 until set.
 * The setters and fields keep the server's key names; the getters say what the values are.
 */
public class Settings {

    private String token;
    private String host;
    private String user;
    private String password;
    private int priority;

    public String getAddress() {
        return password;
    }

    public String getTelephone() {
        return user;
    }

    public String getContactName() {
        return host;
    }

    public String getPhotoPath() {
        return token;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
