/*
 * Copies the two resource pack archives bundled in the plugin jar into an exportPacks folder under
 * the plugin's data folder, and can delete that folder again. Both public methods do nothing
 * unless the export option was true when the class was loaded. cleanupPacks also switches that
 * option off in the config.
 */
package de.brinozo.vzbackpack.v0_19_3_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;
import de.brinozo.vzbackpack.v0_19_1_alpha.ConfigKey;
import de.brinozo.vzbackpack.v0_19_1_alpha.ConfigManager;
import de.brinozo.vzbackpack.v0_19_1_alpha.MessageKey;
import de.brinozo.vzbackpack.v0_19_1_alpha.SenderType;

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
     * This value is read once, during class initialisation. vzBackpack.getInstance() must already
     * be set when the class is first touched, and later config changes, including the one
     * cleanupPacks makes, do not alter it. A missing or non-Boolean value counts as false.
     */
    private static final boolean exportEnabled = Boolean.TRUE.equals(ConfigManager.getInstance(vzBackpack.getInstance()).get(ConfigKey.EXPORT_PACKS));
    private static final String exportPath = vzBackpack.getInstance().getDataFolder() + "/exportPacks";
    private static final File exportFolder = new File(exportPath);

    public ResourcePackExporter(vzBackpack plugin) {
        this.plugin = plugin;
    }

    public void exportPacks() {
        if (!exportEnabled) {
            return;
        }
        plugin.logger.info(plugin.getPrefix(SenderType.console) + plugin.getMessage(MessageKey.export_packs_started));
        try {
        	// The finished message is logged only when both copies complete without an
        	// IOException. Other exceptions are not caught here.
        	copyBundledPacks();
        	plugin.logger.info(plugin.getPrefix(SenderType.console) + plugin.getMessage(MessageKey.export_packs_finished) + " " + plugin.statusIcon(true));
        } catch (IOException exception) {
            plugin.logger.warning(plugin.getPrefix(SenderType.console) + "Could not export all resourcepacks! (" + exception.getMessage() + ") " + plugin.statusIcon(false));
        }
    }

    public void cleanupPacks() {
        if (!exportEnabled) {
            return;
        }
        try {
        	deleteExportFolder();
        } catch (IOException exception) {
            plugin.logger.warning(plugin.getPrefix(SenderType.console) + "Could not cleanup all resourcepacks! (" + exception.getMessage() + ") " + plugin.statusIcon(false));
        }
        // This runs even when deletion failed, so the option is turned off either way.
        plugin.getConfigManager().set(ConfigKey.EXPORT_PACKS, false);
    }
    
    private void copyBundledPacks() throws IOException {
    	// Emptying the folder first means files from an earlier export, or ones no longer bundled,
    	// do not linger.
    	deleteExportFolder();
    	
    	// createDirectories also creates the data folder if it is absent.
    	Files.createDirectories(exportFolder.toPath());
    	
    	copyResource("vzBackpack.zip");
    	copyResource("vzBackpackWithShader.zip");
    }
    
    private void copyResource(String resource) throws IOException {
    	File file = new File(exportPath, resource);
    	
    	try(InputStream inputStream = this.classLoader.getResourceAsStream(resource)) {
    		// A resource absent from the jar gives a null stream and is skipped without error.
    		// try-with-resources accepts the null and closes nothing, and an existing file is
    		// overwritten.
    		if(inputStream != null) Files.copy(inputStream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    	}
    }
    
    private void deleteExportFolder() throws IOException {
    	if(!exportFolder.exists()) return;
    	
    	FileUtils.deleteDirectory(exportFolder);
    }
}
