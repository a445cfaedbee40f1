/*
 * Stand-in for the app store's native patch engine (not available here): the four members the
 * diff-update library calls, handing the patching on to jbsdiff (io.sigpipe:jbsdiff), a bsdiff
 * library served by Maven Central. ".patch2" files are the new patch type, others the old one;
 * both are bsdiff patches.
 */
package com.qihoo360.mobilesafe.util;

import io.sigpipe.jbsdiff.InvalidHeaderException;
import io.sigpipe.jbsdiff.Patch;

import org.apache.commons.compress.compressors.CompressorException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class PatchUtil {
    public static final int OK = 0;
    public static final int ERROR_READ = 1;
    public static final int ERROR_PATCH = 2;
    public static final int ERROR_WRITE = 3;

    public static int getPatchType(String patchPath) {
        return patchPath.endsWith(".patch2") ? 1 : 0;
    }

    public static int applyOldPatch(String oldPath, String outPath, String patchPath) {
        return (int) apply(oldPath, outPath, patchPath)[0];
    }

    /** {result, old size, patch size, new size, milliseconds, 0}. */
    public static long[] applyNewPatch(String oldPath, String outPath, String patchPath) {
        return apply(oldPath, outPath, patchPath);
    }

    public static boolean isSuccess(int patchType, int result) {
        return result == OK;
    }

    private static long[] apply(String oldPath, String outPath, String patchPath) {
        long start = System.currentTimeMillis();
        byte[] old, patch;
        try {
            old = Files.readAllBytes(new File(oldPath).toPath());
            patch = Files.readAllBytes(new File(patchPath).toPath());
        } catch (IOException e) {
            return new long[]{ERROR_READ, 0, 0, 0, System.currentTimeMillis() - start, 0};
        }
        File out = new File(outPath);
        try (OutputStream stream = new FileOutputStream(out)) {
            Patch.patch(old, patch, stream);
        } catch (CompressorException | InvalidHeaderException | RuntimeException e) {
            out.delete();
            return new long[]{ERROR_PATCH, old.length, patch.length, 0, System.currentTimeMillis() - start, 0};
        } catch (IOException e) {
            out.delete();
            return new long[]{ERROR_WRITE, old.length, patch.length, 0, System.currentTimeMillis() - start, 0};
        }
        return new long[]{OK, old.length, patch.length, out.length(), System.currentTimeMillis() - start, 0};
    }
}
