package com.cynovio.android.process;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * /proc/pid/stat
 * <p>
 * Status information about the process, as whitespace-separated fields.
 */
@SuppressWarnings("SpellCheckingInspection")
class ProcStat extends ProcFile {
    /**
     * Stat fields by zero-based index: the first field is at index 0.
     */
    private final String[] mFields;

    /**
     * Reads the stat file at the given path and splits it into fields.
     *
     * @param filePath stat file path
     * @throws IOException File open or read fail
     */
    public ProcStat(@NonNull String filePath) throws IOException {
        super(filePath);
        String content = this.getContent();
        // Splitting on runs of whitespace, so repeated spaces do not produce empty fields between
        // values. The name field in parentheses is kept whole, as it may itself contain spaces.
        int open = content.indexOf('(');
        int close = content.lastIndexOf(')');
        if (open < 0 || close < open) {
            mFields = content.split("\\s+");
        } else {
            String[] rest = content.substring(close + 1).trim().split("\\s+");
            mFields = new String[rest.length + 2];
            mFields[0] = content.substring(0, open).trim();
            mFields[1] = content.substring(open, close + 1);
            System.arraycopy(rest, 0, mFields, 2, rest.length);
        }
    }

    /**
     * Read /proc/pid/stat and return ProcStat object.
     *
     * @param pid Process Id
     * @return ProcStat object
     * @throws IOException File open or read fail
     */
    public static ProcStat forPid(int pid) throws IOException {
        return new ProcStat("/proc/" + pid + "/stat");
    }

    /**
     * The process ID.
     *
     * @return pid
     * @throws NumberFormatException parsing error
     */
    public int getPid() throws NumberFormatException {
        // First field.
        return Integer.parseInt(mFields[0]);
    }

    /**
     * Amount of time that this process has been scheduled in user mode, measured in clock ticks.
     *
     * @return utime
     * @throws NumberFormatException parsing error
     */
    public long getUserTime() throws NumberFormatException {
        // Fourteenth field. An index past the end throws ArrayIndexOutOfBoundsException, not
        // NumberFormatException.
        return Long.parseLong(mFields[13]);
    }

    /**
     * Amount of time that this process has been scheduled in kernel mode, measured in clock ticks.
     *
     * @return stime
     * @throws NumberFormatException parsing error
     */
    public long getSystemTime() throws NumberFormatException {
        // Fifteenth field.
        return Long.parseLong(mFields[14]);
    }

    /**
     * The time the process started after system boot.
     *
     * @return starttime
     * @throws NumberFormatException parsing error
     */
    public long getStartTime() throws NumberFormatException {
        // Twenty-second field.
        return Long.parseLong(mFields[21]);
    }
}
