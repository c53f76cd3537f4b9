/*
 * Specializes ObjectsFile to LogData records. readLogs and writeLogs only rename getObjects and
 * appendObjects, so they share that class's cached list and its append rules.
 */
package com.cynovio.android.logger.storage;

import androidx.annotation.NonNull;

import com.cynovio.android.logger.LogData;

import java.io.File;
import java.io.IOException;
import java.util.List;

class LogFile extends ObjectsFile<LogData> {

    private static final long serialVersionUID = 1405924571445849579L;

    public LogFile(@NonNull String filePath) {
        super(filePath);
    }

    public LogFile(@NonNull File file) {
        super(file);
    }

    /**
     * The int argument is ignored; it behaves like the String constructor.
     */
    public LogFile(String filePath, int unused) {
        super(filePath, 0);
    }

    @NonNull
    public List<LogData> readLogs() throws IOException, ClassNotFoundException {
        return getObjects();
    }

    public void writeLogs(@NonNull List<LogData> logs, boolean append) throws IOException, ClassNotFoundException {
        appendObjects(logs, append);
    }
}
