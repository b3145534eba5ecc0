package com.mibetro.sport.stub.cloud;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Part of the cloud stand-in: the watch-face files: each face's package (data/files/faces/ID.bin),
 * an editable face's template (ID.zip: template.json, style and background pictures), each with
 * its MD5 and size, and its preview (ID.png).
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
                String name = "faces/" + id + (p.endsWith("Bin") ? ".bin" : ".zip");
                File bin = new File(cloud.dataDir, "files/" + name);
                if (!bin.isFile()) {
                    return CloudServer.fail(CloudServer.NOT_FOUND, "no file for face " + id);
                }
                JsonObject d = new JsonObject();
                d.addProperty("watchFaceId", id);
                d.addProperty("downloadUrl", cloud.fileUrl(name));
                d.addProperty("fileType", p.endsWith("Bin") ? 0 : 1);
                d.addProperty("fileMd5", md5(bin));
                d.addProperty("fileSize", bin.length());
                return cloud.ok(d);
            }
            default:
                return null;
        }
    }

    private static String md5(File file) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
