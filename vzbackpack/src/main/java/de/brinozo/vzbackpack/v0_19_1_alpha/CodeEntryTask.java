/*
 * Repeating per-player display of passcode entry. Each run shows the digits typed so far as a
 * four-slot title, the remaining countdown as the subtitle, and a fixed action bar message. It
 * reads shared static maps owned by PasscodeListener and VerificationManager instead of holding
 * its own state. Once the countdown reaches zero it cancels itself. On a timeout with an
 * incomplete code it also clears that player's verification entries from those maps.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import java.util.Objects;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class CodeEntryTask extends BukkitRunnable {

    final Player player;
    final Component actionBar;

    final VerificationManager manager;

    CodeEntryTask(VerificationManager manager, Player player, Component actionBar) {
        this.manager = manager;

        this.player = player;
        this.actionBar = actionBar;
    }

    @Override
    public void run() {
        // A missing entry becomes the five-character "Empty", which falls into case 5 and shows
        // four blank slots.
        String code = Objects.requireNonNullElse(PasscodeListener.enteredCodes.get(player), "Empty");
        String codeDisplay = "";
        // Pads the code to four slots: "12" gives "§a12§8__", green digits then two dark gray
        // underscores. A length of 0, or above 5, leaves the display empty.
        switch (code.length()) {
            case 1 -> {
                codeDisplay = "§a" + code + "§8___";
            }
            case 2 -> {
                codeDisplay = "§a" + code + "§8__";
            }
            case 3 -> {
                codeDisplay = "§a" + code + "§8_";
            }
            case 4 -> {
                codeDisplay = "§a" + code;
            }
            case 5 -> {
                codeDisplay = "§8____";
            }
        }
        // The title stays 25 ticks with no fades, so it lapses unless the task runs again within
        // that time.
        player.sendTitle(vzBackpack.toChatColor("#ff7b00") + manager.plugin.getMessage(MessageKey.text_enter_code) + " " + codeDisplay,
                vzBackpack.toChatColor("#6f6f6f") + manager.plugin.getMessage(MessageKey.request_time_left).formatted(vzBackpack.toChatColor("#ffe83b") + VerificationManager.countdowns.get(player).toString()), 0, 25, 0);
        Audience audience;
        // Spigot and Mohist go through the plugin's Adventure wrapper; other servers pass the
        // Player itself as an Audience.
        if (ServerType.get().equals(ServerType.SPIGOT) || ServerType.get().equals(ServerType.MOHIST)) {
            audience = manager.plugin.getAdventure().player(player);
        } else {
            audience = Audience.audience(player);
        }
        audience.sendActionBar(actionBar);

        if (VerificationManager.countdowns.get(player) <= 0) {
            if (code.length() != 4) {
                player.sendTitle(vzBackpack.toChatColor("#b50029") + manager.plugin.getMessage(MessageKey.text_cancelled),
                        vzBackpack.toChatColor("#cf6340") + manager.plugin.getMessage(MessageKey.text_cancelled_reason_timeout), 0, 80, 20);
                // Removal mixes key types: name strings for three maps, and the Player object for
                // enteredCodes and countdownTimers. Any added cleanup must match the key type used
                // here for each map.
                VerificationManager.verificationCodes.remove(player.getName());
                VerificationManager.actionBarTasks.remove(player.getName());
                PasscodeListener.enteredCodes.remove(player);
                VerificationManager.ownerUuids.remove(player.getName());
                VerificationManager.countdownTimers.remove(player);
                cancel();
            } else {
                // A full four-digit code at zero only clears the title; the verification entries
                // are left in place.
                player.sendTitle("", "", 0, 80, 20);
                cancel();
            }
        }
    }
}
