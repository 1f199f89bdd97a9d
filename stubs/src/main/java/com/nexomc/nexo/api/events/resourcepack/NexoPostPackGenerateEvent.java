// Stand-in for Nexo's com.nexomc.nexo.api.events.resourcepack.NexoPostPackGenerateEvent: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.nexomc.nexo.api.events.resourcepack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lombok.Getter;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

@Getter
public class NexoPostPackGenerateEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Map<String, byte[]> files = new TreeMap<>();
    private final List<String> packs = new ArrayList<>();

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    // Merges the zip's files into the generated pack right away (callers may delete the file afterwards).
    public void addResourcePack(File pack) throws IOException {
        try (ZipFile zip = new ZipFile(pack)) {
            List<? extends ZipEntry> entries = zip.stream().filter(e -> !e.isDirectory()).toList();
            for (ZipEntry e : entries) files.put(e.getName(), zip.getInputStream(e).readAllBytes());
            packs.add(pack.getName() + " (" + entries.size() + " files)");
        }
    }
}
