package com.rd.mhzm.update;

/**
 * The app update's download state in this process (file name, bytes, file, state), which
 * UpdateService fills and writes to tempFile.txt.
 */
public final class UpdateStateStore {
    private static final DownloadTempFile STATE = new DownloadTempFile();

    private UpdateStateStore() {
    }

    public static DownloadTempFile getInstance() {
        return STATE;
    }

    /** The state in one line, for the log. */
    public static String describe() {
        return "file=" + STATE.getM_sFileName() + " bytes=" + STATE.getM_iFileSize()
                + " path=" + STATE.getM_fTempFile() + " state=" + STATE.getM_iUpdateStatus();
    }
}
