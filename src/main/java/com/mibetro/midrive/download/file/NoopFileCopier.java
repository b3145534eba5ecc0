/*
 * FileCopier that does nothing and never throws, so the target file is left untouched.
 */
package com.mibetro.midrive.download.file;

import java.io.File;
import java.io.IOException;

public class NoopFileCopier implements FileCopier {
    @Override
    public void copyFile(File sourceFile, File targetFile) throws IOException {
        // ignore
    }
}
