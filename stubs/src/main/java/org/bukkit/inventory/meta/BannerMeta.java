// Stand-in for Bukkit's org.bukkit.inventory.meta.BannerMeta: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.block.banner.Pattern;

public interface BannerMeta extends ItemMeta {
    List<Pattern> getPatterns();
    void setPatterns(List<Pattern> patterns);
    void addPattern(Pattern pattern);
}
