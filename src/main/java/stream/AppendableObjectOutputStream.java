package stream;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * ObjectOutputStream for appending to a file that already holds a serialized stream: it writes no
 * second stream header (which a single ObjectInputStream over the whole file could not read), only
 * a reset marker, so the reader also drops the back-references of the earlier part.
 */
public class AppendableObjectOutputStream extends ObjectOutputStream {

    public AppendableObjectOutputStream(OutputStream out, int unused) throws IOException {
        super(out);
    }

    @Override
    protected void writeStreamHeader() throws IOException {
        reset();
    }
}
