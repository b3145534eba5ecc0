package app.logger.printer.file.backup;

import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy;

/** Backs the log file up once it reaches maxSize bytes. */
public class LogFileSizeStrategy extends FileSizeBackupStrategy {

    public LogFileSizeStrategy(long maxSize) {
        super(maxSize);
    }
}
