package com.zalrorix.dallanex.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogWriterTest {
    private static String read(String name) throws Exception {
        File f = LogWriter.file(name);
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void linesGoToLogcatAndToFileOnlyWhenAsked() throws Exception {
        LogWriter.log(Log.WARN, "T1", "only logcat", false);
        LogWriter.log(Log.ERROR, "T2", "to file too", true);
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("T1");
        assertEquals(Log.WARN, items.get(0).type);
        String file = read(LogWriter.LOG_FILE);
        assertFalse(file.contains("only logcat"));
        assertTrue(file.contains("T2: to file too"));
    }

    /** Errors are reported with their stack trace; lower levels are not. */
    @Test
    public void errorsAndExceptionsAreReported() throws Exception {
        LogWriter.logWithReport(RuntimeEnvironment.getApplication(), Log.INFO, "Info", "nothing wrong", false);
        LogWriter.logWithReport(RuntimeEnvironment.getApplication(), Log.ERROR, "Db", "insert failed", false);
        LogWriter.reportException(RuntimeEnvironment.getApplication(), "parser", new IllegalStateException("bad xml"));
        String report = read(LogWriter.REPORT_FILE);
        assertFalse(report.contains("nothing wrong"));
        assertTrue(report.contains("Db: insert failed"));
        assertTrue(report.contains("java.lang.IllegalStateException: bad xml"));
        assertTrue(StackTraces.stackTraceToString(new RuntimeException("x")).contains("\tat "));
    }
}
