package com.cynovio.android.process;

import androidx.annotation.NonNull;

import java.io.IOException;

@SuppressWarnings("SameParameterValue")
class ProcCmdLine extends ProcFile {

    public ProcCmdLine(@NonNull String filePath) throws IOException {
        super(filePath);
    }

    public ProcCmdLine(String filePath, int unused) throws IOException {
        super(filePath);
    }

    /**
     * Read /proc/pid/cmdline and return ProcCmdLine object.
     *
     * @param pid Process Id
     * @return ProcCmdLine object
     * @throws IOException File open or read fail
     */
    public static ProcCmdLine forPid(int pid) throws IOException {
        // For example, pid 1234 gives "/proc/1234/cmdline".
        return new ProcCmdLine("/proc/" + pid + "/cmdline");
    }

    public String getCommandLine() {
        String str = this.getContent();
        // trim() removes every char up to U+0020, including NUL bytes at both ends.
        return str != null ? str.trim() : null;
    }

}
