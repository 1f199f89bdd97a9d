// Stand-in for Bukkit's org.bukkit.inventory.meta.StandInItemMeta: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.inventory.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;
import lombok.EqualsAndHashCode;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.banner.Pattern;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.StandInPersistentDataContainer;

// The stand-in's one ItemMeta class: serves ItemMeta and every sub-meta the plug-in casts to. Texts are kept as JSON components.
@EqualsAndHashCode(doNotUseGetters = true)
public final class StandInItemMeta implements BannerMeta, BookMeta, SkullMeta, Serializable {
    private static final long serialVersionUID = 1L;
    private String displayName, title, author;
    private ArrayList<String> lore, pages = new ArrayList<>();
    private Integer customModelData;
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private StandInPersistentDataContainer pdc = new StandInPersistentDataContainer();
    private ArrayList<Pattern> patterns = new ArrayList<>();
    private UUID owner;

    private static String json(Component c) { return c == null ? null : GsonComponentSerializer.gson().serialize(c); }
    private static Component comp(String json) { return json == null ? null : GsonComponentSerializer.gson().deserialize(json); }
    private static String legacy(Component c) { return c == null ? null : LegacyComponentSerializer.legacySection().serialize(c); }
    private static Component fromLegacy(String s) { return s == null ? null : LegacyComponentSerializer.legacySection().deserialize(s); }

    public boolean isEmpty() {
        return displayName == null && lore == null && customModelData == null && flags.isEmpty() && pdc.isEmpty() && patterns.isEmpty()
                && title == null && author == null && pages.isEmpty() && owner == null;
    }

    @Override public boolean hasDisplayName() { return displayName != null; }
    @Override public String getDisplayName() { return legacy(comp(displayName)); }
    @Override public void setDisplayName(String name) { displayName = json(fromLegacy(name)); }
    @Override public Component displayName() { return comp(displayName); }
    @Override public void displayName(Component name) { displayName = json(name); }

    @Override public boolean hasLore() { return lore != null && !lore.isEmpty(); }
    @Override public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore.stream().map(j -> legacy(comp(j))).toList()); }
    /**
     * An empty list is kept, so hasItemMeta becomes true and getLore gives an empty list; Bukkit
     * stores null for an empty lore list.
     */
    @Override public void setLore(List<String> l) { lore = l == null ? null : new ArrayList<>(l.stream().map(s -> json(fromLegacy(s))).toList()); }
    @Override public List<Component> lore() { return lore == null ? null : new ArrayList<>(lore.stream().map(StandInItemMeta::comp).toList()); }
    @Override public void lore(List<? extends Component> l) { lore = l == null ? null : new ArrayList<>(l.stream().map(StandInItemMeta::json).toList()); }

    @Override public boolean hasCustomModelData() { return customModelData != null; }
    @Override public void setCustomModelData(Integer data) { customModelData = data; }
    @Override public int getCustomModelData() {
        if (customModelData == null) throw new IllegalStateException("We don't have CustomModelData! Check hasCustomModelData first!");
        return customModelData;
    }

    @Override public void addItemFlags(ItemFlag... f) { flags.addAll(List.of(f)); }
    @Override public StandInPersistentDataContainer getPersistentDataContainer() { return pdc; }

    @Override public List<Pattern> getPatterns() { return new ArrayList<>(patterns); }
    @Override public void setPatterns(List<Pattern> p) { patterns = new ArrayList<>(p); }
    @Override public void addPattern(Pattern pattern) { patterns.add(pattern); }

    @Override public boolean hasTitle() { return title != null; }
    @Override public String getTitle() { return title; }
    @Override public boolean setTitle(String t) {
        if (t != null && t.length() > 32) return false;
        title = t;
        return true;
    }
    @Override public boolean hasAuthor() { return author != null; }
    @Override public String getAuthor() { return author; }
    @Override public void setAuthor(String a) { author = a; }
    @Override public List<String> getPages() { return pages.stream().map(j -> legacy(comp(j))).toList(); }
    @Override public void addPage(String... p) { for (String s : p) pages.add(json(fromLegacy(s))); }
    public List<Component> pages() { return pages.stream().map(StandInItemMeta::comp).toList(); }

    @Override public BookMeta.Spigot spigot() {
        return new BookMeta.Spigot() {
            @Override public void addPage(BaseComponent[]... p) { for (BaseComponent[] c : p) pages.add(json(fromLegacy(TextComponent.toLegacyText(c)))); }
            @Override public List<BaseComponent[]> getPages() { return pages.stream().map(j -> TextComponent.fromLegacyText(legacy(comp(j)))).toList(); }
        };
    }

    @Override public OfflinePlayer getOwningPlayer() { return owner == null ? null : Bukkit.getOfflinePlayer(owner); }
    @Override public boolean setOwningPlayer(OfflinePlayer p) {
        owner = p == null ? null : p.getUniqueId();
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override public StandInItemMeta clone() {
        try {
            StandInItemMeta m = (StandInItemMeta) super.clone();
            m.lore = lore == null ? null : (ArrayList<String>) lore.clone();
            m.pages = (ArrayList<String>) pages.clone();
            m.flags = flags.clone();
            m.pdc = pdc.copy();
            m.patterns = (ArrayList<Pattern>) patterns.clone();
            return m;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder("ItemMeta:{");
        if (displayName != null) b.append("display-name=").append(getDisplayName()).append(", ");
        if (lore != null) b.append("lore=").append(getLore()).append(", ");
        if (customModelData != null) b.append("custom-model-data=").append(customModelData).append(", ");
        if (!flags.isEmpty()) b.append("ItemFlags=").append(flags).append(", ");
        if (!pdc.isEmpty()) b.append("PublicBukkitValues=").append(pdc).append(", ");
        if (!patterns.isEmpty()) b.append("patterns=").append(patterns).append(", ");
        if (title != null) b.append("title=").append(title).append(", ");
        if (author != null) b.append("author=").append(author).append(", ");
        if (!pages.isEmpty()) b.append("pages=").append(getPages()).append(", ");
        if (owner != null) b.append("skull-owner=").append(owner).append(", ");
        if (b.charAt(b.length() - 1) == ' ') b.setLength(b.length() - 2);
        return b.append('}').toString();
    }
}
