/*
 * Gives a colored backpack item to an online player: the player is named in the first argument,
 * the color in the second, and an optional flag in the third. The flag is checked first, so a bad
 * flag stops the command before any item is made. The color picks a model number,
 * BackpackItemFactory builds the item, and the target receives it. Unless the silent flag is set,
 * both target and sender get a message, styled for players and plain for the console.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.intellij.lang.annotations.Subst;
import org.jetbrains.annotations.NotNull;

public class GiveBackpackCommand implements CommandHandler {

    private @Subst("") final vzBackpack plugin;

    public GiveBackpackCommand(vzBackpack plugin) {
        this.plugin = plugin;
    }

    @Override
    public void execute(@NotNull CommandSender sender, String[] args) {
        boolean isPlayer = sender instanceof Player;
        Player player = isPlayer ? (Player) sender : null;
        GiveOption soundMode = null;

        // The flag is read only when exactly three arguments are given; with two, soundMode stays
        // null and the normal path runs.
        if (args.length == 3 && args[2] != null) {
            soundMode = parseFlag(args[2]);
            if (soundMode == null) {
                if (isPlayer) {
                    player.sendMessage(plugin.getPrefix(SenderType.ingame)
                            + "§c" + plugin.getMessage(MessageKey.unknown_command_parameter).formatted("§6" + args[2] + "§c"));
                } else {
                    sender.sendMessage(plugin.getPrefix(SenderType.console)
                            + plugin.getMessage(MessageKey.unknown_command_parameter).formatted(args[2]));
                }
                return;
            }
        }

        try {
            Player target = Bukkit.getPlayer(args[0]);
            // Lower-cased before matching, so "Light_Blue" gives 7; any name not listed, including
            // a typo, falls to the default 0 rather than failing.
            int modelData = switch (args[1].toLowerCase()) {
                default -> 0;
                case "black" -> 1;
                case "blue" -> 2;
                case "brown" -> 3;
                case "cyan" -> 4;
                case "gray" -> 5;
                case "green" -> 6;
                case "light_blue" -> 7;
                case "light_gray" -> 8;
                case "lime" -> 9;
                case "magenta" -> 10;
                case "orange" -> 11;
                case "pink" -> 12;
                case "purple" -> 13;
                case "red" -> 14;
                case "white" -> 15;
                case "yellow" -> 16;
            };

            // Only the shopkeepers flag passes true as the last factory argument; silent and no
            // flag both pass false.
            ItemStack itemStack = BackpackItemFactory.createBackpackItem(
                    modelData, target.getName(), target.getUniqueId(), GiveOption.SHOPKEEPERS.equals(soundMode)
            );
            target.getInventory().addItem(itemStack);
            // The pickup sound plays in every mode; the silent flag only suppresses the messages
            // below.
            target.playSound(target.getLocation(), Sound.ENTITY_ITEM_PICKUP, 1, 1);

            if (GiveOption.SILENT.equals(soundMode)) {
                return;
            }

            target.sendMessage(plugin.getPrefix(SenderType.ingame)
                    + "§a" + plugin.getMessage(MessageKey.backpack_give_other).formatted(isPlayer ? player.getName() : sender.getName()));
            if (isPlayer) {
                player.sendMessage(plugin.getPrefix(SenderType.ingame)
                        + "§a" + plugin.getMessage(MessageKey.backpack_give).formatted(target.getName()));
            } else {
                sender.sendMessage(plugin.getPrefix(SenderType.console)
                        + plugin.getMessage(MessageKey.backpack_give).formatted(target.getName()));
            }
        } catch (NullPointerException e) {
            // Bukkit.getPlayer returns null for a name with no online player, so target.getName()
            // above throws and control lands here with the offline message.
            if (isPlayer) {
                player.sendMessage(plugin.getPrefix(SenderType.ingame)
                        + "§cPlayer §6" + args[0] + "§c is not online!");
            } else {
                sender.sendMessage(plugin.getPrefix(SenderType.console)
                        + "Player " + args[0] + " is not online!");
            }
        }
    }

    /**
     * Matches are exact and case-sensitive, so "-Silent" returns null and is reported as an
     * unknown parameter.
     */
    private GiveOption parseFlag(String arg) {
        if (arg == null || arg.isEmpty()) {
            return null;
        }
        return switch (arg) {
            case "-silent" -> GiveOption.SILENT;
            case "-shopkeepers" -> GiveOption.SHOPKEEPERS;
            default -> null;
        };
    }

}
