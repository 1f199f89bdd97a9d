/*
 * Reads a player's HandSide through a per-UUID map that is filled from the database on first
 * request. A new choice is written with one upsert, after which the map is updated.
 * clearVisibility drops the player's entry, so the next load queries the database again.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

// Each player's backpack visibility in the usersettings table, cached until the player leaves; null when never chosen
public class VisibilityRepository {
    private final Map<UUID, HandSide> cache = new HashMap<>();

    public HandSide loadVisibility(Player player) {
        // computeIfAbsent records nothing when the loader returns null, so players with no row,
        // and queries that failed, are queried again on every call.
        return cache.computeIfAbsent(player.getUniqueId(), uuid -> {
            vzBackpack plugin = vzBackpack.getInstance();
            try (Connection connection = plugin.dataSource.getConnection();
                 PreparedStatement statement = connection.prepareStatement("SELECT visibility FROM usersettings WHERE UUID = ?;")) {
                statement.setString(1, uuid.toString());
                ResultSet resultSet = statement.executeQuery();
                // Only the first row is read, and its text must be the name of a HandSide
                // constant.
                return resultSet.next() ? HandSide.valueOf(resultSet.getString("visibility")) : null;
            } catch (SQLException e) {
                plugin.logger.warning(plugin.getPrefix(SenderType.console) + e.getMessage());
                return null;
            }
        });
    }

    public void saveVisibility(Player player, HandSide side) {
        vzBackpack plugin = vzBackpack.getInstance();
        // Database types containing "local" get the ON CONFLICT(UUID) form, all others ON
        // DUPLICATE KEY UPDATE. Both forms need UUID to be a unique key for the update branch to
        // take effect.
        String upsert = plugin.databaseType.contains("local") ? "ON CONFLICT(UUID) DO UPDATE SET" : "ON DUPLICATE KEY UPDATE";
        try (Connection connection = plugin.dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement("INSERT INTO usersettings(UUID, visibility) VALUES(?,?) " + upsert + " visibility = ?;")) {
            statement.setString(1, player.getUniqueId().toString());
            statement.setString(2, side.name());
            statement.setString(3, side.name());
            statement.execute();
            // The cache changes only after the statement has run; on an SQLException it keeps its
            // old value.
            cache.put(player.getUniqueId(), side);
        } catch (SQLException e) {
            plugin.logger.warning(plugin.getPrefix(SenderType.console) + e.getMessage());
        }
    }

    public void clearVisibility(Player player) {
        cache.remove(player.getUniqueId());
    }
}
