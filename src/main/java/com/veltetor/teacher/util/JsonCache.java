/*
 * Keeps one process-wide instance, built from the application context. save writes each
 * JSONObject's text as a Java-serialized String into a file under cache/json. load reads that
 * String back and parses it, and delete removes the file. The file name is the MD5 hex digest of
 * the name, so any name maps to one fixed file. The directory is created on the first save.
 */
package com.veltetor.teacher.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Server responses kept as files in the app's cache directory, one file per name (the request's
 * path and parameters), so a screen can show them again without asking the server.
 */
public class JsonCache {

    /**
     * Created only inside the synchronized getInstance, so concurrent first calls share one
     * instance.
     */
    private static JsonCache instance;

    private final File directory;

    private JsonCache(Context context) {
        // Not created here; until a save, load finds no file and throws FileNotFoundException.
        directory = new File(context.getCacheDir(), "json");
    }

    public static synchronized JsonCache getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the long-lived instance from holding an Activity.
            instance = new JsonCache(context.getApplicationContext());
        }
        return instance;
    }

    public void save(String name, JSONObject json) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create JSON cache directory " + directory);
        }
        // Replaces any earlier file stored under the same name.
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(fileFor(name))))) {
            // Written as a String object, so load must read it with readObject and cast it back.
            out.writeObject(json.toString());
        }
    }

    /**
     * Throws FileNotFoundException (an IOException) when nothing is stored under the name.
     */
    public JSONObject load(String name) throws IOException, ClassNotFoundException, JSONException {
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(fileFor(name))))) {
            // readObject may throw ClassNotFoundException, and stored text that is not a JSON
            // object throws JSONException.
            return new JSONObject((String) in.readObject());
        }
    }

    public void delete(String name) throws IOException {
        File file = fileFor(name);
        // A missing file counts as already deleted, not as an error.
        if (file.exists() && !file.delete()) {
            throw new IOException("Cannot delete cached JSON " + file);
        }
    }

    private File fileFor(String name) {
        try {
            StringBuilder fileName = new StringBuilder();
            // Each of the 16 digest bytes becomes two hex digits, so names of any length or
            // characters give a 32-character file name.
            for (byte b : MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8))) {
                fileName.append(String.format("%02x", b));
            }
            return new File(directory, fileName.toString());
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked, so callers handle only the declared exceptions.
            throw new IllegalStateException(e);
        }
    }
}
