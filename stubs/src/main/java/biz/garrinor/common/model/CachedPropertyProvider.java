package biz.garrinor.common.model;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Stand-in for the property provider of the maker's framework. It reads the settings once, from the file named by
 * the system property codsus.settings or else from settings.properties in the classpath; each key there is a path,
 * a folder that may be given with or without its closing slash, followed by a property name, for example
 * /blackedstatemachine/LastState.
 */
public class CachedPropertyProvider {

    private static final String SETTINGS_RESOURCE = "/settings.properties";

    private static Properties settings;

    private static synchronized Properties settings() {
        if (settings == null) {
            String file = System.getProperty("codsus.settings");
            Properties loaded = new Properties();
            try (InputStream in = file == null ? CachedPropertyProvider.class.getResourceAsStream(SETTINGS_RESOURCE) : new FileInputStream(file)) {
                loaded.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException("can't read the settings", e);
            }
            settings = loaded;
        }
        return settings;
    }

    /**
     * @return the value of a property at a path, or the default value where it has none
     */
    public String findProperty(String path, String key, String defaultValue) {
        String folder = path.endsWith("/") ? path : path + "/";
        return settings().getProperty(folder + key, defaultValue);
    }
}
