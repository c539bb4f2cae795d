// Stand-in for the Firebase SDK (no real service here): the success listener.
package t0;

public interface e_2<T> {
    void g(T result);
}
