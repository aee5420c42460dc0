/*
 * Reads text assets through the application context and holds two static models, a bottom bar and
 * a map of destinations keyed by string, behind plain getters. This class never assigns them, so
 * they stay null until other code sets the public fields.
 */
package app.util;

import android.content.res.AssetManager;

import com.example.a9hifi.model.BottomBar;
import com.example.a9hifi.model.Destination;

import app.core.AppContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class AssetCache {

    public static BottomBar bottomBar;
    public static HashMap<String, Destination> destinations;

    public static BottomBar getBottomBar() {

        return bottomBar;
    }

    public static HashMap<String, Destination> getDestinations() {

        return destinations;
    }

    /**
     * Joins the asset's lines with no separator, because readLine strips line breaks. An
     * IOException prints a trace and returns whatever was read, possibly an empty string.
     */
    public static String readAssetText(String path) {

        AssetManager am = AppContext.get().getAssets();
        BufferedReader reader = null;
        InputStream is = null;
        StringBuilder fileContent = new StringBuilder();

        try {

            is = am.open(path);
            reader = new BufferedReader(new InputStreamReader(is));

            String line;

            while ((line = reader.readLine()) != null) {
                fileContent.append(line);
            }

        } catch (IOException e) {

            e.printStackTrace();

        } finally {

            try {
                if (is != null) {
                    is.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                // Do nothing.
            }

        }

        return fileContent.toString();

    }

}
