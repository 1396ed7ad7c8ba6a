package cover;

import android.os.Build;

/**
 * Platform feature checks by SDK level.
 */
public final class SdkLevels {

  private SdkLevels() {
  }

  /** TransactionTooLargeException exists from API 15. */
  public static boolean hasTransactionTooLargeException() {
    // Check this before naming that exception class on older platforms.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
  }
}
