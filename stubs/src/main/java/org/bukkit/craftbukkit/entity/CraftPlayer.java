// Stand-in for CraftBukkit's org.bukkit.craftbukkit.entity.CraftPlayer: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.craftbukkit.entity;

import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import net.kyori.adventure.audience.Audience;
import java.util.stream.Collectors;
import lombok.Getter;
import lombok.Setter;
import net.kyori.adventure.inventory.Book;
import net.kyori.adventure.resource.ResourcePackCallback;
import net.kyori.adventure.resource.ResourcePackInfo;
import net.kyori.adventure.resource.ResourcePackRequest;
import net.kyori.adventure.resource.ResourcePackStatus;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.title.Title;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.level.ServerPlayer;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.advancement.CraftAdvancement;
import org.bukkit.craftbukkit.inventory.CraftInventory;
import org.bukkit.craftbukkit.inventory.CraftInventoryCrafting;
import org.bukkit.craftbukkit.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.inventory.CraftInventoryView;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MainHand;
import org.bukkit.inventory.meta.BookMeta;

/** An online player. What the player would see or hear is printed as "[to <name>] ...". */
public class CraftPlayer extends CraftEntity implements Player {
    private final ServerPlayer handle = new EntityPlayer(this);
    @Getter
    private final String name;
    @Getter
    @Setter
    private String displayName;
    @Getter
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer(this);
    private final CraftInventoryView craftingView = new CraftInventoryView(this, new CraftInventory(this, InventoryType.CRAFTING, 5));
    private InventoryView openView = craftingView;
    @Getter
    @Setter
    private boolean sneaking;
    @Getter
    @Setter
    private MainHand mainHand = MainHand.RIGHT;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final Set<NamespacedKey> recipes = new LinkedHashSet<>();
    private final Map<NamespacedKey, CraftAdvancement.Progress> advancements = new HashMap<>();
    private final Map<UUID, SentPack> packs = new LinkedHashMap<>();
    private boolean contentsPending;

    public CraftPlayer(CraftServer server, UUID id, String name) {
        super(server, id, server.getSpawn());
        this.name = name;
        this.displayName = name;
    }

    /** The game-side player; a Spigot-named EntityPlayer, so the versioned subclasses can return it as such. */
    public ServerPlayer getHandle() {
        return handle;
    }

    /** Prints what the player is shown. */
    public void tell(String what) {
        tell(name, what);
    }

    public static void tell(String name, String what) {
        what.replaceAll("§.", "").lines().forEach(l -> CraftServer.print("[to " + name + "] " + l));
    }

    /** A resource pack the client was sent, and who hears its answers. */
    public record SentPack(UUID id, boolean required, ResourcePackCallback callback) {
    }

    /**
     * The client answers for each pack it was sent (the requests' callbacks, then in game PlayerResourcePackStatusEvent); like the game's
     * client it disconnects when it declines a required pack. True if it disconnects.
     */
    public static boolean answer(Map<UUID, SentPack> packs, ResourcePackStatus status, Audience client, Consumer<UUID> event) {
        if (packs.isEmpty()) throw new IllegalStateException("No resource pack was sent");
        for (SentPack p : List.copyOf(packs.values())) {
            if (p.callback() != null) p.callback().packEventReceived(p.id(), status, client);
            event.accept(p.id());
        }
        return status == ResourcePackStatus.DECLINED && packs.values().stream().anyMatch(SentPack::required);
    }

    /** An item as the console shows it, without colour codes; "-" for none. */
    public static String describe(ItemStack s) {
        return s == null || s.isEmpty() ? "-" : s.toString().replaceAll("§.", "");
    }

    public static String describe(ResourcePackInfo p, ResourcePackRequest r) {
        return "[resource pack] " + p.id() + " " + p.uri() + (p.hash().isEmpty() ? "" : " sha1 " + p.hash()) + (r.required() ? " (required)" : "")
                + (r.prompt() == null ? "" : " prompt: " + plain(r.prompt()));
    }

    private static String plain(Component c) {
        return c == null ? "" : PlainTextComponentSerializer.plainText().serialize(c);
    }

    private static String plain(String legacy) {
        return legacy == null ? "" : plain(LegacyComponentSerializer.legacySection().deserialize(legacy));
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public Player getPlayer() {
        return isOnline() ? this : null;
    }

    @Override
    public boolean isOnline() {
        return server.getPlayer(getUniqueId()) == this;
    }

    @Override
    public boolean isOp() {
        return server.isOp(getUniqueId());
    }

    @Override
    public void setOp(boolean op) {
        server.setOp(getUniqueId(), op);
    }

    /** Explicit grants and denials first, then the plugin.yml defaults (true, op, not op, false) with their children; unknown nodes: op. */
    @Override
    public boolean hasPermission(String perm) {
        Map<String, Permission> known = server.getPluginManager().getPermissions();
        Map<String, Boolean> effective = new HashMap<>();
        known.values().forEach(p -> {
            if (p.getDefault().getValue(isOp())) grant(effective, known, p.getName().toLowerCase(), true, 0);
        });
        permissions.forEach((k, v) -> grant(effective, known, k, v, 0));
        return effective.getOrDefault(perm.toLowerCase(), isOp());
    }

    private static void grant(Map<String, Boolean> effective, Map<String, Permission> known, String perm, boolean value, int depth) {
        effective.put(perm, value);
        Permission p = known.get(perm);
        if (p != null && depth < 16) p.getChildren().forEach((c, v) -> grant(effective, known, c.toLowerCase(), v == value, depth + 1));
    }

    public void setPermission(String perm, Boolean value) {
        if (value == null) permissions.remove(perm.toLowerCase());
        else permissions.put(perm.toLowerCase(), value);
    }

    @Override
    public void sendMessage(String message) {
        tell(plain(message));
    }

    @Override
    public void sendMessage(Component message) {
        tell(plain(message));
    }

    @Override
    public void sendActionBar(Component message) {
        tell("[action bar] " + plain(message));
    }

    @Override
    public void showTitle(Title title) {
        tell("[title] " + plain(title.title()) + " | " + plain(title.subtitle()));
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // Fade-in, stay and fade-out times are ignored; only the two texts are printed.
        tell("[title] " + plain(title) + " | " + plain(subtitle));
    }

    @Override
    public void playSound(net.kyori.adventure.sound.Sound sound) {
        tell("[sound] " + sound.name().asString() + " volume " + sound.volume() + " pitch " + sound.pitch());
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // The location is ignored: the sound is only printed, where Bukkit plays it at that place.
        playSound(location, sound.key().asString(), volume, pitch);
    }

    @Override
    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
        // The category is dropped here as well as the location.
        playSound(location, sound.key().asString(), volume, pitch);
    }

    @Override
    public void playSound(Location location, String sound, float volume, float pitch) {
        tell("[sound] " + sound + " volume " + volume + " pitch " + pitch);
    }

    @Override
    public void openBook(Book book) {
        tell("[book] " + plain(book.title()) + ": " + book.pages().stream().map(CraftPlayer::plain).collect(Collectors.joining(" / ")));
    }

    @Override
    public void openBook(ItemStack book) {
        BookMeta meta = (BookMeta) book.getItemMeta();
        tell("[book] " + plain(meta.getTitle()) + ": " + meta.getPages().stream().map(CraftPlayer::plain).collect(Collectors.joining(" / ")));
    }

    @Override
    public void setResourcePack(String url, byte[] hash, String prompt, boolean force) {
        addResourcePack(UUID.nameUUIDFromBytes(url.getBytes()), url, hash, prompt, force);
    }

    @Override
    public void addResourcePack(UUID id, String url, byte[] hash, String prompt, boolean force) {
        packs.put(id, new SentPack(id, force, null));
        tell("[resource pack] " + id + " " + url + (hash == null ? "" : " sha1 " + HexFormat.of().formatHex(hash))
                + (force ? " (required)" : "") + (prompt == null ? "" : " prompt: " + plain(prompt)));
    }

    @Override
    public void sendResourcePacks(ResourcePackRequest request) {
        request.packs().forEach(p -> {
            packs.put(p.id(), new SentPack(p.id(), request.required(), request.callback()));
            tell(describe(p, request));
        });
    }

    public void packStatus(ResourcePackStatus status) {
        if (answer(packs, status, this, id -> server.getPluginManager().callEvent(new PlayerResourcePackStatusEvent(this, id,
                PlayerResourcePackStatusEvent.Status.valueOf(status.name())))) && isOnline()) {
            tell("[disconnected] Required resource pack declined");
            server.quit(name);
        }
    }

    @Override
    public void removeResourcePacks() {
        packs.clear();
        tell("[resource pack] all removed");
    }

    @Override
    public boolean hasDiscoveredRecipe(NamespacedKey recipe) {
        return recipes.contains(recipe);
    }

    @Override
    public boolean discoverRecipe(NamespacedKey recipe) {
        return recipes.add(recipe);
    }

    @Override
    public boolean undiscoverRecipe(NamespacedKey recipe) {
        return recipes.remove(recipe);
    }

    @Override
    public AdvancementProgress getAdvancementProgress(Advancement advancement) {
        if (advancement == null) throw new IllegalArgumentException("advancement");
        return advancements.computeIfAbsent(advancement.getKey(), k -> new CraftAdvancement.Progress((CraftAdvancement) advancement));
    }

    @Override
    public InventoryView getOpenInventory() {
        return openView;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        // Fires no InventoryOpenEvent, so nothing can cancel the open; CraftBukkit fires one and
        // returns null when it is cancelled.
        if (openView != craftingView) closeInventory();
        CraftInventoryView view = new CraftInventoryView(this, inventory);
        inventory.getViewers().add(this);
        openView = view;
        handle.nextContainerCounter();
        tell("[inventory] opened \"" + plain(view.title()) + "\" (" + inventory.getSize() + " slots, window " + handle.containerMenu.containerId + ")");
        contentsPending = true;
        return view;
    }

    /** The contents of a newly opened inventory, as the client gets them at the end of the tick. */
    public void sendContents() {
        if (!contentsPending) return;
        contentsPending = false;
        Inventory top = openView.getTopInventory();
        for (int i = 0; i < top.getSize(); i++)
            if (top.getItem(i) != null && !top.getItem(i).isEmpty()) tell("[inventory] slot " + i + ": " + describe(top.getItem(i)));
    }

    @Override
    public void closeInventory() {
        InventoryView view = openView;
        if (view == craftingView) return;
        server.getPluginManager().callEvent(new InventoryCloseEvent(view));
        view.getTopInventory().getViewers().remove(this);
        giveBack(view.getCursor());
        view.setCursor(null);
        Inventory top = view.getTopInventory();
        if (top instanceof CraftInventoryCrafting || top.getType() == InventoryType.ANVIL)
            for (int i = 0; i < top.getSize(); i++) if (i != (top.getType() == InventoryType.ANVIL ? 2 : 0)) giveBack(top.getItem(i));
        openView = craftingView;
        handle.closeContainer();
        tell("[inventory] closed \"" + plain(view.title()) + "\"");
    }

    @Override
    public Entity getTargetEntity(int maxDistance) {
        return getTargetEntity(maxDistance, false);
    }

    /** The nearest entity within 0.5 blocks of the line of sight from the eyes. */
    @Override
    public Entity getTargetEntity(int maxDistance, boolean ignoreBlocks) {
        // Eye height is fixed at 1.62 even when sneaking, unlike the game's lower sneaking eye
        // height, and ignoreBlocks is ignored: blocks never stop the line here, while Paper stops
        // at them when it is false.
        Location eye = getLocation().add(0, 1.62, 0);
        double yaw = Math.toRadians(eye.getYaw()), pitch = Math.toRadians(eye.getPitch());
        double dx = -Math.sin(yaw) * Math.cos(pitch), dy = -Math.sin(pitch), dz = Math.cos(yaw) * Math.cos(pitch);
        Entity best = null;
        double bestT = Double.MAX_VALUE;
        for (Entity e : getWorld().getNearbyEntities(eye, maxDistance, maxDistance, maxDistance)) {
            if (e == this) continue;
            Location l = e.getLocation();
            // Each entity counts as a point 0.5 above its location, not as its bounding box.
            double ox = l.getX() - eye.getX(), oy = l.getY() + 0.5 - eye.getY(), oz = l.getZ() - eye.getZ();
            double t = ox * dx + oy * dy + oz * dz;
            double px = ox - t * dx, py = oy - t * dy, pz = oz - t * dz;
            if (t >= 0 && t <= maxDistance && px * px + py * py + pz * pz <= 0.5 && t < bestT) {
                best = e;
                bestT = t;
            }
        }
        return best;
    }

    /** Puts an item back into the inventory (a crafting grid's or the cursor's when a view closes); what does not fit is dropped. */
    public void giveBack(ItemStack s) {
        if (s != null && !s.isEmpty())
            inventory.addItem(s).values().forEach(left -> CraftServer.print("[world] " + name + " dropped " + describe(left)));
    }

    @Override
    public void kickPlayer(String message) {
        // Fires no PlayerKickEvent, unlike CraftBukkit, so no listener can cancel or change the
        // kick.
        tell("[kicked] " + plain(message));
        server.quit(name);
    }
}
