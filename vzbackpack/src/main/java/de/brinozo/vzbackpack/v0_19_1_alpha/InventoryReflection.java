/*
 * Reaches inventory view and inventory methods by name through reflection instead of direct calls,
 * for players' open views and for inventory events. Each helper looks the method up on the
 * object's runtime class with getMethod, which finds public methods including inherited ones, then
 * invokes it and casts the result. Any lookup, access or invocation failure, including an
 * exception thrown inside the called method, is rethrown wrapped in an unchecked RuntimeException.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryReflection {


    public static String getOpenInventoryTitle(Player player) {
        try {
            InventoryView inventoryView = player.getOpenInventory();
            Method getTitle = inventoryView.getClass().getMethod("getTitle");
            // setAccessible(true) lets the call go through even when the runtime class itself is
            // not public, which getMethod alone does not allow.
            getTitle.setAccessible(true);
            return (String) getTitle.invoke(inventoryView);
        } catch(InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Works on any object with a public no-argument getTitle; a result that is not a String fails
     * the cast with a ClassCastException, which is not wrapped.
     */
    public static String getTitleOf(Object obj) {
        try {
            Method getTitle = obj.getClass().getMethod("getTitle");
            getTitle.setAccessible(true);
            return (String) getTitle.invoke(obj);
        } catch(InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static ItemStack getViewItem(InventoryEvent event, int slot) {
        try {
            InventoryView inventoryView = event.getView();
            Method getItem = inventoryView.getClass().getMethod("getItem", int.class);
            getItem.setAccessible(true);
            // The int slot is autoboxed to fit invoke's Object arguments and unboxed again for the
            // int parameter.
            return (ItemStack) getItem.invoke(inventoryView, slot);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static ItemStack setOpenInventoryItem(Player player, int slot, ItemStack itemStack) {
        try {
            InventoryView inventoryView = player.getOpenInventory();
            Method setItem = inventoryView.getClass().getMethod("setItem", int.class, ItemStack.class);
            setItem.setAccessible(true);
            // Returns whatever setItem returns, cast to ItemStack; when that method is void,
            // invoke yields null.
            return (ItemStack) setItem.invoke(inventoryView, slot, itemStack);
        } catch(InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static Inventory getTopInventory(InventoryEvent event) {
        try {
            InventoryView inventoryView = event.getView();
            Method getTopInventory = inventoryView.getClass().getMethod("getTopInventory");
            getTopInventory.setAccessible(true);
            return (Inventory) getTopInventory.invoke(inventoryView);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Two reflective steps: getTopInventory on the open view, then getContents on the returned
     * object, each looked up on its own runtime class.
     */
    public static ItemStack[] getTopContents(Player player) {
        try {
            InventoryView inventoryView = player.getOpenInventory();
            Method getTopInventory = inventoryView.getClass().getMethod("getTopInventory");
            getTopInventory.setAccessible(true);
            Object topInventory = getTopInventory.invoke(inventoryView);
            Method getContents = topInventory.getClass().getMethod("getContents");
            getContents.setAccessible(true);
            return (ItemStack[]) getContents.invoke(topInventory);
        } catch(InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
