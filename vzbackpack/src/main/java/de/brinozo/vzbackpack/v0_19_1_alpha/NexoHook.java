/*
 * Adds this plugin's bundled resource pack to the pack built by the plugin named Nexo. hookNexo
 * registers the listener, and turns on the plugin's language suffix, only when that plugin is
 * enabled. After each pack generation, onPackGenerate copies vzBackpack.zip out of the JAR into a
 * temporary file and passes it to the event.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.nexomc.nexo.api.events.resourcepack.NexoPostPackGenerateEvent;

import de.brinozo.vzbackpack.core.PlayerPages;
import de.brinozo.vzbackpack.core.vzBackpack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class NexoHook extends PlayerPages implements Listener {

	public NexoHook(vzBackpack plugin){
		super(plugin);
	}

	public void hookNexo(){
		if(Bukkit.getServer().getPluginManager().isPluginEnabled("Nexo")){
			Bukkit.getPluginManager().registerEvents(this, plugin);
			plugin.setLanguageSuffix(true);
			plugin.logger.info(plugin.getPrefix(SenderType.console) + "Hooked into plugin '" + "NexoMC" + "' " + plugin.statusIcon(true));
		}
	}

	@EventHandler()
	public void onPackGenerate(NexoPostPackGenerateEvent e){
		// try-with-resources closes the JAR stream on every path, including the early return when
		// the resource is missing.
		try(InputStream in = plugin.getResource("vzBackpack.zip")){
			if(in == null){
				plugin.logger.warning("Could not find vzBackpack.zip in the JAR file");
				return;
			}

			File tmp = File.createTempFile("vzBackpack", ".zip");
			tmp.deleteOnExit();
			Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
			e.addResourcePack(tmp);
			plugin.logger.info("Added vzBackpack.zip to NexoMC pack");
			tmp.delete();
		}catch(IOException ex){
			// Any copy or temp-file failure is logged as a warning and not rethrown.
			plugin.logger.warning("Could not merge vzBackpack.zip into NexoMC pack: " + ex.getMessage());
		}
	}

}
