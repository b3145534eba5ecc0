package app.logger.printer.file;

import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;

/** Writes log lines to a file in the log folder (xLog's FilePrinter), made by FileLogWriterBuilder. */
public class FileLogPrinter implements Printer {

    private final FilePrinter printer;

    public FileLogPrinter(FilePrinter printer) {
        this.printer = printer;
    }

    @Override
    public void println(int logLevel, String tag, String msg) {
        printer.println(logLevel, tag, msg);
    }
}
