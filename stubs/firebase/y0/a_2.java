// Stand-in for the Firebase SDK (no real service here): the instance id result.
package y0;

public interface a_2 {
    /** The token. */
    String a();
}
