// Stand-in for Bukkit's FileConfiguration: a YAML file whose values are read by dotted paths.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private Object root;
    public FileConfiguration(File file) {
        try {
            if (file.exists()) root = new Yaml().load(Files.readString(file.toPath()));
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }
    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }
}
