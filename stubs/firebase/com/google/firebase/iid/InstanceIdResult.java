// Stand-in for the Firebase SDK (no real service here): the instance id result.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
