// Working replacement of the app's reader server, for tests and the start command: the app update check on https://update.example and each package's configuration XML (its APK's MD5 computed from the file).
package stubserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Path handlers for the update host. code is 0 when the client is up to date, 1 for a normal
 * update and 2 for a forced one (client below the package's minVersionId).
 */
public final class UpdateHandlers {

    static final String CHECK = "/fzsUpgrateApi/api/android/updatePackage/check";
    static final String BEGIN = "/fzsUpgrateApi/api/updatePackageNotify/updateBegin";
    static final String FINISHED = "/fzsUpgrateApi/api/updatePackageNotify/updateFinished";

    private UpdateHandlers() {
    }

    static void register(Map<String, Handler> paths) {
        paths.put(CHECK, UpdateHandlers::check);
        paths.put(BEGIN, UpdateHandlers::notice);
        paths.put(FINISHED, UpdateHandlers::notice);
    }

    /** packageCode, clientVersionId, ilikeit, userId, isPub, imei. */
    static JsonObject check(Request request, Store store) {
        if (store.updateCheckDown) {
            throw new IllegalStateException("update check down");
        }
        int client = request.requireInt("clientVersionId");
        Catalog.UpdatePackage newest = store.catalog.newestPackage(request.require("packageCode"));
        JsonObject reply = Reply.ok();
        if (newest == null || newest.versionId <= client) {
            reply.addProperty("code", 0);
            reply.addProperty("msg", "已是最新版本");
            return reply;
        }
        boolean force = client < newest.minVersionId;
        reply.addProperty("code", force ? 2 : 1);
        reply.addProperty("msg", "发现新版本 " + newest.versionName);
        JsonObject data = new JsonObject();
        data.addProperty("serialNo", newest.serialNo);
        data.addProperty("forceUpdate", force ? 1 : 0);
        data.addProperty("filePath", store.catalog.settings.update_url + "/data/" + newest.configuration);
        data.addProperty("versionId", newest.versionId);
        data.addProperty("versionName", newest.versionName);
        reply.add("data", data);
        return reply;
    }

    /**
     * The configuration XML of the package at that data path, or null: the package file's name,
     * its MD5 (computed from the file) and the release notes.
     */
    static byte[] configuration(Store store, File dataDir, String relative) {
        for (Catalog.UpdatePackage p : store.catalog.packages) {
            if (p.configuration.equals(relative)) {
                File apk = new File(new File(dataDir, relative).getParentFile(), p.apk);
                String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n<package>\n"
                        + "<name>" + p.apk + "</name>\n"
                        + "<md5>" + md5(apk) + "</md5>\n"
                        + "<increased>" + escape(p.increased) + "</increased>\n"
                        + "<majorization>" + escape(p.majorization) + "</majorization>\n"
                        + "</package>\n</update>\n";
                return xml.getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String md5(File file) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** serialNo: the download of that package began or finished. */
    static JsonObject notice(Request request, Store store) {
        String serialNo = request.require("serialNo");
        for (Catalog.UpdatePackage p : store.catalog.packages) {
            if (String.valueOf(p.serialNo).equals(serialNo)) {
                JsonObject reply = Reply.ok();
                reply.addProperty("serialNo", p.serialNo);
                return reply;
            }
        }
        throw new Failure(Reply.FAILED, "未知的升级包");
    }
}
