// Stand-in for the Firebase SDK (no real service here): a push message, built from its data.
package c1;

import java.util.Map;

public class c_2 {
    private final Map<String, String> data;

    public c_2(Map<String, String> data) {
        this.data = data;
    }

    /** The message's data. */
    public Map<String, String> b() {
        return data;
    }
}
