package base.common.config.parser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import base.util.CollectionUtils;

/**
 * Stand-in for the remote config client (no config server here): the file config/NAME.json under
 * the app's files folder plays the server's answer for the config named NAME.
 */
public abstract class BaseConfigParser {
    public abstract String getName();

    public abstract boolean onUpdate(boolean success, JSONObject jsonObject);

    public void update() {
        File file = new File(CollectionUtils.context.getFilesDir(), "config/" + getName() + ".json");
        try {
            onUpdate(true, new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            onUpdate(false, null);
        }
    }
}
