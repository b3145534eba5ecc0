/*
 * Configures a file printer for one folder by wrapping xLog's FilePrinter.Builder. Each setter
 * passes its argument straight to the wrapped builder and returns this for chaining; the
 * set-prefixed names are aliases. build creates the FilePrinter and wraps it in a FileLogPrinter.
 */
package app.logger.printer.file.builder;

import app.logger.printer.file.FileLogPrinter;
import app.logger.printer.file.backup.LogFileSizeStrategy;
import app.logger.printer.file.naming.LogFileName;

import com.elvishew.xlog.flattener.Flattener;
import com.elvishew.xlog.printer.file.FilePrinter;

/** Builds a FileLogPrinter writing into one folder. */
public class FileLogWriterBuilder {

    /**
     * All settings live here; this class keeps no state of its own.
     */
    private final FilePrinter.Builder builder;

    public FileLogWriterBuilder(String folder) {
        builder = new FilePrinter.Builder(folder);
    }

    public FileLogWriterBuilder fileName(LogFileName fileName) {
        // The name is handed to xLog as the file name generator, which picks the file each line is
        // written to.
        builder.fileNameGenerator(fileName);
        return this;
    }

    public FileLogWriterBuilder setFileName(LogFileName fileName) {
        return fileName(fileName);
    }

    public FileLogWriterBuilder backupStrategy(LogFileSizeStrategy strategy) {
        builder.backupStrategy(strategy);
        return this;
    }

    public FileLogWriterBuilder setBackupStrategy(LogFileSizeStrategy strategy) {
        return backupStrategy(strategy);
    }

    public FileLogWriterBuilder setFileSizeStrategy(LogFileSizeStrategy strategy) {
        return backupStrategy(strategy);
    }

    /** Each line is formatted from (level, tag, message). */
    public FileLogWriterBuilder formatter(Flattener flattener) {
        builder.logFlattener(flattener);
        return this;
    }

    public FileLogWriterBuilder setFormatter(Flattener flattener) {
        return formatter(flattener);
    }

    /**
     * Any setting that was never given keeps the default of xLog's FilePrinter.Builder.
     */
    public FileLogPrinter build() {
        return new FileLogPrinter(builder.build());
    }
}
