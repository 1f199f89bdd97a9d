/*
 * A Log4j filter that rewrites console output once install has attached a new instance to the root
 * logger. Each event reaches filter(LogEvent): events from loggers whose names contain the listed
 * fragments are dropped, and all others are logged again with an ANSI reset appended and any stack
 * trace added. The copy carries resetMarker, so on its own pass it returns NEUTRAL and goes
 * through unchanged, while the original event is denied.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.MarkerManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.filter.AbstractFilter;
import org.apache.logging.log4j.message.Message;
import org.apache.logging.log4j.message.ParameterizedMessage;

public class ResetFilter extends AbstractFilter {

    /**
     * Tags the events this filter logs itself, so they can be recognised when they pass through it
     * again.
     */
    private static final Marker resetMarker = MarkerManager.getMarker("RESET_APPLIED");

    public static void install() {
        Logger rootLogger = (Logger) LogManager.getRootLogger();
        rootLogger.addFilter(new ResetFilter());
    }

    @Override
    public Result filter(LogEvent event) {

        if (event == null) return Result.NEUTRAL;

        // This is a case-sensitive substring test on the logger name. Matching events are denied
        // outright and are never logged again.
        String loggerName = event.getLoggerName();
        if (loggerName != null && (
            loggerName.contains("Hikari")
            || loggerName.contains("mariadb")
            || loggerName.contains("de.brinozo.vzbackpack.libs.reflections")
        )) return Result.DENY;

        // Vermeide Endlosschleifen
        if (event.getMarker() != null && event.getMarker().isInstanceOf(resetMarker)) {
            return Result.NEUTRAL;
        }

        // Farben zurücksetzen
        String colorMessage = event.getMessage().getFormattedMessage() + "\u001B[0m";

        Logger logger = (Logger) LogManager.getLogger(loggerName);
        Throwable throwable = event.getThrown();

        if (throwable != null) {
            // Wenn eine Exception existiert, hänge sie in neuer Zeile an
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            String stackTrace = "\u001B[35m" + sw.toString() + "\u001B[0m";

            // The stack trace goes on its own line after the message, wrapped in ESC[35m and a
            // reset.
            logger.log(event.getLevel(), resetMarker, new ParameterizedMessage(colorMessage + "\n" + stackTrace));
        } else {
            // Keine Exception → einfach colorMessage loggen
            logger.log(event.getLevel(), resetMarker, new ParameterizedMessage(colorMessage));
        }

        // The original is denied because its content has already been logged again under the
        // marker.
        return Result.DENY;
    }

    /**
     * The overloads called before an event is built stay neutral, so rewriting happens only once,
     * in filter(LogEvent).
     */
    @Override
    public Result filter(Logger logger, Level level, Marker marker, Message msg, Throwable t) {
        return Result.NEUTRAL;
    }

    @Override
    public Result filter(Logger logger, Level level, Marker marker, String msg, Object... params) {
        return Result.NEUTRAL;
    }

    @Override
    public Result filter(Logger logger, Level level, Marker marker, Object msg, Throwable t) {
        return Result.NEUTRAL;
    }
}
