// Stand-in for Google Play services' com.google.android.gms.common.api.Status (Play services
// cannot be had here): a status code with a message, with only the members ApiTask uses.
package com.google.android.gms.common.api;

public final class Status {

  /** The internal-error status (code 8). */
  public static final Status RESULT_INTERNAL_ERROR = new Status(8, null);

  private final int statusCode;
  private final String statusMessage;

  public Status(int statusCode, String statusMessage) {
    this.statusCode = statusCode;
    this.statusMessage = statusMessage;
  }

  @Override
  public String toString() {
    return "Status{statusCode=" + statusCode + ", statusMessage=" + statusMessage + "}";
  }
}
