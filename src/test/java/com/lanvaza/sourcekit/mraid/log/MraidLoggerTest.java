/*
 * Checks that MraidLogger, at its default level error, writes only error messages under the MRAID
 * log tag. Tagged messages are prefixed by their tag in brackets.
 */
package com.lanvaza.sourcekit.mraid.log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MraidLoggerTest {

    @Test
    public void printsOnlyAtOrAboveItsLevel() {
        MraidLogger.logDebug("debug");
        MraidLogger.logWarning("warning");
        MraidLogger.logDebugTagged("t", "debug");
        MraidLogger.logInfoTagged("t", "info");
        MraidLogger.logWarningTagged("t", "warning");
        MraidLogger.logError("error");
        MraidLogger.logErrorTagged("t", "error");

        List<String> printed = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MRAID")) printed.add(item.msg);
        assertEquals(MraidLogger.LogLevel.error, MraidLogger.getLevel());
        // Lower levels print nothing, tagged or not, so only the two error lines remain, in call
        // order.
        assertEquals("[error, [t] error]", printed.toString());
    }
}
