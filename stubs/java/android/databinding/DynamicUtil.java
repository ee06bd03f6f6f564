// Stand-in for android.databinding.DynamicUtil of data-binding library 3.x (not served; 1.3.1 is
// used). Only the safeUnbox overloads the committed bindings call: null gives 0 / false.
package android.databinding;

public class DynamicUtil {

    public static double safeUnbox(Double boxed) {
        return boxed == null ? 0.0 : boxed;
    }

    public static boolean safeUnbox(Boolean boxed) {
        return boxed == null ? false : boxed;
    }
}
