/*
 * Static access to one shared VisibilityRepository that loads, saves and clears the HandSide
 * chosen for each player.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.bukkit.entity.Player;

public class BackpackVisibility {

	private static final VisibilityRepository repository = new VisibilityRepository();
	
	public static HandSide getVisibility(Player player){
		return repository.loadVisibility(player);
	}
	
	public static void setVisibility(Player player, HandSide side){
		repository.saveVisibility(player, side);
	}
	
	public static void unload(Player player){
		repository.clearVisibility(player);
	}

}
