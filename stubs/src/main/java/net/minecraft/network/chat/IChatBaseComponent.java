// Stand-in for Minecraft's net.minecraft.network.chat.IChatBaseComponent: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.network.chat;

/** Spigot-mapped name of Component; every Component made here is one. */
public class IChatBaseComponent extends Component {
    public IChatBaseComponent(String text) {
        super(text);
    }

    public static IChatBaseComponent a(String text) {
        return new IChatBaseComponent(text);
    }
}
