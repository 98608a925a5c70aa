// Stand-in for com.vungle.ads.internal.util.FileUtility (Vungle SDK): its ObjectInputStreamProvider
// interface and the default provider (shrunk name a), which opens an ObjectInputStream over the stream.
package com.vungle.ads.internal.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class FileUtility {
    private FileUtility() {
    }

    public static ObjectInputStream a(InputStream inputStream) throws IOException {
        return new ObjectInputStream(inputStream);
    }

    public interface ObjectInputStreamProvider {
        ObjectInputStream provideObjectInputStream(InputStream inputStream) throws IOException;
    }
}
