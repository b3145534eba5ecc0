/*
 * A DownloadException that DownloadTask.onError logs at info level instead of as an error with a
 * stack trace.
 */
package com.mibetro.midrive.download;

public class InterruptedDownloadException extends DownloadException {
  public InterruptedDownloadException (String message) {
    super(message);
  }

  public InterruptedDownloadException (String message, Throwable cause) {
    super(message, cause);
  }

  public InterruptedDownloadException (Throwable cause) {
    super(cause);
  }
}
