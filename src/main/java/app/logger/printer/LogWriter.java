package app.logger.printer;

import com.elvishew.xlog.printer.AndroidPrinter;

/** Prints log lines to logcat (xLog's AndroidPrinter). */
public class LogWriter extends AndroidPrinter {
}
