// Stand-in for the framework's config: the host's values for this adapter, read from the plain
// properties file appconfig.properties on the class path, and the debug mode that init sets.
package com.dordalor.utility;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private final Properties values = new Properties();
    private boolean debugMode;

    private AppConfig() {
        try (InputStream in = AppConfig.class.getResourceAsStream("/appconfig.properties")) {
            values.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("appconfig.properties is not readable", e);
        }
    }

    public static AppConfig getInstance() {
        return instance;
    }

    /** The value under key, or null when the key is missing. */
    public String getConfigValue(String key) {
        return values.getProperty(key);
    }

    /** Sets a value as the host does, such as the pay server's address. */
    public void setConfigValue(String key, String value) {
        values.setProperty(key, value);
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
