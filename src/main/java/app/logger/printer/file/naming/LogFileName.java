/*
 * Hands one caller-chosen name to xlog's changeless generator, so every log file gets that name.
 */
package app.logger.printer.file.naming;

import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator;

/** One fixed log file name. */
public class LogFileName extends ChangelessFileNameGenerator {

    public LogFileName(String fileName) {
        super(fileName);
    }
}
