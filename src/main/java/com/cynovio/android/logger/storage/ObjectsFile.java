/*
 * Stores a list of Java-serialized objects in one file and keeps an in-memory copy of it.
 * getObjects loads the file through readObjects once and then returns the cached list, so changes
 * made to the file outside this object are not seen. appendObjects writes through writeObjects and
 * then updates the cache, either appending to the file or replacing it.
 */
package com.cynovio.android.logger.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import stream.AppendableObjectOutputStream;

@SuppressWarnings({"ResultOfMethodCallIgnored", "unused"})
public class ObjectsFile<T> extends File {

    private static final long serialVersionUID = -7992264512187863921L;
    @Nullable
    private List<T> mCachedObjects;

    public ObjectsFile(@NonNull String filePath) {
        super(filePath);
    }

    public ObjectsFile(@NonNull File file) {
        super(file.getAbsolutePath());
    }

    public ObjectsFile(String filePath, int unused) {
        super(filePath);
    }

    @NonNull
    public List<T> getObjects() throws IOException, ClassNotFoundException {
        if (mCachedObjects != null) {
            // The same list instance is returned each time, so a caller that changes it changes
            // the cache.
            return mCachedObjects;
        }
        mCachedObjects = readObjects();
        return mCachedObjects;
    }

    public void appendObjects(@NonNull List<T> objects, boolean append) throws IOException, ClassNotFoundException {
        if (mCachedObjects == null) {
            // A cold cache is loaded from disk only when new objects will be appended to an
            // existing file; otherwise the file is about to be rewritten, so an empty list matches
            // it.
            if (this.exists() && append) {
                mCachedObjects = readObjects();
            } else {
                mCachedObjects = new ArrayList<>();
            }
        } else if (!append) {
            // A non-append write truncates the file, so the cache is emptied to match.
            mCachedObjects.clear();
        }

        writeObjects(objects, append);
        // The cache is updated only after writeObjects returns, so an IOException leaves the new
        // objects out of it.
        mCachedObjects.addAll(objects);
    }

    @NonNull
    public final List<T> readObjects() throws IOException, ClassNotFoundException {
        List<T> logDataList = new ArrayList<>();
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            // A missing file throws FileNotFoundException here, so getObjects on a file that does
            // not exist fails rather than returning an empty list.
            fileInputStream = new FileInputStream(this);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            // An empty file makes this constructor hit end of stream while reading the header, and
            // the EOFException catch turns that into an empty list.
            objectInputStream = new ObjectInputStream(bufferedInputStream);
            while (true) {
                Object object = objectInputStream.readObject();
                logDataList.add((T) object);
            }
        } catch (EOFException exception) {
            // End of file: all stored objects have been read
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return logDataList;
    }

    public final void writeObjects(@NonNull List<T> objects, boolean append) throws IOException {
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            if (this.exists() && append) {
                fileOutputStream = new FileOutputStream(this, true);
                bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                // A plain ObjectOutputStream would write a new stream header in the middle of the
                // file, which the single ObjectInputStream in readObjects does not expect. Appends
                // therefore use AppendableObjectOutputStream.
                objectOutputStream = new AppendableObjectOutputStream(bufferedOutputStream, 0);
            } else {
                // A first write or a rewrite truncates the file and starts a fresh stream with its
                // header; with an empty list only the header is written.
                fileOutputStream = new FileOutputStream(this, false);
                bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                objectOutputStream = new ObjectOutputStream(bufferedOutputStream);
            }

            for (T logData : objects) {
                objectOutputStream.writeObject(logData);
            }
            objectOutputStream.flush();
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
