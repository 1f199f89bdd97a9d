/*
 * Sets an item's display name and lore from Adventure components.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.List;

import net.kyori.adventure.text.Component;

public interface ItemMetaSetter {

        void setDisplayName(Component displayName);
        void setLore(List<? extends Component> lore);

}
