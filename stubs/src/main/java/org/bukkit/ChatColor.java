// Stand-in for Bukkit's org.bukkit.ChatColor: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit;

public enum ChatColor {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
    DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
    MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

    public static final char COLOR_CHAR = '\u00A7';
    private final String text;

    ChatColor(char code) { text = new String(new char[] {COLOR_CHAR, code}); }

    public static String stripColor(String s) { return s == null ? null : s.replaceAll("(?i)\u00A7[0-9A-FK-ORX]", ""); }

    /**
     * A null text throws NullPointerException here, while Bukkit rejects it with
     * IllegalArgumentException.
     */
    public static String translateAlternateColorCodes(char alt, String s) {
        char[] b = s.toCharArray();
        for (int i = 0; i < b.length - 1; i++)
            if (b[i] == alt && "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx".indexOf(b[i + 1]) > -1) {
                b[i] = COLOR_CHAR;
                b[i + 1] = Character.toLowerCase(b[i + 1]);
            }
        return new String(b);
    }

    @Override public String toString() { return text; }
}
