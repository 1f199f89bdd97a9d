/*
 * Sets an ItemMeta's display name and lore as Adventure components by finding ItemMeta's
 * displayName(Component) and lore(List) through reflection and invoking them on the wrapped meta.
 * The methods are looked up again on every call. Any lookup or invocation failure is rethrown
 * wrapped in a RuntimeException.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.meta.ItemMeta;

public class ReflectiveItemMetaSetter implements ItemMetaSetter {

    private ItemMeta meta;


    // This class's methods use reflection to set the ItemMeta properties
    public ReflectiveItemMetaSetter(ItemMeta meta) {
        this.meta = meta;
    }


    @Override
    public void setDisplayName(Component displayName) {
        try {
            Class<?> itemMetaClass = Class.forName("org.bukkit.inventory.meta.ItemMeta");
            // Component is loaded through ItemMeta's class loader without being initialised, so
            // the parameter type matches the one that ItemMeta's method was declared with.
            Class<?> componentClass = Class.forName("net.kyori.adventure.text.Component", false, itemMetaClass.getClassLoader());
            Method method = itemMetaClass.getDeclaredMethod("displayName", componentClass);
            method.invoke(meta, displayName);
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public void setLore(List<? extends Component> lore) {
        try {
            Class<?> itemMetaClass = Class.forName("org.bukkit.inventory.meta.ItemMeta");
            Method method = itemMetaClass.getDeclaredMethod("lore", List.class);
            method.invoke(meta, lore);
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
