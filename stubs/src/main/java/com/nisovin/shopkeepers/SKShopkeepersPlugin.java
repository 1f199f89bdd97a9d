// Stand-in for the Shopkeepers plug-in's main class com.nisovin.shopkeepers.SKShopkeepersPlugin: not the real plug-in, a plain stand-in for vzBackpack's stand-in server.
package com.nisovin.shopkeepers;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.nisovin.shopkeepers.api.events.ShopkeeperTradeEvent;

import net.minecraft.commands.Commands;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

// Console `shop-buy <buyer> <seller>`: the buyer buys one of the item in the seller's main hand, as from the seller's shop.
public class SKShopkeepersPlugin extends JavaPlugin {
    @Override
    public void onEnable() {
        ((CraftServer) getServer()).getServer().getCommands().getDispatcher().register(Commands.literal("shop-buy").then(Commands.argument("buyer", StringArgumentType.word())
                .then(Commands.argument("seller", StringArgumentType.word()).executes(c -> trade(Bukkit.getPlayer(StringArgumentType.getString(c, "buyer")),
                        Bukkit.getPlayer(StringArgumentType.getString(c, "seller")))))));
    }

    public int trade(Player buyer, Player seller) {
        ItemStack stock = seller == null ? null : seller.getInventory().getItemInMainHand();
        if (buyer == null || stock == null || stock.isEmpty()) {
            getLogger().warning("Both players must be online, and the seller must hold the item to sell");
            return 0;
        }
        ItemStack one = stock.clone();
        one.setAmount(1);
        ShopkeeperTradeEvent e = new ShopkeeperTradeEvent(buyer, one);
        Bukkit.getPluginManager().callEvent(e);
        stock.setAmount(stock.getAmount() - 1);
        seller.getInventory().setItemInMainHand(stock);
        if (e.getResultItem() != null) buyer.getInventory().addItem(e.getResultItem().copy());
        getLogger().info(buyer.getName() + " bought " + one.getType() + " from " + seller.getName());
        return 1;
    }
}
