// Stand-in for the Paper server's console: not Paper, the console of a plain stand-in server, where a person (or a test) also plays the players' part.
package org.bukkit.craftbukkit;

import static org.bukkit.event.inventory.InventoryAction.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import lombok.Setter;
import net.kyori.adventure.resource.ResourcePackStatus;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Rotation;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.entity.CraftEntity;
import org.bukkit.craftbukkit.entity.CraftItemFrame;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.craftbukkit.inventory.CraftInventory;
import org.bukkit.craftbukkit.inventory.CraftInventoryCrafting;
import org.bukkit.craftbukkit.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.inventory.CraftInventoryView;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.hanging.HangingBreakEvent.RemoveCause;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;

/** The console: runs each line on the main thread. Its syntax is documented in one place, {@link #HELP}, which `help` prints. */
public class Console {
    public static final String HELP = """
            Console lines (words separated by spaces):
              <command>                     a Brigadier command as the console, e.g. vzbackpack help (a leading / is optional)
              as <player> <command>         the command as that player
              <line>?                       the suggestions for the line before the ? (also: as <player> <command>?)
              join <player> [host[:port]] [uuid]   the player connects (Paper 1.21.7+: validate-login event and configuration phase first)
              quit <player>                 the player leaves
              op <player> | deop <player>   operator status
              perm <player> <node> [true|false|unset]   grant, deny or unset a permission
              give-item <player> <material> [amount] [slot]   put items in the inventory (slots 0-8 hotbar, 9-35, 36-39 boots..helmet, 40 off hand)
              hold <player> <0-8>           select a hotbar slot
              tp <player> <x> <y> <z> [yaw] [pitch]   move the player
              look <player> <entity-id>     turn to face an entity
              sneak <player> [true|false]   sneak (toggle without an argument)
              swap <player>                 swap the items in both hands
              rightclick <player> [<x> <y> <z> [face]] [off]   right-click the air or a block with the held item (off: off hand)
              place <player> <x> <y> <z> [material]   place the held block (or this material) against the block below
              setblock <x> <y> <z> <material>   change a block; item frames on a block set to air break
              interact <player> <entity-id> right-click an entity
              hit <player> <entity-id>      attack an entity
              click <player> <raw-slot> [left|shift|hotbar <0-8>]   click a slot of the open view (see inv)
              close <player>                close the open inventory
              craft <player> <9 items>      open a crafting table with this grid, row by row; click <player> 0 takes the result
              anvil <player> <item> [item] [new name]   put items in an anvil (rename); click <player> 2 takes the result
                  items: a material, @<slot> for one item from the player's inventory slot, - for none
              piston <x> <y> <z> <face> [retract]   the piston there pushes (or pulls) the blocks in front of it
              pack <player> <status>        the client's resource-pack answer: loaded, declined, failed, accepted, downloaded, invalid_url, failed_reload, discarded
              inv <player>                  the open view with its raw slot numbers, the inventory and the cursor
              entities                      the entities with their ids
              wait [ticks]                  let ticks pass (default 1)
              stop                          stop the server
            What reaches a player is printed as [to <player>] ...""";
    private static final String PLAYER_COMMANDS = " as perm give-item hold tp look sneak swap rightclick place interact hit click close craft anvil inv ";

    private final CraftServer server;
    /** Set for a person at the console: wait then takes 50 ms a tick. */
    @Setter
    private boolean realTime;

    public Console(CraftServer server) {
        this.server = server;
    }

    /** Runs one console line on the calling (main) thread. */
    public void run(String line) {
        line = line.strip();
        if (line.isEmpty()) return;
        try {
            if (line.endsWith("?")) suggest(line.substring(0, line.length() - 1));
            else execute(line, line.split("\\s+"));
        } catch (IllegalArgumentException | IllegalStateException | IndexOutOfBoundsException e) {
            out(e instanceof IndexOutOfBoundsException || e.getMessage() == null ? "Missing or wrong arguments; see help" : e.getMessage());
        } catch (RuntimeException e) {
            server.getLogger().log(Level.SEVERE, "Error running " + line, e);
        }
        server.runQueued();
    }

    private void execute(String line, String[] a) {
        String cmd = a[0].toLowerCase(Locale.ROOT);
        CraftPlayer p = a.length > 1 ? (CraftPlayer) server.getPlayer(a[1]) : null;
        if (p == null && PLAYER_COMMANDS.contains(" " + cmd + " ")) throw new IllegalArgumentException((a.length > 1 ? a[1] : "The player") + " is not online");
        CraftInventoryPlayer inv = p == null ? null : p.getInventory();
        switch (cmd) {
            case "help" -> HELP.lines().forEach(CraftServer::print);
            case "as" -> dispatch(p, line.split("\\s+", 3)[2]);
            case "join" -> server.join(a[1], a.length > 2 ? a[2] : "localhost", a.length > 3 ? UUID.fromString(a[3]) : null);
            case "quit" -> server.quit(a[1]);
            case "op", "deop" -> {
                server.setOp(p != null ? p.getUniqueId() : UUID.nameUUIDFromBytes(("OfflinePlayer:" + a[1]).getBytes()), cmd.equals("op"));
                out("Made " + a[1] + (cmd.equals("op") ? " a server operator" : " no longer a server operator"));
            }
            case "perm" -> {
                p.setPermission(a[2], a.length < 4 || a[3].equals("true") ? Boolean.TRUE : a[3].equals("false") ? Boolean.FALSE : null);
                out(a[1] + " " + a[2] + ": " + p.hasPermission(a[2]));
            }
            case "give-item" -> {
                ItemStack s = new ItemStack(material(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1);
                if (a.length > 4) inv.setItem(Integer.parseInt(a[4]), s);
                else inv.addItem(s).values().forEach(left -> out("No room for " + left));
                out("Gave " + s + " to " + a[1]);
            }
            case "hold" -> {
                if (call(new PlayerItemHeldEvent(p, inv.getHeldItemSlot(), Integer.parseInt(a[2])), a[1] + " selects hotbar slot " + a[2]))
                    inv.setHeldItemSlot(Integer.parseInt(a[2]));
            }
            case "tp" -> move(p, new Location(p.getWorld(), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]),
                    a.length > 5 ? Float.parseFloat(a[5]) : 0, a.length > 6 ? Float.parseFloat(a[6]) : 0), "moves");
            case "look" -> {
                CraftEntity e = entity(a[2]);
                // The eye is always 1.62 blocks above the feet, even while sneaking, where the
                // game lowers a sneaking player's eye height; the point looked at is half a block
                // above the entity's position.
                Location eye = p.getLocation().add(0, 1.62, 0), at = e.getLocation().add(0, 0.5, 0), to = p.getLocation();
                double dx = at.getX() - eye.getX(), dy = at.getY() - eye.getY(), dz = at.getZ() - eye.getZ();
                to.setYaw((float) Math.toDegrees(Math.atan2(-dx, dz)));
                to.setPitch((float) -Math.toDegrees(Math.atan2(dy, Math.hypot(dx, dz))));
                move(p, to, "looks at #" + e.getEntityId() + ",");
            }
            case "sneak" -> {
                p.setSneaking(a.length > 2 ? Boolean.parseBoolean(a[2]) : !p.isSneaking());
                out(a[1] + (p.isSneaking() ? " sneaks" : " stands"));
            }
            case "swap" -> {
                PlayerSwapHandItemsEvent e = new PlayerSwapHandItemsEvent(p, inv.getItemInOffHand(), inv.getItemInMainHand());
                if (call(e, a[1] + " swaps hands")) {
                    ItemStack main = e.getMainHandItem(), off = e.getOffHandItem();
                    inv.setItemInMainHand(main);
                    inv.setItemInOffHand(off);
                }
            }
            case "rightclick" -> {
                boolean off = a[a.length - 1].equalsIgnoreCase("off");
                Block b = a.length >= (off ? 6 : 5) ? block(a, 2) : null;
                ItemStack item = off ? inv.getItemInOffHand() : inv.getItemInMainHand();
                call(new PlayerInteractEvent(p, b == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, item, b,
                        b == null ? null : a.length > (off ? 6 : 5) ? face(a[5]) : BlockFace.UP, off ? EquipmentSlot.OFF_HAND : EquipmentSlot.HAND),
                        a[1] + " right-clicks " + (b == null ? "the air" : b.getType() + " at " + xyz(b.getLocation())));
            }
            case "place" -> {
                // The new block always goes against the block below and the events report the UP
                // face, where the game uses whichever face the player clicked.
                Block b = block(a, 2), against = b.getRelative(BlockFace.DOWN);
                ItemStack held = inv.getItemInMainHand(), placed = a.length > 5 ? new ItemStack(material(a[5])) : held;
                if (placed == null) throw new IllegalArgumentException(a[1] + " holds nothing to place");
                // canBuild is always passed as true, so only a plug-in can turn it off, whereas
                // the game works it out from rules such as spawn protection.
                BlockPlaceEvent e = new BlockPlaceEvent(b, against, placed, p, true, EquipmentSlot.HAND);
                if (!call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, placed, against, BlockFace.UP, EquipmentSlot.HAND), a[1] + " right-clicks the top of " + against.getType())
                        || !call(e, a[1] + " places " + placed.getType() + " at " + xyz(b.getLocation())) || !e.canBuild()) return;
                b.setType(placed.getType());
                // When the held stack is the one placed, one item is always taken, whereas in
                // creative mode the game leaves the player's stack untouched.
                if (placed == held) held.setAmount(held.getAmount() - 1);
            }
            case "setblock" -> {
                Block b = block(a, 1);
                b.setType(material(a[4]));
                out("Set " + xyz(b.getLocation()) + " to " + b.getType());
                for (var e : ((CraftWorld) b.getWorld()).getEntities())
                    if (b.getType().isAir() && e instanceof CraftItemFrame f && f.getAttachedBlock().equals(b)
                            && call(new HangingBreakEvent(f, RemoveCause.PHYSICS), "Item frame #" + f.getEntityId() + " loses its block")) breakFrame(f);
            }
            case "interact" -> {
                CraftEntity e = entity(a[2]);
                if (!call(new PlayerInteractEntityEvent(p, e, EquipmentSlot.HAND), a[1] + " right-clicks " + e) || !(e instanceof CraftItemFrame f) || !f.isValid()) return;
                ItemStack held = inv.getItemInMainHand();
                if (f.getItem() != null) f.setRotation(Rotation.values()[(f.getRotation().ordinal() + 1) % 8]);
                else if (held != null) {
                    f.setItem(one(held));
                    held.setAmount(held.getAmount() - 1);
                }
                out(f);
            }
            case "hit" -> {
                CraftEntity e = entity(a[2]);
                // Damage is a fixed 1.0 whatever the player holds, whereas the game computes it
                // from the weapon and any effects.
                EntityDamageByEntityEvent ev = new EntityDamageByEntityEvent(p, e, DamageCause.ENTITY_ATTACK, 1.0);
                if (!call(ev, a[1] + " hits " + e) || !e.isValid()) return;
                if (e instanceof CraftPlayer t) t.tell("[damage] " + ev.getDamage() + " from " + a[1]);
                if (!(e instanceof CraftItemFrame f)) return;
                if (f.getItem() != null) drop(f.getItem(), f);
                if (f.getItem() != null) f.setItem(null);
                else if (call(new HangingBreakEvent(f, RemoveCause.ENTITY), "Item frame #" + f.getEntityId() + " breaks")) breakFrame(f);
            }
            case "click" -> click(p, Integer.parseInt(a[2]), a.length > 3 ? a[3].toLowerCase(Locale.ROOT) : "left", a.length > 4 ? Integer.parseInt(a[4]) : -1);
            case "close" -> p.closeInventory();
            case "craft" -> {
                if (a.length != 11) throw new IllegalArgumentException("craft <player> needs 9 items (- for an empty cell)");
                CraftInventoryCrafting c = new CraftInventoryCrafting(p);
                for (int i = 0; i < 9; i++) c.setItem(i + 1, item(p, a[i + 2]));
                p.openInventory(c);
                prepare(p, c);
            }
            case "anvil" -> {
                CraftInventory anvil = new CraftInventory(p, InventoryType.ANVIL, 3);
                anvil.setItem(0, item(p, a[2]));
                if (a.length > 3) anvil.setItem(1, item(p, a[3]));
                p.openInventory(anvil);
                // The result is a plain copy of the first item, renamed when a name is given:
                // nothing is combined, repaired or enchanted and no experience cost applies,
                // unlike the game's anvil.
                ItemStack result = anvil.getItem(0) == null || a.length < 5 && anvil.getItem(1) == null ? null : anvil.getItem(0).clone();
                if (result != null && a.length > 4) {
                    ItemMeta meta = result.getItemMeta();
                    meta.setDisplayName(line.split("\\s+", 5)[4]);
                    result.setItemMeta(meta);
                }
                PrepareAnvilEvent e = new PrepareAnvilEvent(p.getOpenInventory(), result);
                server.getPluginManager().callEvent(e);
                anvil.setItem(2, e.getResult());
                p.tell("[anvil] result: " + CraftPlayer.describe(e.getResult()));
            }
            case "piston" -> {
                Block piston = block(a, 1);
                BlockFace f = face(a[4]);
                boolean retract = a.length > 5;
                List<Block> blocks = new ArrayList<>();
                // Any block that is not air is moved, chests included, whereas the game refuses to
                // push immovable blocks such as chests or obsidian.
                for (Block b = piston.getRelative(f).getRelative(retract ? f : BlockFace.SELF); !b.getType().isAir() && (!retract || blocks.isEmpty()); b = b.getRelative(f))
                    if (blocks.add(b) && blocks.size() > 12) throw new IllegalStateException("A piston pushes at most 12 blocks");
                if (!call(retract ? new BlockPistonRetractEvent(piston, blocks, f) : new BlockPistonExtendEvent(piston, blocks, f),
                        "Piston at " + xyz(piston.getLocation()) + (retract ? " retracts " : " extends ") + f + ", moving " + blocks.size() + " block(s)")) return;
                List<Material> types = blocks.stream().map(Block::getType).toList();
                blocks.forEach(b -> b.setType(Material.AIR));
                BlockFace to = retract ? BlockFace.values()[f.ordinal() < 4 ? (f.ordinal() + 2) % 4 : 9 - f.ordinal()] : f;
                for (int i = 0; i < blocks.size(); i++) blocks.get(i).getRelative(to).setType(types.get(i));
            }
            case "pack" -> server.packStatus(a[1], switch (a[2].toLowerCase(Locale.ROOT)) {
                case "loaded" -> ResourcePackStatus.SUCCESSFULLY_LOADED;
                case "failed" -> ResourcePackStatus.FAILED_DOWNLOAD;
                default -> ResourcePackStatus.valueOf(a[2].toUpperCase(Locale.ROOT));
            });
            case "inv" -> {
                CraftInventoryView v = (CraftInventoryView) p.getOpenInventory();
                out(a[1] + ": \"" + v.getTitle() + "\" (" + v.getType() + ", raw slots 0-" + (v.countSlots() - 1) + "), hotbar slot "
                        + inv.getHeldItemSlot() + " held, cursor " + CraftPlayer.describe(v.getCursor()));
                for (int raw = 0; raw < v.countSlots(); raw++)
                    if (v.getItem(raw) != null) out("  raw " + raw + (v.getInventory(raw) == inv ? " (inventory " + v.convertSlot(raw) + ")" : "") + ": " + v.getItem(raw));
                for (int i = 36; i <= 40 && v.getType() != InventoryType.CRAFTING; i++) if (inv.getItem(i) != null) out("  inventory " + i + ": " + inv.getItem(i));
            }
            case "entities" -> server.getWorlds().forEach(w -> ((CraftWorld) w).getEntities().forEach(Console::out));
            case "wait" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                    if (realTime) sleepQuietly(50);
                    server.tick();
                }
            }
            case "stop" -> server.shutdown();
            default -> dispatch(server.getConsoleSender(), line);
        }
    }

    private void dispatch(CommandSender sender, String command) {
        if (!server.getCommandMap().dispatch(sender, command))
            sender.sendMessage("§cUnknown command: " + command.split(" ")[0].replace("/", "") + ". Type \"help\" for help.");
    }

    private void suggest(String partial) {
        CommandSender sender = server.getConsoleSender();
        if (partial.startsWith("as ")) {
            String[] w = partial.split(" ", 3);
            if ((sender = server.getPlayer(w[1])) == null) throw new IllegalArgumentException(w[1] + " is not online");
            partial = w.length > 2 ? w[2] : "";
        }
        List<String> s = server.getServer().getCommands().complete(sender, partial);
        out(s.isEmpty() ? "No suggestions" : "Suggestions: " + String.join(", ", s));
    }

    /** Prints a line of console output without colour codes. */
    private static void out(Object o) {
        CraftServer.print(String.valueOf(o).replaceAll("§.", ""));
    }

    /** Prints what happens, raises the event and says if a plug-in cancelled it; true if not cancelled. */
    private boolean call(Event e, String what) {
        out("> " + what);
        server.getPluginManager().callEvent(e);
        if (e instanceof Cancellable c && c.isCancelled()) out("> cancelled: " + e.getEventName());
        return !(e instanceof Cancellable c && c.isCancelled());
    }

    static void sleepQuietly(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String xyz(Location l) {
        return l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ();
    }

    private CraftEntity entity(String id) {
        for (var w : server.getWorlds())
            for (var e : ((CraftWorld) w).getEntities()) if (("#" + ((CraftEntity) e).getEntityId()).equals("#" + id.replace("#", ""))) return (CraftEntity) e;
        throw new IllegalArgumentException("No entity #" + id + "; see entities");
    }

    private Block block(String[] a, int i) {
        return server.getDefaultWorld().getBlockAt(new Location(server.getDefaultWorld(), Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2])));
    }

    private static BlockFace face(String s) {
        return BlockFace.valueOf(s.toUpperCase(Locale.ROOT));
    }

    private static Material material(String s) {
        Material m = Material.getMaterial(s.replaceFirst("^minecraft:", "").toUpperCase(Locale.ROOT));
        if (m == null) throw new IllegalArgumentException("Unknown material " + s);
        return m;
    }

    private static ItemStack one(ItemStack s) {
        ItemStack one = s.clone();
        one.setAmount(1);
        return one;
    }

    /** An item reference: a material, @slot (one item taken from the player's inventory) or - for none. */
    private static ItemStack item(CraftPlayer p, String ref) {
        if (ref.equals("-")) return null;
        if (!ref.startsWith("@")) return new ItemStack(material(ref));
        ItemStack s = p.getInventory().getItem(Integer.parseInt(ref.substring(1)));
        if (s == null) throw new IllegalArgumentException(p.getName() + "'s inventory slot " + ref.substring(1) + " is empty");
        s.setAmount(s.getAmount() - 1);
        return one(s);
    }

    /**
     * Only prints the drop; no item entity is spawned, unlike the game, where the dropped item
     * appears in the world and can be picked up.
     */
    private static void drop(ItemStack s, CraftEntity from) {
        out("[world] dropped " + s + " at " + xyz(from.getLocation()));
    }

    private static void breakFrame(CraftItemFrame f) {
        f.remove();
        if (f.getItem() != null) drop(f.getItem(), f);
        drop(new ItemStack(Material.ITEM_FRAME), f);
    }

    /** The player walks or turns there (PlayerMoveEvent). */
    private void move(CraftPlayer p, Location to, String what) {
        PlayerMoveEvent e = new PlayerMoveEvent(p, p.getLocation(), to);
        if (call(e, p.getName() + " " + what + " to " + String.format(Locale.ROOT, "%.2f %.2f %.2f yaw %.1f pitch %.1f", to.getX(), to.getY(), to.getZ(), to.getYaw(), to.getPitch())))
            p.teleport(e.getTo());
    }

    /** Matches the grid against the recipes: PrepareItemCraftEvent, then the result the player sees. */
    private void prepare(CraftPlayer p, CraftInventoryCrafting c) {
        Recipe r = server.matchRecipe(c.getMatrix());
        c.setRecipe(r);
        c.setResult(r == null ? null : r.getResult());
        server.getPluginManager().callEvent(new PrepareItemCraftEvent(c, p.getOpenInventory(), false));
        p.tell("[crafting] result: " + CraftPlayer.describe(c.getResult()));
    }

    /** A click on a raw slot of the open view: InventoryClickEvent (CraftItemEvent on a crafting result that a recipe matched), then the move unless cancelled. */
    private void click(CraftPlayer p, int raw, String mode, int key) {
        CraftInventoryView v = (CraftInventoryView) p.getOpenInventory();
        if (raw < 0 || raw >= v.countSlots()) throw new IllegalArgumentException("Raw slots of this view are 0-" + (v.countSlots() - 1));
        Inventory top = v.getTopInventory(), clicked = v.getInventory(raw);
        CraftInventoryPlayer pi = p.getInventory();
        ItemStack cur = v.getItem(raw), cursor = v.getCursor() == null || v.getCursor().isEmpty() ? null : v.getCursor(), hotbar = key >= 0 ? pi.getItem(key) : null;
        boolean crafting = top instanceof CraftInventoryCrafting || top.getType() == InventoryType.CRAFTING;
        boolean result = clicked == top && raw == (top.getType() == InventoryType.ANVIL ? 2 : crafting ? 0 : -1);
        SlotType type = result ? SlotType.RESULT : clicked == top ? (crafting ? SlotType.CRAFTING : SlotType.CONTAINER)
                : v.convertSlot(raw) < 9 ? SlotType.QUICKBAR : v.convertSlot(raw) >= 36 ? SlotType.ARMOR : SlotType.CONTAINER;
        ClickType ct = switch (mode) {
            case "shift" -> ClickType.SHIFT_LEFT;
            case "hotbar" -> ClickType.NUMBER_KEY;
            case "left" -> ClickType.LEFT;
            default -> throw new IllegalArgumentException("A click is left, shift or hotbar <0-8>");
        };
        // A similar cursor stack is reported as PLACE_ALL even when only part of it fits, the rest
        // staying on the cursor, where CraftBukkit reports PLACE_SOME, or NOTHING for a full slot;
        // right clicks and drags do not exist here.
        InventoryAction act = cur == null && (result || ct == ClickType.SHIFT_LEFT || ct == ClickType.LEFT && cursor == null || ct == ClickType.NUMBER_KEY && hotbar == null) ? NOTHING
                : ct == ClickType.SHIFT_LEFT ? MOVE_TO_OTHER_INVENTORY : ct == ClickType.NUMBER_KEY ? (cur == null || hotbar == null || clicked == pi ? HOTBAR_SWAP : HOTBAR_MOVE_AND_READD)
                : result || cursor == null ? PICKUP_ALL : cur == null || cur.isSimilar(cursor) ? PLACE_ALL : SWAP_WITH_CURSOR;
        InventoryClickEvent e = result && top instanceof CraftInventoryCrafting c && c.getRecipe() != null ? new CraftItemEvent(c.getRecipe(), v, type, raw, ct, act)
                : new InventoryClickEvent(v, type, raw, ct, act, key);
        if (!call(e, p.getName() + " clicks raw slot " + raw + " (" + ct + ", " + act + ")") || p.getOpenInventory() != v || act == NOTHING) return;
        cur = v.getItem(raw);
        if (result) {
            if (cur == null) return;
            // A shift-click on the result crafts once, whereas the game keeps crafting while the
            // ingredients and free room last.
            if (ct == ClickType.SHIFT_LEFT) p.giveBack(cur.clone());
            else if (cursor == null) v.setCursor(cur.clone());
            else if (cursor.isSimilar(cur) && cursor.getAmount() + cur.getAmount() <= cursor.getMaxStackSize()) cursor.setAmount(cursor.getAmount() + cur.getAmount());
            else return;
            if (!(top instanceof CraftInventoryCrafting c)) top.clear();
            else {
                // Each filled grid cell loses one item and nothing is left behind, whereas the
                // game hands back remainders such as the empty bucket of a bucket ingredient.
                for (int i = 1; i < 10; i++) if (c.getItem(i) != null) c.getItem(i).setAmount(c.getItem(i).getAmount() - 1);
                prepare(p, c);
            }
            return;
        }
        switch (act) {
            case PICKUP_ALL -> {
                v.setCursor(cur.clone());
                v.setItem(raw, null);
            }
            case PLACE_ALL -> {
                int put = Math.min(cursor.getAmount(), cursor.getMaxStackSize() - (cur == null ? 0 : cur.getAmount()));
                ItemStack s = cursor.clone();
                s.setAmount(put + (cur == null ? 0 : cur.getAmount()));
                v.setItem(raw, s);
                cursor.setAmount(cursor.getAmount() - put);
                if (cursor.isEmpty()) v.setCursor(null);
            }
            case SWAP_WITH_CURSOR -> {
                v.setItem(raw, cursor);
                v.setCursor(cur.clone());
            }
            case MOVE_TO_OTHER_INVENTORY -> {
                ItemStack moving = cur.clone();
                v.setItem(raw, null);
                // A shift-click inside the player's own inventory view adds the items back to that
                // same inventory, whereas the game moves them between the hotbar and the main
                // storage, or onto an armour slot.
                Map<Integer, ItemStack> left = (clicked == top || top.getType() == InventoryType.CRAFTING ? v.getBottomInventory() : top).addItem(moving);
                if (!left.isEmpty()) v.setItem(raw, left.get(0));
            }
            case HOTBAR_SWAP -> {
                ItemStack was = cur == null ? null : cur.clone();
                v.setItem(raw, hotbar);
                pi.setItem(key, was);
            }
            default -> { // HOTBAR_MOVE_AND_READD
                ItemStack old = hotbar.clone();
                pi.setItem(key, cur);
                v.setItem(raw, null);
                p.giveBack(old);
            }
        }
        if (top instanceof CraftInventoryCrafting c && clicked == top) prepare(p, c);
    }
}
