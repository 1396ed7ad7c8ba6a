package cover;

import java.util.Arrays;

public class ArrayHelper {

    /**
     * Index of value in array, -1 when absent (also for a null value).
     */
    public static int indexOf(String[] array, String value) {
        // asList wraps array without copying; a null array throws NullPointerException.
        return Arrays.asList(array).indexOf(value);
    }
}
