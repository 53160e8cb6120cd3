/*
 * Contract for turning a LogInfo into text, separately for output and console.
 */
package com.app.baseframework.log.format;

import com.app.baseframework.log.LogInfo;

public interface ILogFormat {
    String formatOutput(LogInfo info);
    String formatConsole(LogInfo logInfo);
}
