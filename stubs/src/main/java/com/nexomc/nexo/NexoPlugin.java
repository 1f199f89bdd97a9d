// Stand-in for Nexo's com.nexomc.nexo.NexoPlugin: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.nexomc.nexo;

import com.nexomc.nexo.api.events.resourcepack.NexoPostPackGenerateEvent;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

// Generates its pack one tick after start-up, lets listeners add packs, writes plugins/Nexo/pack/pack.zip.
public class NexoPlugin extends JavaPlugin {
    @Override
    public void onEnable() {
        Bukkit.getScheduler().runTask(this, this::generatePack);
    }

    private void generatePack() {
        NexoPostPackGenerateEvent event = new NexoPostPackGenerateEvent();
        event.getFiles().put("pack.mcmeta", "{\"pack\":{\"pack_format\":46,\"description\":\"Nexo\"}}".getBytes(StandardCharsets.UTF_8));
        Bukkit.getPluginManager().callEvent(event);
        event.getPacks().forEach(p -> getLogger().info("Merged resource pack " + p));
        File out = new File(getDataFolder(), "pack/pack.zip");
        try {
            Files.createDirectories(out.getParentFile().toPath());
            try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(out.toPath()))) {
                for (var e : event.getFiles().entrySet()) {
                    zip.putNextEntry(new ZipEntry(e.getKey()));
                    zip.write(e.getValue());
                }
            }
            getLogger().info("Generated " + out + " with " + event.getFiles().size() + " files");
        } catch (IOException e) {
            getLogger().warning("Could not write " + out + ": " + e);
        }
    }
}
