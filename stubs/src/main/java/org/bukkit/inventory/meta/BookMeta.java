// Stand-in for Bukkit's org.bukkit.inventory.meta.BookMeta: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.inventory.meta;

import java.util.List;
import net.md_5.bungee.api.chat.BaseComponent;

public interface BookMeta extends ItemMeta {
    boolean hasTitle();
    String getTitle();
    boolean setTitle(String title);
    boolean hasAuthor();
    String getAuthor();
    void setAuthor(String author);
    List<String> getPages();
    void addPage(String... pages);
    Spigot spigot();

    interface Spigot {
        void addPage(BaseComponent[]... pages);
        List<BaseComponent[]> getPages();
    }
}
