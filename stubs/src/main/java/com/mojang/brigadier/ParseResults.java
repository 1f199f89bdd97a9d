// Stand-in for Brigadier's com.mojang.brigadier.ParseResults: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record ParseResults<S>(CommandContext<S> getContext, StringReader getReader, CommandSyntaxException error) {}
