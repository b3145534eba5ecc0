/*
 * Saves and loads widget data as JSON text in app-private storage. writeFile and readFile move
 * UTF-8 strings to and from a named file. toJson serializes WidgetModel lists and fromJson parses
 * RectWidgetGroupModel lists with Gson. Errors inside the file methods are printed and swallowed,
 * so callers see an empty string or a silent failed write rather than an exception, except when
 * close fails.
 */
package app.widget.storage;

import android.content.Context;

import com.mibetro.sport.home.devices.ble.setting.model.RectWidgetGroupModel;
import com.mibetro.sport.home.devices.ble.setting.model.WidgetModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class WidgetStore {
    /**
     * A public, mutable default file name. The file methods take their name as a parameter and do
     * not read this field.
     */
    public static String fileName = "widget_model";

    /**
     * MODE_PRIVATE replaces any existing file with the same name. Failures while opening or
     * writing are printed and swallowed; only an IOException from the close in finally reaches the
     * caller.
     */
    public static void writeFile(Context context, String fileName, String content) throws IOException {
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(content.getBytes(StandardCharsets.UTF_8));
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * Returns an empty string when the file is missing or reading fails, because the exception is
     * caught and sb stays empty.
     */
    public static String readFile(Context context, String fileName) throws IOException {
        FileInputStream fis = null;
        StringBuilder sb = new StringBuilder();
        try {
            // Reads in 1024-byte chunks into an in-memory buffer.
            byte[] bytes = new byte[1024];
            fis = context.openFileInput(fileName);
            // collect all bytes first so multi-byte UTF-8 characters are not split across chunks
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int n;
            while ((n = fis.read(bytes)) != -1) {
                out.write(bytes, 0, n);
            }
            sb.append(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                fis.close();
            }
        }

        return sb.toString();
    }

    public static String toJson(List<WidgetModel> widgetModels) {
        return new Gson().toJson(widgetModels);
    }

    /**
     * Gson returns null for an empty string, so the empty result of readFile for a missing file
     * becomes null here instead of an empty list.
     */
    public static List<RectWidgetGroupModel> fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json,
                new TypeToken<List<RectWidgetGroupModel>>() {
                }.getType());
    }

}
