// Stand-in for the Paper server's console: not Paper, the console of a plain stand-in server, where a person (or a test) also plays the players' part.
package org.bukkit.craftbukkit;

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
import org.bukkit.craftbukkit.entity.CraftItemFrame;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.craftbukkit.inventory.CraftInventory;
import org.bukkit.craftbukkit.inventory.CraftInventoryCrafting;
import org.bukkit.craftbukkit.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.inventory.CraftInventoryView;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPistonEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.hanging.HangingBreakEvent;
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
              click <player> <raw-slot> [left|right|shift|hotbar <0-8>]   click a slot of the open view (see inv)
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
            execute(line, line.split("\\s+"));
        } catch (IllegalArgumentException | IllegalStateException | IndexOutOfBoundsException e) {
            CraftServer.print(e instanceof IndexOutOfBoundsException || e.getMessage() == null ? "Missing or wrong arguments; see help" : e.getMessage());
        } catch (RuntimeException e) {
            server.getLogger().log(Level.SEVERE, "Error running " + line, e);
        }
        server.runQueued();
    }

    private void execute(String line, String[] a) {
        if (line.endsWith("?")) {
            suggest(line.substring(0, line.length() - 1));
            return;
        }
        switch (a[0].toLowerCase(Locale.ROOT)) {
            case "help" -> HELP.lines().forEach(CraftServer::print);
            case "as" -> dispatch(player(a[1]), rest(line, 2));
            case "join" -> server.join(a[1], a.length > 2 ? a[2] : "localhost", a.length > 3 ? UUID.fromString(a[3]) : null);
            case "quit" -> server.quit(a[1]);
            case "op", "deop" -> {
                CraftPlayer p = (CraftPlayer) server.getPlayer(a[1]);
                server.setOp(p != null ? p.getUniqueId() : UUID.nameUUIDFromBytes(("OfflinePlayer:" + a[1]).getBytes()), a[0].equals("op"));
                CraftServer.print("Made " + a[1] + (a[0].equals("op") ? " a server operator" : " no longer a server operator"));
            }
            case "perm" -> {
                player(a[1]).setPermission(a[2], a.length < 4 || a[3].equals("true") ? Boolean.TRUE : a[3].equals("false") ? Boolean.FALSE : null);
                CraftServer.print(a[1] + " " + a[2] + ": " + player(a[1]).hasPermission(a[2]));
            }
            case "give-item" -> {
                CraftPlayer p = player(a[1]);
                ItemStack s = new ItemStack(material(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1);
                if (a.length > 4) p.getInventory().setItem(Integer.parseInt(a[4]), s);
                else p.getInventory().addItem(s).values().forEach(left -> CraftServer.print("No room for " + CraftPlayer.describe(left)));
                CraftServer.print("Gave " + CraftPlayer.describe(s) + " to " + p.getName());
            }
            case "hold" -> {
                CraftPlayer p = player(a[1]);
                int slot = Integer.parseInt(a[2]);
                if (call(new PlayerItemHeldEvent(p, p.getInventory().getHeldItemSlot(), slot), p.getName() + " selects hotbar slot " + slot))
                    p.getInventory().setHeldItemSlot(slot);
            }
            case "tp" -> {
                CraftPlayer p = player(a[1]);
                move(p, new Location(p.getWorld(), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]),
                        a.length > 5 ? Float.parseFloat(a[5]) : 0, a.length > 6 ? Float.parseFloat(a[6]) : 0), "moves");
            }
            case "look" -> look(player(a[1]), entity(a[2]));
            case "sneak" -> {
                CraftPlayer p = player(a[1]);
                p.setSneaking(a.length > 2 ? Boolean.parseBoolean(a[2]) : !p.isSneaking());
                CraftServer.print(p.getName() + (p.isSneaking() ? " sneaks" : " stands"));
            }
            case "swap" -> {
                CraftPlayer p = player(a[1]);
                CraftInventoryPlayer inv = p.getInventory();
                PlayerSwapHandItemsEvent e = new PlayerSwapHandItemsEvent(p, inv.getItemInOffHand(), inv.getItemInMainHand());
                if (call(e, p.getName() + " swaps hands")) {
                    ItemStack main = e.getMainHandItem(), off = e.getOffHandItem();
                    inv.setItemInMainHand(main);
                    inv.setItemInOffHand(off);
                }
            }
            case "rightclick" -> {
                CraftPlayer p = player(a[1]);
                boolean off = a[a.length - 1].equalsIgnoreCase("off");
                int n = off ? a.length - 1 : a.length;
                Block b = n >= 5 ? block(a, 2) : null;
                ItemStack item = off ? p.getInventory().getItemInOffHand() : p.getInventory().getItemInMainHand();
                call(new PlayerInteractEvent(p, b == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, empty(item) ? null : item, b,
                        b == null ? null : n > 5 ? face(a[5]) : BlockFace.UP, off ? EquipmentSlot.OFF_HAND : EquipmentSlot.HAND),
                        p.getName() + " right-clicks " + (b == null ? "the air" : b.getType() + " at " + a[2] + " " + a[3] + " " + a[4]));
            }
            case "place" -> place(player(a[1]), block(a, 2), a.length > 5 ? material(a[5]) : null);
            case "setblock" -> setBlock(block(a, 1), material(a[4]));
            case "interact" -> interact(player(a[1]), entity(a[2]));
            case "hit" -> hit(player(a[1]), entity(a[2]));
            case "click" -> click(player(a[1]), Integer.parseInt(a[2]), a.length > 3 ? a[3].toLowerCase(Locale.ROOT) : "left", a.length > 4 ? Integer.parseInt(a[4]) : -1);
            case "close" -> player(a[1]).closeInventory();
            case "craft" -> {
                CraftPlayer p = player(a[1]);
                if (a.length != 11) throw new IllegalArgumentException("craft <player> needs 9 items (- for an empty cell)");
                CraftInventoryCrafting c = new CraftInventoryCrafting(p);
                for (int i = 0; i < 9; i++) c.setItem(i + 1, item(p, a[i + 2]));
                p.openInventory(c);
                prepare(p, c);
            }
            case "anvil" -> anvil(player(a[1]), a, line);
            case "piston" -> piston(block(a, 1), face(a[4]), a.length > 5 && a[5].equalsIgnoreCase("retract"));
            case "pack" -> server.packStatus(a[1], switch (a[2].toLowerCase(Locale.ROOT)) {
                case "loaded" -> ResourcePackStatus.SUCCESSFULLY_LOADED;
                case "failed" -> ResourcePackStatus.FAILED_DOWNLOAD;
                default -> ResourcePackStatus.valueOf(a[2].toUpperCase(Locale.ROOT));
            });
            case "inv" -> inv(player(a[1]));
            case "entities" -> server.getWorlds().forEach(w -> ((CraftWorld) w).getEntities().forEach(e -> CraftServer.print(e.toString().replaceAll("§.", ""))));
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
            sender = player(w[1]);
            partial = w.length > 2 ? w[2] : "";
        }
        List<String> s = server.getServer().getCommands().complete(sender, partial);
        CraftServer.print(s.isEmpty() ? "No suggestions" : "Suggestions: " + String.join(", ", s).replaceAll("§.", ""));
    }

    /** Prints what happens, raises the event and says if a plug-in cancelled it; true if not cancelled. */
    private boolean call(Event e, String what) {
        CraftServer.print("> " + what);
        server.getPluginManager().callEvent(e);
        boolean cancelled = e instanceof org.bukkit.event.Cancellable c && c.isCancelled();
        if (cancelled) CraftServer.print("> cancelled: " + e.getEventName());
        return !cancelled;
    }

    private static String rest(String line, int words) {
        return line.split("\\s+", words + 1)[words];
    }

    private static boolean empty(ItemStack s) {
        return s == null || s.isEmpty();
    }

    static void sleepQuietly(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private CraftPlayer player(String name) {
        CraftPlayer p = (CraftPlayer) server.getPlayer(name);
        if (p == null) throw new IllegalArgumentException(name + " is not online");
        return p;
    }

    private Entity entity(String id) {
        String n = id.replace("#", "");
        for (var w : server.getWorlds())
            for (Entity e : ((CraftWorld) w).getEntities())
                if (String.valueOf(((org.bukkit.craftbukkit.entity.CraftEntity) e).getEntityId()).equals(n)) return e;
        throw new IllegalArgumentException("No entity #" + n + "; see entities");
    }

    private Block block(String[] a, int i) {
        return server.getDefaultWorld().getBlockAt(new Location(server.getDefaultWorld(), Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2])));
    }

    private static BlockFace face(String s) {
        return BlockFace.valueOf(s.toUpperCase(Locale.ROOT));
    }

    private static BlockFace opposite(BlockFace f) {
        int i = f.ordinal();
        return BlockFace.values()[i < 4 ? (i + 2) % 4 : 9 - i];
    }

    private static Material material(String s) {
        Material m = Material.getMaterial(s.replaceFirst("^minecraft:", "").toUpperCase(Locale.ROOT));
        if (m == null) throw new IllegalArgumentException("Unknown material " + s);
        return m;
    }

    /** An item reference: a material, @slot (one item taken from the player's inventory) or - for none. */
    private static ItemStack item(CraftPlayer p, String ref) {
        if (ref.equals("-")) return null;
        if (!ref.startsWith("@")) return new ItemStack(material(ref));
        int slot = Integer.parseInt(ref.substring(1));
        ItemStack s = p.getInventory().getItem(slot);
        if (empty(s)) throw new IllegalArgumentException(p.getName() + "'s inventory slot " + slot + " is empty");
        ItemStack one = s.clone();
        one.setAmount(1);
        s.setAmount(s.getAmount() - 1);
        if (s.getAmount() <= 0) p.getInventory().setItem(slot, null);
        return one;
    }

    private static void drop(ItemStack s, Location at) {
        if (!empty(s)) CraftServer.print("[world] dropped " + CraftPlayer.describe(s) + " at " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ());
    }

    /** Turns the player's eyes to the entity's middle. */
    private void look(CraftPlayer p, Entity e) {
        Location eye = p.getLocation().add(0, 1.62, 0), t = e.getLocation().add(0, 0.5, 0);
        double dx = t.getX() - eye.getX(), dy = t.getY() - eye.getY(), dz = t.getZ() - eye.getZ();
        Location to = p.getLocation();
        to.setYaw((float) Math.toDegrees(Math.atan2(-dx, dz)));
        to.setPitch((float) -Math.toDegrees(Math.atan2(dy, Math.hypot(dx, dz))));
        move(p, to, "looks at " + e.toString().replaceAll("§.", "") + ",");
    }

    /** The player walks or turns there (PlayerMoveEvent). */
    private void move(CraftPlayer p, Location to, String what) {
        PlayerMoveEvent e = new PlayerMoveEvent(p, p.getLocation(), to);
        if (call(e, p.getName() + " " + what + " to " + String.format(Locale.ROOT, "%.2f %.2f %.2f yaw %.1f pitch %.1f", to.getX(), to.getY(), to.getZ(), to.getYaw(), to.getPitch())))
            p.teleport(e.getTo());
    }

    private void place(CraftPlayer p, Block b, Material m) {
        ItemStack held = p.getInventory().getItemInMainHand();
        ItemStack inHand = m != null ? new ItemStack(m) : held;
        if (empty(inHand)) throw new IllegalArgumentException(p.getName() + " holds nothing to place");
        Block against = b.getRelative(BlockFace.DOWN);
        if (!call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, inHand, against, BlockFace.UP, EquipmentSlot.HAND), p.getName() + " right-clicks the top of " + against.getType()))
            return;
        BlockPlaceEvent e = new BlockPlaceEvent(b, against, inHand, p, true, EquipmentSlot.HAND);
        if (!call(e, p.getName() + " places " + inHand.getType() + " at " + b.getLocation().getBlockX() + " " + b.getLocation().getBlockY() + " " + b.getLocation().getBlockZ())
                || !e.canBuild()) return;
        b.setType(inHand.getType());
        if (inHand == held) held.setAmount(held.getAmount() - 1);
        if (held != null && held.getAmount() <= 0) p.getInventory().setItemInMainHand(null);
    }

    private void setBlock(Block b, Material m) {
        b.setType(m);
        CraftServer.print("Set " + b.getLocation().getBlockX() + " " + b.getLocation().getBlockY() + " " + b.getLocation().getBlockZ() + " to " + m);
        if (!m.isAir()) return;
        for (Entity e : ((CraftWorld) b.getWorld()).getEntities())
            if (e instanceof CraftItemFrame f && f.getAttachedBlock().equals(b)
                    && call(new HangingBreakEvent(f, HangingBreakEvent.RemoveCause.PHYSICS), "Item frame #" + f.getEntityId() + " loses its block")) {
                f.remove();
                drop(f.getItem(), f.getLocation());
                drop(new ItemStack(Material.ITEM_FRAME), f.getLocation());
            }
    }

    /** Right-click on an entity; an item frame then takes the held item or turns its item. */
    private void interact(CraftPlayer p, Entity e) {
        if (!call(new PlayerInteractEntityEvent(p, e, EquipmentSlot.HAND), p.getName() + " right-clicks " + e.toString().replaceAll("§.", ""))
                || !(e instanceof CraftItemFrame f) || !f.isValid()) return;
        ItemStack held = p.getInventory().getItemInMainHand();
        if (f.getItem() != null) f.setRotation(Rotation.values()[(f.getRotation().ordinal() + 1) % 8]);
        else if (!empty(held)) {
            ItemStack one = held.clone();
            one.setAmount(1);
            f.setItem(one);
            held.setAmount(held.getAmount() - 1);
            if (held.getAmount() <= 0) p.getInventory().setItemInMainHand(null);
        }
        CraftServer.print(f.toString().replaceAll("§.", ""));
    }

    /** An attack: the entity is damaged; an item frame drops its item, or breaks if empty. */
    private void hit(CraftPlayer p, Entity e) {
        EntityDamageByEntityEvent ev = new EntityDamageByEntityEvent(p, e, EntityDamageEvent.DamageCause.ENTITY_ATTACK, 1.0);
        if (!call(ev, p.getName() + " hits " + e.toString().replaceAll("§.", "")) || !e.isValid()) return;
        if (e instanceof CraftItemFrame f) {
            if (f.getItem() != null) {
                drop(f.getItem(), f.getLocation());
                f.setItem(null);
            } else if (call(new HangingBreakEvent(f, HangingBreakEvent.RemoveCause.ENTITY), "Item frame #" + f.getEntityId() + " breaks")) {
                f.remove();
                drop(new ItemStack(Material.ITEM_FRAME), f.getLocation());
            }
        } else if (e instanceof CraftPlayer t) t.tell("[damage] " + ev.getDamage() + " from " + p.getName());
    }

    private void piston(Block piston, BlockFace face, boolean retract) {
        List<Block> blocks = new ArrayList<>();
        if (retract) {
            Block b = piston.getRelative(face).getRelative(face);
            if (!b.getType().isAir()) blocks.add(b);
        } else {
            for (Block b = piston.getRelative(face); !b.getType().isAir(); b = b.getRelative(face)) {
                blocks.add(b);
                if (blocks.size() > 12) throw new IllegalStateException("The piston cannot push more than 12 blocks");
            }
        }
        BlockPistonEvent e = retract ? new BlockPistonRetractEvent(piston, blocks, face) : new BlockPistonExtendEvent(piston, blocks, face);
        if (!call(e, "Piston " + (retract ? "retracts" : "extends") + " " + face + ", moving " + blocks.size() + " block(s)")) return;
        List<Material> types = blocks.stream().map(Block::getType).toList();
        blocks.forEach(b -> b.setType(Material.AIR));
        for (int i = 0; i < blocks.size(); i++) blocks.get(i).getRelative(retract ? opposite(face) : face).setType(types.get(i));
    }

    /** Matches the grid against the recipes: PrepareItemCraftEvent, then the result the player sees. */
    private void prepare(CraftPlayer p, CraftInventoryCrafting c) {
        Recipe r = server.matchRecipe(c.getMatrix());
        c.setRecipe(r);
        c.setResult(r == null ? null : r.getResult());
        server.getPluginManager().callEvent(new PrepareItemCraftEvent(c, p.getOpenInventory(), false));
        p.tell("[crafting] result: " + CraftPlayer.describe(c.getResult()));
    }

    private void anvil(CraftPlayer p, String[] a, String line) {
        CraftInventory inv = new CraftInventory(p, InventoryType.ANVIL, 3);
        inv.setItem(0, item(p, a[2]));
        if (a.length > 3) inv.setItem(1, item(p, a[3]));
        p.openInventory(inv);
        ItemStack first = inv.getItem(0), result = null;
        if (first != null && (a.length > 4 || inv.getItem(1) != null)) {
            result = first.clone();
            if (a.length > 4) {
                ItemMeta meta = result.getItemMeta();
                meta.setDisplayName(rest(line, 4));
                result.setItemMeta(meta);
            }
        }
        PrepareAnvilEvent e = new PrepareAnvilEvent(p.getOpenInventory(), result);
        server.getPluginManager().callEvent(e);
        inv.setItem(2, e.getResult());
        p.tell("[anvil] result: " + CraftPlayer.describe(e.getResult()));
    }

    /** A click on a raw slot of the open view: InventoryClickEvent (CraftItemEvent on a crafting result), then the move unless cancelled. */
    private void click(CraftPlayer p, int raw, String mode, int key) {
        CraftInventoryView v = (CraftInventoryView) p.getOpenInventory();
        if (raw < 0 || raw >= v.countSlots()) throw new IllegalArgumentException("Raw slots of this view are 0-" + (v.countSlots() - 1));
        Inventory top = v.getTopInventory(), clicked = v.getInventory(raw);
        CraftInventoryPlayer pi = p.getInventory();
        ItemStack cur = v.getItem(raw), cursor = v.getCursor(), hotbar = key >= 0 ? pi.getItem(key) : null;
        boolean hasCur = !empty(cur), hasCursor = !empty(cursor), crafting = top instanceof CraftInventoryCrafting || top.getType() == InventoryType.CRAFTING;
        boolean result = clicked == top && raw == (top.getType() == InventoryType.ANVIL ? 2 : crafting ? 0 : -1);
        SlotType type = result ? SlotType.RESULT : clicked == top ? (crafting ? SlotType.CRAFTING : SlotType.CONTAINER)
                : v.convertSlot(raw) < 9 ? SlotType.QUICKBAR : v.convertSlot(raw) >= 36 ? SlotType.ARMOR : SlotType.CONTAINER;
        ClickType ct = switch (mode) {
            case "shift" -> ClickType.SHIFT_LEFT;
            case "right" -> ClickType.RIGHT;
            case "hotbar" -> ClickType.NUMBER_KEY;
            case "left" -> ClickType.LEFT;
            default -> throw new IllegalArgumentException("click mode is left, right, shift or hotbar <0-8>");
        };
        InventoryAction act = switch (ct) {
            case SHIFT_LEFT -> hasCur ? InventoryAction.MOVE_TO_OTHER_INVENTORY : InventoryAction.NOTHING;
            case NUMBER_KEY -> hasCur ? (empty(hotbar) || clicked == pi ? InventoryAction.HOTBAR_SWAP : InventoryAction.HOTBAR_MOVE_AND_READD)
                    : empty(hotbar) ? InventoryAction.NOTHING : InventoryAction.HOTBAR_SWAP;
            case RIGHT -> !hasCursor ? (hasCur ? InventoryAction.PICKUP_HALF : InventoryAction.NOTHING)
                    : !hasCur || cur.isSimilar(cursor) ? InventoryAction.PLACE_ONE : InventoryAction.SWAP_WITH_CURSOR;
            default -> !hasCursor ? (hasCur ? InventoryAction.PICKUP_ALL : InventoryAction.NOTHING)
                    : !hasCur || cur.isSimilar(cursor) ? InventoryAction.PLACE_ALL : InventoryAction.SWAP_WITH_CURSOR;
        };
        if (result) act = !hasCur ? InventoryAction.NOTHING : ct == ClickType.SHIFT_LEFT ? InventoryAction.MOVE_TO_OTHER_INVENTORY : InventoryAction.PICKUP_ALL;
        InventoryClickEvent e = result && top instanceof CraftInventoryCrafting c ? new CraftItemEvent(c.getRecipe(), v, type, raw, ct, act)
                : new InventoryClickEvent(v, type, raw, ct, act, key);
        if (!call(e, p.getName() + " clicks raw slot " + raw + " (" + ct + ", " + act + ")") || p.getOpenInventory() != v) return;
        cur = v.getItem(raw);
        cursor = v.getCursor();
        if (result) {
            takeResult(p, v, cur, cursor, ct == ClickType.SHIFT_LEFT);
            return;
        }
        switch (act) {
            case PICKUP_ALL -> {
                v.setCursor(cur.clone());
                v.setItem(raw, null);
            }
            case PICKUP_HALF -> {
                ItemStack half = cur.clone();
                half.setAmount((cur.getAmount() + 1) / 2);
                v.setCursor(half);
                cur.setAmount(cur.getAmount() - half.getAmount());
                v.setItem(raw, cur);
            }
            case PLACE_ALL, PLACE_ONE -> {
                int have = empty(cur) ? 0 : cur.getAmount();
                int put = Math.min(act == InventoryAction.PLACE_ONE ? 1 : cursor.getAmount(), cursor.getMaxStackSize() - have);
                ItemStack s = cursor.clone();
                s.setAmount(have + put);
                v.setItem(raw, s);
                cursor.setAmount(cursor.getAmount() - put);
                if (cursor.getAmount() <= 0) v.setCursor(null);
            }
            case SWAP_WITH_CURSOR -> {
                v.setItem(raw, cursor);
                v.setCursor(cur.clone());
            }
            case MOVE_TO_OTHER_INVENTORY -> {
                ItemStack moving = cur.clone();
                v.setItem(raw, null);
                Map<Integer, ItemStack> left = (clicked == top || top.getType() == InventoryType.CRAFTING ? v.getBottomInventory() : top).addItem(moving);
                if (!left.isEmpty()) v.setItem(raw, left.get(0));
            }
            case HOTBAR_SWAP -> {
                ItemStack was = empty(cur) ? null : cur.clone();
                v.setItem(raw, hotbar);
                pi.setItem(key, was);
            }
            case HOTBAR_MOVE_AND_READD -> {
                ItemStack old = hotbar.clone();
                pi.setItem(key, cur);
                v.setItem(raw, null);
                p.giveBack(old);
            }
            default -> {
            }
        }
        if (top instanceof CraftInventoryCrafting c && clicked == top) prepare(p, c);
    }

    /** Taking a crafting or anvil result: onto the cursor (or into the inventory with shift); the inputs are used up. */
    private void takeResult(CraftPlayer p, CraftInventoryView v, ItemStack made, ItemStack cursor, boolean shift) {
        if (empty(made)) return;
        made = made.clone();
        if (shift) p.giveBack(made);
        else if (empty(cursor)) v.setCursor(made);
        else if (cursor.isSimilar(made) && cursor.getAmount() + made.getAmount() <= cursor.getMaxStackSize()) cursor.setAmount(cursor.getAmount() + made.getAmount());
        else return;
        Inventory top = v.getTopInventory();
        if (top instanceof CraftInventoryCrafting c) {
            for (int i = 1; i < 10; i++) {
                ItemStack s = c.getItem(i);
                if (empty(s)) continue;
                s.setAmount(s.getAmount() - 1);
                if (s.getAmount() <= 0) c.setItem(i, null);
            }
            prepare(p, c);
        } else top.clear();
    }

    /** The open view (raw slots), the rest of the inventory and the cursor. */
    private void inv(CraftPlayer p) {
        CraftInventoryView v = (CraftInventoryView) p.getOpenInventory();
        CraftServer.print(p.getName() + ": \"" + v.getTitle().replaceAll("§.", "") + "\" (" + v.getType() + ", raw slots 0-" + (v.countSlots() - 1)
                + "), hotbar slot " + p.getInventory().getHeldItemSlot() + " held, cursor " + CraftPlayer.describe(v.getCursor()));
        for (int raw = 0; raw < v.countSlots(); raw++)
            if (!empty(v.getItem(raw)))
                CraftServer.print("  raw " + raw + (v.getInventory(raw) == p.getInventory() ? " (inventory " + v.convertSlot(raw) + ")" : "") + ": " + CraftPlayer.describe(v.getItem(raw)));
        if (v.getType() != InventoryType.CRAFTING)
            for (int i = 36; i <= 40; i++)
                if (!empty(p.getInventory().getItem(i))) CraftServer.print("  inventory " + i + ": " + CraftPlayer.describe(p.getInventory().getItem(i)));
    }
}
