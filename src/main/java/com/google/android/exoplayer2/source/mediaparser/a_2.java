/*
 * Static wrappers that pass straight through to Android platform APIs: the SDK extension version
 * lookup, MediaParser input reads, a route discovery preference builder, and loading a resource
 * table from a memory-backed file. Each method makes one platform call and adds no checks, so the
 * platform's own exceptions and API level requirements reach the caller unchanged; C and r do
 * nothing.
 */
package com.google.android.exoplayer2.source.mediaparser;

import android.content.res.loader.ResourcesLoader;
import android.content.res.loader.ResourcesProvider;
import android.media.MediaParser;
import android.media.RouteDiscoveryPreference;
import android.os.ParcelFileDescriptor;
import android.os.ext.SdkExtensions;
import android.system.ErrnoException;
import android.system.Os;

import java.util.List;

import java.io.FileDescriptor;
import java.io.IOException;

public abstract class a_2 {

    public static void C() {
    }

    public static int a() {
        // Returns the extension version for API level 31; the platform throws
        // IllegalArgumentException only for levels below 30.
        return SdkExtensions.getExtensionVersion(31);
    }

    public static void r() {
    }

    public static MediaParser.InputReader j(Object obj) {
        // Throws ClassCastException when obj is not an InputReader, while null passes through the
        // cast.
        return (MediaParser.InputReader) obj;
    }

    public static int c(MediaParser.InputReader reader, byte[] buffer, int offset, int length) throws IOException {
        // Returns the number of bytes written into buffer starting at offset, or -1 once the input
        // has ended.
        return reader.read(buffer, offset, length);
    }

    public static RouteDiscoveryPreference.Builder k(List<String> features) {
        // The false argument means the preference does not ask for active scanning.
        return new RouteDiscoveryPreference.Builder(features, false);
    }

    public static void v(RouteDiscoveryPreference.Builder builder) {
        builder.build();
    }

    public static ResourcesLoader g() {
        return new ResourcesLoader();
    }

    public static FileDescriptor n() throws ErrnoException {
        // Creates an anonymous memory-backed file; the name serves only as a label, and flags 0
        // sets no options.
        return Os.memfd_create("temp.arsc", 0);
    }

    public static ResourcesProvider h(ParcelFileDescriptor parcelFileDescriptor) throws IOException {
        // Passing null gives the provider no assets source, so it supplies only the resource table
        // read from the descriptor.
        return ResourcesProvider.loadFromTable(parcelFileDescriptor, null);
    }
}
