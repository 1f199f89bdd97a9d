/*
 * Shows a player a one-off advancement toast through Bukkit's advancement API. show builds an
 * instance under a random key, so each call defines a separate advancement. The constructor picks
 * the icon's custom-model-data syntax from the server version. display must register the
 * advancement before awarding it, because both award and revoke look it up by key. The only
 * criterion uses the impossible trigger, so it can only be granted by awardTrigger. A revoke is
 * scheduled ten ticks later.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;
import de.brinozo.vzbackpack.v0_19_3_alpha.AdvancementFrame;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;

public class TemporaryAdvancement {
    private final vzBackpack plugin;
    private final NamespacedKey key;
    private final String itemId;
    private final String title;
    private final AdvancementFrame frame;
    private final String componentData;

    /**
     * Invokes the display mechanism immediately
     * @param player player who shall see the advancement
     * @param itemId minecraft item id
     * @param title advancement title
     * @param frame advancement frame
     */
    public static void show(Player player, String itemId, String title, AdvancementFrame frame) {
        new TemporaryAdvancement(vzBackpack.getInstance(), itemId, title, frame).display(player);
    }

    private TemporaryAdvancement(vzBackpack plugin, String itemId, String title, AdvancementFrame frame) {
        // A random UUID key keeps repeated toasts from clashing with one another.
        key = new NamespacedKey(plugin, UUID.randomUUID().toString());
        this.plugin = plugin;
        this.itemId = itemId;
        this.title = title;
        this.frame = frame;
        // custom model data support
        if (VersionInfo.getVersionNumber() >= 1214) {
            componentData = "\"components\": {\n" +
                    "\"minecraft:custom_model_data\": {floats:[100]}\n" +
                    "}";
        } else if(VersionInfo.getVersionNumber() > 1204) {
            componentData = "\"components\": {\n" +
                    "\"minecraft:custom_model_data\": 100\n" +
                    "}";
        } else {
            componentData = "\"nbt\": \"{CustomModelData: 100}\"";
        }
    }

    private void display(Player player) {
        // Registering comes first so that Bukkit.getAdvancement(key) finds the advancement when
        // the criterion is awarded.
        registerAdvancement();
        awardTrigger(player);
        // Revoke the criterion again shortly after the toast was shown
        Bukkit.getScheduler().runTaskLater(plugin, () -> revokeTrigger(player), 10l);
    }

    private void registerAdvancement() {
        // The JSON makes the advancement hidden and keeps it out of chat while still showing a
        // toast. A "|" in the title becomes a line break. The icon's item field name comes from
        // vzBackpack.nbtKey, and the frame is the enum name in lower case.
        Bukkit.getUnsafe().loadAdvancement(key,
                "{\n" +
                        "    \"criteria\": {\n" +
                        "        \"trigger\": {\n" +
                        "            \"trigger\": \"minecraft:impossible\"\n" +
                        "        }\n" +
                        "    },\n" +
                        "    \"display\": {\n" +
                        "        \"icon\": {\n" +
                        "            \"" + vzBackpack.nbtKey + "\": \"minecraft:" + itemId + "\",\n" +
                        "            " + componentData +
                        "        },\n" +
                        "        \"title\": {\n" +
                        "            \"text\": \"" + title.replace("|", "\n") + "\"\n" +
                        "        },\n" +
                        "        \"description\": {\n" +
                        "            \"text\": \"\"\n" +
                        "        },\n" +
                        "        \"background\": \"minecraft:textures/gui/advancements/backgrounds/adventure.png\",\n" +
                        "        \"frame\": \"" + frame.toString().toLowerCase() + "\",\n" +
                        "        \"announce_to_chat\": false,\n" +
                        "        \"show_toast\": true,\n" +
                        "        \"hidden\": true\n" +
                        "    },\n" +
                        "    \"requirements\": [\n" +
                        "        [\n" +
                        "            \"trigger\"\n" +
                        "        ]\n" +
                        "    ]\n" +
                        "}");
    }

    private void awardTrigger(Player player) {
        player.getAdvancementProgress(Bukkit.getAdvancement(key)).awardCriteria("trigger");
    }

    private void revokeTrigger(Player player) {
        player.getAdvancementProgress(Bukkit.getAdvancement(key)).revokeCriteria("trigger");
    }
}
