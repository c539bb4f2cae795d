// Stand-in for the Firebase SDK (no real service here): the failure listener.
package t0;

public interface d_2 {
    void d(Exception e);
}
