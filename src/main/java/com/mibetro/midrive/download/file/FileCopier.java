/*
 * Abstraction that copies a source file to a target file and reports failures as IOException.
 */
package com.mibetro.midrive.download.file;

import java.io.File;
import java.io.IOException;

public interface FileCopier {

    void copyFile(File sourceFile, File targetFile) throws IOException;

}
