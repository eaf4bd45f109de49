// Stand-in for the B4A runtime's ObjectWrapper.
package anywheresoftware.b4a;

public interface ObjectWrapper<T> {
    T getObject();
}
