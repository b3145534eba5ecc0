package com.mibetro.sport.stub.cloud;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the cloud stand-in: the watch-face files: each face's package (data/files/faces/ID.bin),
 * an editable face's template (ID.zip: template.json, style and background pictures), each with
 * its MD5 and size, and its preview (ID.png); a product's own copies, made for its screen, are in
 * faces/MODULE/ (CloudServer.faceFile).
 */
final class CloudFaces implements CloudServer.Routes {
    private final CloudServer cloud;

    CloudFaces(CloudServer cloud) {
        this.cloud = cloud;
    }

    @Override
    public Object route(String p, JsonObject b, CloudServer.User u) {
        if (u == null) {
            return null;
        }
        switch (p) {
            case "watchFaceApi/getWatchFaceBin":
            case "watchFaceApi/getWatchFaceExt": {
                // the face package (.bin), or the template of an editable face (.zip)
                long id = CloudServer.num(b, "watchFaceId", 0);
                // the face's own files, or those made for the screen of the user's watch
                String folderName = cloud.faceFile(u, Long.toString(id));
                File folder = new File(cloud.dataDir, "files/" + folderName);
                boolean zipped = !p.endsWith("Bin") && folder.isDirectory();
                String name = zipped ? folderName + ".zip" : cloud.faceFile(u, id + (p.endsWith("Bin") ? ".bin" : ".zip"));
                File bin = new File(cloud.dataDir, "files/" + name);
                if (zipped) {
                    // a template whose file addresses point at this server: zipped on request
                    cloud.files.put(name, zip(folder, cloud.fileUrl("")));
                }
                byte[] bytes = cloud.files.get(name);
                if (bytes == null && !bin.isFile()) {
                    return CloudServer.fail(CloudServer.NOT_FOUND, "no file for face " + id);
                }
                JsonObject d = new JsonObject();
                d.addProperty("watchFaceId", id);
                d.addProperty("downloadUrl", cloud.fileUrl(name));
                d.addProperty("fileType", p.endsWith("Bin") ? 0 : 1);
                d.addProperty("fileMd5", md5(bytes != null ? bytes : read(bin)));
                d.addProperty("fileSize", bytes != null ? bytes.length : bin.length());
                return cloud.ok(d);
            }
            default:
                return null;
        }
    }

    /** The folder's files zipped, with "{files}" in template.json replaced by the files' address. */
    private static byte[] zip(File folder, String filesUrl) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (File f : folder.listFiles()) {
                zip.putNextEntry(new ZipEntry(f.getName()));
                byte[] data = read(f);
                if (f.getName().equals("template.json")) {
                    data = new String(data, StandardCharsets.UTF_8).replace("{files}", filesUrl).getBytes(StandardCharsets.UTF_8);
                }
                zip.write(data);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
