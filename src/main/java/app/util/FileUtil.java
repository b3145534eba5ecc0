/*
 * Resolves the app's storage folders and copies, deletes, serialises and zips files. Most folder
 * getters pass their path through dir, which creates the folder on demand and returns its absolute
 * path, so callers can write into the result directly. The application instance supplies the
 * context for the folder lookups. Stream writers close the stream they are handed, and most
 * failures are logged and reported as false or null rather than thrown; addToZip and isWithin let
 * IOException through.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.mibetro.sport.app.WearableApplication;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * The app's folders (all under the app's external files folder, or its internal one when there is
 * no external storage) and file, stream and zip helpers.
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    private static Context context() {
        return WearableApplication.getInstance();
    }

    /**
     * A failed mkdirs is ignored, so the path is returned whether or not the folder now exists;
     * callers find out only when they write.
     */
    private static String dir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** The app's root folder. */
    public static String getRootDir() {
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files folder takes its place; neither needs a storage permission.
        File external = context().getExternalFilesDir(null);
        return dir((external != null ? external : context().getFilesDir()).getAbsolutePath());
    }

    public static String getFilesRootDir() {
        // Always the internal folder, and nothing is created here, unlike getRootDir.
        return context().getFilesDir().getAbsolutePath();
    }

    public static String getExternalFilePath(String type) {
        // The type names a standard subfolder such as Environment.DIRECTORY_PICTURES, and null
        // gives the root; the internal fallback ignores the type, so every type then shares one
        // folder.
        File external = context().getExternalFilesDir(type);
        return dir((external != null ? external : context().getFilesDir()).getAbsolutePath());
    }

    public static String getExternalFilesDirOrDefault(String type) {
        return getExternalFilePath(type);
    }

    /** A path of that name in the root folder. */
    public static String getSubDir(String name) {
        // Only builds the path; the named getters below pass it through dir to create the folder.
        return getRootDir() + File.separator + name;
    }

    /** A path below the shared storage root. */
    public static String getSdcardPath(String name) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + name;
    }

    public static String getLogDir() {
        return dir(getSubDir("log"));
    }

    public static String getLogDumpDir() {
        return dir(getSubDir("log_dump"));
    }

    public static String getTempDir() {
        return dir(getSubDir("temp"));
    }

    public static String getShareDir() {
        return dir(getSubDir("share"));
    }

    public static String getAvatarDir() {
        return dir(getSubDir("avatar"));
    }

    public static String getAmapDir() {
        return dir(getSubDir("amap"));
    }

    public static String getWatchFaceDir() {
        return dir(getSubDir("watchface"));
    }

    public static String getWatchFacePath(String name) {
        // Each watch face gets its own subfolder, created on demand.
        return dir(getWatchFaceDir() + File.separator + name);
    }

    /** The QR-code folder: in shared pictures when public, else in the root folder. */
    public static String getQrDir(boolean isPublic) {
        // The public case is still inside the app's external pictures folder; when that is null it
        // falls back to root/qr, like the private case.
        File pictures = isPublic ? context().getExternalFilesDir(Environment.DIRECTORY_PICTURES) : null;
        return dir(pictures != null ? pictures.getAbsolutePath() + File.separator + "qr" : getSubDir("qr"));
    }

    public static Uri getUriForFile(Context context, File file) {
        // The authority must match a FileProvider declared as package name + ".fileprovider", and
        // the file must lie under one of its configured paths, or FileProvider throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /** A readable path for a file:// uri; a content:// uri is copied into the temp folder. */
    public static String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            // A file uri already names a path; any other scheme is read through the content
            // resolver.
            return uri.getPath();
        }
        // Each call copies into the temp folder, so a later call for a uri with the same name
        // overwrites the earlier copy.
        File file = saveUriToDir(context(), getTempDir(), uri);
        return file == null ? null : file.getAbsolutePath();
    }

    /** Copies the uri's content into the folder under its display name; null on failure. */
    public static File saveUriToDir(Context context, String dir, Uri uri) {
        String name = null;
        // A failing query is swallowed and only leaves the name unset.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String displayName = cursor.getString(0);
                // getName keeps only the last path element, so a display name like "../x" or "a/b"
                // becomes "x" or "b" and cannot step out of the folder.
                name = displayName != null ? new File(displayName).getName() : null;
            }
        } catch (Exception ignored) {
        }
        // Empty, "." and ".." would name the folder itself or its parent, so the uri's last
        // segment is used instead, and failing that a timestamped name.
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "file_" + System.currentTimeMillis();
        }
        File target = new File(dir(dir), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // A null stream from the resolver counts as failure, like a write error.
            return in != null && writeStreamToFile(target, in) ? target : null;
        } catch (IOException e) {
            Log.w(TAG, "saveUriToDir " + uri, e);
            return null;
        }
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static void ensureParentDir(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && deleteFile(new File(path));
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        return deleteRecursively(file);
    }

    public static boolean deleteRecursively(File file) {
        // A missing file returns false, so deleting an already absent path reports failure.
        if (file == null || !file.exists()) {
            return false;
        }
        // Children go first because File.delete fails on a non-empty folder; listFiles is null for
        // a plain file. Only the top-level delete decides the result.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read reports end of stream; neither stream is closed here,
        // which lets addToZip and unzipFile use it on an open zip stream.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    public static boolean writeStreamToFile(File file, InputStream in) {
        return writeStreamToFile(file, in, false);
    }

    /** Writes the stream to the file (appending when asked) and closes the stream. */
    public static boolean writeStreamToFile(File file, InputStream in, boolean append) {
        ensureParentDir(file.getAbsolutePath());
        // Declaring the caller's stream as a resource closes it on success and failure alike; with
        // append false an existing file is truncated.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file, append)) {
            copy(input, out);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "write " + file, e);
            return false;
        }
    }

    public static boolean copyStreamToFile(InputStream in, String path) {
        return writeStreamToFile(new File(path), in);
    }

    public static boolean copyFile(File source, File target) {
        try {
            // FileInputStream throws FileNotFoundException, an IOException, when the source is
            // missing; once opened, writeStreamToFile closes it.
            return writeStreamToFile(target, new FileInputStream(source));
        } catch (IOException e) {
            Log.w(TAG, "copy " + source, e);
            return false;
        }
    }

    public static boolean copyFile(String source, String target) {
        return copyFile(new File(source), new File(target));
    }

    /** Copies a file, or a folder with all it holds, to the target path. */
    public static boolean copyDirOrFile(Context context, String source, String target) {
        File from = new File(source);
        if (from.isDirectory()) {
            // mkdirs returns false when the folder already exists, so isDirectory covers that
            // case.
            boolean ok = new File(target).mkdirs() || new File(target).isDirectory();
            File[] children = from.listFiles();
            if (children != null) {
                for (File child : children) {
                    // &= keeps going after a failed child, so one failure makes the result false
                    // without stopping the rest of the copy.
                    ok &= copyDirOrFile(context, child.getAbsolutePath(), target + File.separator + child.getName());
                }
            }
            return ok;
        }
        return copyFile(from, new File(target));
    }

    /** Copies an asset folder (or file) into the target folder. */
    public static boolean copyAssets(Context context, String assetPath, String targetDir) {
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(assetPath);
            // AssetManager.list gives no names for a plain file, so an empty listing is taken as
            // one file, copied under its own name.
            if (names == null || names.length == 0) {
                return writeStreamToFile(new File(targetDir, new File(assetPath).getName()), assets.open(assetPath));
            }
            boolean ok = true;
            for (String name : names) {
                String child = assetPath + "/" + name;
                String[] grandChildren = assets.list(child);
                // A child with entries of its own is copied into a created subfolder by recursion;
                // any other child is written as a file.
                ok &= grandChildren != null && grandChildren.length > 0
                        ? copyAssets(context, child, dir(targetDir + File.separator + name))
                        : writeStreamToFile(new File(targetDir, name), assets.open(child));
            }
            return ok;
        } catch (IOException e) {
            Log.w(TAG, "copyAssets " + assetPath, e);
            return false;
        }
    }

    /** The file's text (UTF-8), or null when it can't be read. */
    public static String readFileToString(String path) {
        // All bytes are read before decoding, so multi-byte UTF-8 characters split across chunks
        // still decode whole.
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static Serializable readSerializable(String path) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            // Any failure, such as a missing file, a class not on the classpath or a corrupt
            // stream, gives null.
            return (Serializable) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean writeSerializable(Serializable object, String path) {
        ensureParentDir(path);
        // Overwrites any file already at the path.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "writeSerializable " + path, e);
            return false;
        }
    }

    /** Adds the file dir/name to the zip as entry name. */
    public static void addToZip(String dir, String name, ZipOutputStream zip) throws IOException {
        // The entry name is stored as given, so a name with subfolders keeps that structure in the
        // zip; the entry is closed only after its data is copied.
        zip.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(new File(dir, name))) {
            copy(in, zip);
        }
        zip.closeEntry();
    }

    /** Zips every file below the folder (paths relative to it) into zipPath. */
    public static boolean zipFolder(String folder, String zipPath) {
        ensureParentDir(zipPath);
        File root = new File(folder);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
            // The canonical zip path is passed as an exclusion so that, when the zip is written
            // inside the folder it packs, it does not add itself.
            zipInto(root, root, zip, new File(zipPath).getCanonicalFile());
            return true;
        } catch (IOException e) {
            Log.w(TAG, "zip " + folder, e);
            return false;
        }
    }

    private static void zipInto(File root, File file, ZipOutputStream zip, File exclude) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    zipInto(root, child, zip, exclude);
                }
            }
        } else if (!file.getCanonicalFile().equals(exclude)) {
            // Entry names are relative to the root and use '/', e.g. root /a and file /a/b/c.txt
            // give "b/c.txt".
            String name = root.toURI().relativize(file.toURI()).getPath();
            // The relative path is empty when the folder argument is itself a file; the file's
            // name is used then.
            zip.putNextEntry(new ZipEntry(name.isEmpty() ? file.getName() : name));
            try (InputStream in = new FileInputStream(file)) {
                copy(in, zip);
            }
            zip.closeEntry();
        }
    }

    /**
     * Compares canonical paths, so ".." and symlinks are resolved first. The trailing separator
     * keeps "/logs2" from counting as inside "/logs". Throws if canonicalisation fails.
     */
    public static boolean isWithin(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /** Unpacks the zip into the folder. */
    public static boolean unzipFile(String zipPath, String targetDir) {
        // dir creates the target first, so canonical paths resolve against a real folder.
        File target = new File(dir(targetDir));
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                // Each entry is checked before anything is written for it: a name like "../../x"
                // resolves outside the target and stops the whole unzip with false, while entries
                // already extracted stay on disk.
                if (!isWithin(target, out)) {
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    ensureParentDir(out.getAbsolutePath());
                    try (OutputStream os = new FileOutputStream(out)) {
                        // copy reads the zip stream only to the end of the current entry, and that
                        // stream stays open for the next getNextEntry.
                        copy(zip, os);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "unzip " + zipPath, e);
            return false;
        }
    }
}
