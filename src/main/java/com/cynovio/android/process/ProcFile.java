/*
 * Reads a whole text file into memory when constructed, so a failed read makes the constructor
 * throw IOException. Later getContent calls return that snapshot without touching the file again.
 */
package com.cynovio.android.process;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class ProcFile extends File {
    private final String mContent;

    public ProcFile(@NonNull String filePath) throws IOException {
        super(filePath);
        mContent = readContent(filePath);
    }

    public String getContent() {
        return mContent;
    }

    public final String readContent(String filePath) throws IOException {
        BufferedReader inputReader = null;
        try {
            StringBuilder content = new StringBuilder();
            inputReader = new BufferedReader(new FileReader(filePath));

            // Lines are joined with "\n", and the prefix starts empty, so the trailing newline is
            // dropped. For example, content "a\nb\n" becomes "a\nb", and an empty file becomes an
            // empty string.
            for (String line = inputReader.readLine(), prefix = ""; line != null; line = inputReader.readLine()) {
                content.append(prefix).append(line);
                prefix = "\n";
            }
            return content.toString();
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
