/*
 * Copies the resource pack zips bundled in the plugin jar into an exportPacks folder under the
 * data folder, and deletes that folder again on cleanup. Both public entry points do nothing
 * unless the EXPORT_PACKS setting was true when the class was loaded. exportPacks logs the start
 * and the finish and turns an IOException into a warning. cleanup deletes the folder, logs any
 * failure and then stores false for EXPORT_PACKS.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.commons.io.FileUtils;

public class ResourcePackExporter {
    private final vzBackpack plugin;
    private final ClassLoader classLoader = getClass().getClassLoader();

    /**
     * Static, so the setting is read once at class initialisation; later config changes, including
     * the one made by cleanup, do not alter it for this loaded class.
     */
    private static final boolean exportEnabled = Boolean.TRUE.equals(
            ConfigManager.getInstance(vzBackpack.getInstance()).get(ConfigKey.EXPORT_PACKS)
    );
    private static final String exportDirPath = vzBackpack.getInstance().getDataFolder() + "/exportPacks";
    private static final File exportDir = new File(exportDirPath);

    public ResourcePackExporter(vzBackpack instance) {
        this.plugin = instance;
    }

    public void exportPacks() {
        if (!exportEnabled) return;

        plugin.logger.info(plugin.getPrefix(SenderType.console) + plugin.getMessage(MessageKey.export_packs_started));

        try {
            copyAllPacks();

            plugin.logger.info(plugin.getPrefix(SenderType.console) + plugin.getMessage(MessageKey.export_packs_finished) + " " + plugin.statusIcon(true));
        } catch (IOException e) {
            plugin.logger.warning(plugin.getPrefix(SenderType.console) + "Could not export all resourcepacks! (" + e.getMessage() + ") " + plugin.statusIcon(false));
        }
    }

    public void cleanup() {
        if (!exportEnabled) return;

        try {
            deleteExportDir();
        } catch (IOException e) {
            plugin.logger.warning(plugin.getPrefix(SenderType.console) + "Could not cleanup all resourcepacks! (" + e.getMessage() + ") " + plugin.statusIcon(false));
        }

        plugin.getConfigManager().set(ConfigKey.EXPORT_PACKS, false);
    }

    private void copyAllPacks() throws IOException {
        // Deleting first removes files left from an earlier export before the fresh copies are
        // written.
        deleteExportDir();
        Files.createDirectories(exportDir.toPath());

        copyPack("vzBackpack.zip");
        copyPack("vzBackpackWithShader.zip");

        copyPack("vzBackpackLeft.zip");
        copyPack("vzBackpackRight.zip");
        copyPack("vzBackpackBoth.zip");

        copyPack("vzBackpackChinese.zip");
        copyPack("vzBackpackKorean.zip");
    }

    private void copyPack(String fileName) throws IOException {
        File file = new File(exportDirPath, fileName);

        try (InputStream inputStream = classLoader.getResourceAsStream(fileName)) {
            // A zip absent from the jar is skipped without error, so the export can finish with
            // fewer than seven files.
            if (inputStream == null) return;
            Files.copy(inputStream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private void deleteExportDir() throws IOException {
        if (!exportDir.exists()) return;
        FileUtils.deleteDirectory(exportDir);
    }
}
