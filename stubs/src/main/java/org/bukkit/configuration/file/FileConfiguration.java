// Stand-in for Bukkit's org.bukkit.configuration.file.FileConfiguration: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    public abstract String saveToString();
    public abstract void loadFromString(String contents) throws InvalidConfigurationException;

    public void save(File file) throws IOException {
        if (file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    public void save(String file) throws IOException { save(new File(file)); }

    public void load(File file) throws IOException, InvalidConfigurationException {
        try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            load(r);
        }
    }

    public void load(String file) throws IOException, InvalidConfigurationException { load(new File(file)); }

    /**
     * Copies the characters unchanged and leaves the reader open, whereas Bukkit reads the text
     * line by line, ends every line with a newline and closes the reader when done.
     */
    public void load(Reader reader) throws IOException, InvalidConfigurationException {
        StringBuilder b = new StringBuilder();
        char[] buf = new char[8192];
        for (int n; (n = reader.read(buf)) > 0; ) b.append(buf, 0, n);
        loadFromString(b.toString());
    }
}
