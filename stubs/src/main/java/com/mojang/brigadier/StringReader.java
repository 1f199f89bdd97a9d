// Stand-in for Brigadier's com.mojang.brigadier.StringReader: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public StringReader(StringReader other) {
        this.string = other.string;
        this.cursor = other.cursor;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    public boolean canRead(int length) {
        return cursor + length <= string.length();
    }

    public boolean canRead() {
        return canRead(1);
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public char read() {
        return string.charAt(cursor++);
    }

    public void skip() {
        cursor++;
    }

    public String readUnquotedString() {
        // Brigadier ends an unquoted string at the first character outside 0-9, A-Z, a-z, '_',
        // '-', '.' and '+', but this stub reads everything up to the next space or the end.
        int start = cursor;
        while (canRead() && peek() != ' ') cursor++;
        return string.substring(start, cursor);
    }

    public String readString() throws CommandSyntaxException {
        if (!canRead() || (peek() != '"' && peek() != '\'')) return readUnquotedString();
        char quote = read();
        StringBuilder sb = new StringBuilder();
        while (canRead()) {
            char c = read();
            if (c == '\\' && canRead()) sb.append(read());
            else if (c == quote) return sb.toString();
            else sb.append(c);
        }
        throw new CommandSyntaxException("Unclosed quoted string");
    }
}
