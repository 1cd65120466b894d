/*
 * Sets up Logback at startup so that log events reach both an in-app FX appender and a fresh
 * time-stamped file in the log directory. Old log files for the same product name are first
 * removed in the background. The appenders are then built, started and attached to the root
 * logger.
 */
package ch.aldeno.fx.app;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.FileAppender;
import ch.aldeno.file.DirUtils;
import ch.aldeno.file.FileUtils;
import ch.aldeno.fx.logging.FxLogAppender;
import ch.aldeno.version.AbstractVersion;

import java.io.File;
import java.io.IOException;

import org.slf4j.LoggerFactory;

public class ApplicationLogger {

    public static void initialize(AbstractVersion version) {
        FileUtils.removeOldFilesInBackground(DirUtils.logDir(), version.getProductName(), "log", 10);
        LoggerContext ctx = (LoggerContext) LoggerFactory.getILoggerFactory();

        FxLogAppender fxAppender = new FxLogAppender();
        fxAppender.setName("FX");
        fxAppender.setContext(ctx);
        fxAppender.start();

        File logFile = null;
        try {
            logFile = FileUtils.createTimedFileShort(DirUtils.logDir(), version.getProductName(), "log");
        } catch (IOException e) {
            // If the timed file cannot be created, logging falls back to a file named after the
            // product in the working directory, so startup still continues.
            logFile = new File(version.getProductName() + ".log");
        }

        FileAppender<ILoggingEvent> fileAppender = new FileAppender<>();
        fileAppender.setContext(ctx);
        fileAppender.setName("timestamp");
        fileAppender.setFile(logFile.getAbsolutePath());

        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(ctx);
        encoder.setPattern("%d{yyyy-MM-dd HH:mm:ss} [%thread] %-5level %logger{36} - %msg%n");
        // The encoder and both appenders are started before they are used, because Logback drops
        // events sent to an appender that was never started.
        encoder.start();

        fileAppender.setEncoder(encoder);
        fileAppender.start();

        Logger rootLogger = (Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        rootLogger.addAppender(fxAppender);
        rootLogger.addAppender(fileAppender);
        // At INFO level, DEBUG and TRACE events are dropped from both outputs.
        rootLogger.setLevel(Level.INFO);
        rootLogger.setAdditive(false);

    }

}
