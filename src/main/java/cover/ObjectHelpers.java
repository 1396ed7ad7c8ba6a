package cover;

import java.util.Arrays;

/**
 * Null-safe equality and hashing.
 */
public final class ObjectHelpers {

  private ObjectHelpers() {
  }

  public static int hash(Object... values) {
    return Arrays.hashCode(values);
  }

  public static boolean isEqual(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }
}
