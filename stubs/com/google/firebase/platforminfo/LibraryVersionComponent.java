// Stand-in for com.google.firebase.platforminfo.LibraryVersionComponent (Firebase common): only its
// VersionExtractor interface is used, which reads a version string from a context.
package com.google.firebase.platforminfo;

public class LibraryVersionComponent {
    private LibraryVersionComponent() {
    }

    public interface VersionExtractor<T> {
        String extract(T context);
    }
}
