/*
 * Runs a code check between a requesting player and a backpack owner. beginVerification sends the
 * owner a four-digit code and moves the requester's held slot to 8, then starts a per-tick action
 * bar task and a one-second countdown. All state lives in static maps shared by every instance and
 * by the tasks.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.PlayerPages;
import de.brinozo.vzbackpack.core.vzBackpack;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.UUID;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class VerificationManager extends PlayerPages {
    /**
     * The code, task and owner maps are keyed by player name, while the timer, countdown and saved
     * slot maps use the Player object.
     */
    public static HashMap<String, String> verificationCodes = new HashMap<>();
    public static HashMap<String, BukkitTask> actionBarTasks = new HashMap<>();
    public static HashMap<String, UUID> ownerUuids = new HashMap<>();
    public static HashMap<Player, Timer> countdownTimers = new HashMap<>();
    public static HashMap<Player, Integer> countdowns = new HashMap<>();
    static HashMap<Player, Integer> savedHeldSlots = new HashMap<>();
    public static ArrayList<String> pendingPlayers = new ArrayList<>();

    public VerificationManager(vzBackpack plugin) {
        super(plugin);
    }

    public void beginVerification(Player player, UUID ownerUuid) {
        Random random = new SecureRandom();

        ownerUuids.put(player.getName(), ownerUuid);

        // String.valueOf makes the first digit a String, so each + concatenates instead of adding.
        // nextInt(2, 9) gives 2 to 8, so the digits 3, 7, 2 and 8 give "3728".
        verificationCodes.put(player.getName(), String.valueOf(random.nextInt(2, 9)) +
                random.nextInt(2, 9) +
                random.nextInt(2, 9) +
                random.nextInt(2, 9));

        Bukkit.getPlayer(ownerUuid).sendMessage(plugin.getPrefix(SenderType.ingame)+vzBackpack.toChatColor("#04bf5b")+plugin.getMessage(MessageKey.request_message).formatted(vzBackpack.toChatColor("#ff7b00")+player.getName()+vzBackpack.toChatColor("#04bf5b"),vzBackpack.toChatColor("#cd00ff")+verificationCodes.get(player.getName())+ vzBackpack.toChatColor("#04bf5b")));

        savedHeldSlots.put(player, player.getInventory().getHeldItemSlot());
        player.getInventory().setHeldItemSlot(8);

        startActionBar(player, ownerUuid);
    }

    public void startActionBar(Player player, UUID ownerUuid) {
        Component actionBarText = buildActionBar();
        startCountdown(player);
        // The task starts with no delay and repeats every tick off the main thread, and its handle
        // is kept under the player's name.
        actionBarTasks.put(player.getName(), new CodeEntryTask(this, player, actionBarText).runTaskTimerAsynchronously(plugin, 0L, 1L));
    }

    public static void startCountdown(Player player) {
        // If a timer is already stored, the call returns without restarting the countdown at 31.
        if (countdownTimers.get(player) == null) {
            Timer timer = new Timer();
            countdownTimers.put(player, timer);

            countdowns.put(player, 31);

            timer.scheduleAtFixedRate(new CountdownTask(player), 0L, 1000L);
        }
    }

    public void openBackpackLater(vzBackpack plugin, Player player, UUID ownerUuid, int modelData) {
        // The page becomes 1 even without vzbackpack.use_other, which only gates the opening and
        // the pending entry.
        Bukkit.getScheduler().runTask(this.plugin, () -> {
            setPage(player, 1);
            if (player.hasPermission("vzbackpack.use_other")) {
                backpackMenu.openBackpack(plugin, player, ownerUuid, modelData);
                pendingPlayers.add(player.getName());
            }
        });
    }

    private Component buildActionBar(){
        int maxActionBarLength = 49;
        String actionBar = "§9\uE003\uF810";
        String text = plugin.getMessage(MessageKey.request_actionbar);
        int textLength = text.length();
        int spaces = maxActionBarLength - actionBar.length();

        if (plugin.isDebug()) {
            plugin.logger.warning("ActionBarLength: "+textLength);
        }

        // With 45 characters of room and a 20-character text this gives 12; since 12*2+20 is 44,
        // one more space makes 13 per side.
        spaces = Math.max((spaces - textLength) / 2, 0);

        if ((spaces * 2) + textLength < (maxActionBarLength - actionBar.length())) {
            spaces += 1;
        }

        if (plugin.isDebug()) {
            plugin.logger.warning("ActionBarSpaces: "+spaces);
        }

        actionBar = new StringBuilder(actionBar).append(" ".repeat(spaces)).append(text).append(" ".repeat(spaces)).toString();

        // An odd split can overshoot by one, and an overlong text gets no spaces, so both are cut
        // to 49 characters here.
        if (actionBar.length() > maxActionBarLength) {
            actionBar = actionBar.substring(0, maxActionBarLength);
        }

        if (plugin.isDebug()) {
            plugin.logger.warning("ActionBarFinalText: "+actionBar.length());
        }

        // The font key ends in the current languageFileSuffix followed by 4, so the font changes
        // with that suffix.
        return Component.text(actionBar)
                .font(Key.key("vzbackpack", plugin.languageFileSuffix + "4"));
    }
}
