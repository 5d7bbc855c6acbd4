/*
 * Turns a lock pattern into a short string for storage and comparison. Each cell becomes one byte,
 * the bytes are hashed with SHA-1, and the digest is Base64-encoded without line breaks. The same
 * cell sequence always gives the same string, so AppSettings compares strings instead of cells.
 */
package com.miberio.privacy.appLock2018.util;

import android.util.Base64;

import com.haibison.android.lockpattern.widget.LockPatternView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class PatternHasher {

    private static String encodeBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    // Each cell becomes one byte: row * 3 + column.
    public static byte[] toBytes(List<LockPatternView.Cell> pattern) {
        final int len = pattern.size();
        byte[] res = new byte[len];
        for (int i = 0; i < len; i++) {
            LockPatternView.Cell cell = pattern.get(i);
            // Example: row 1, column 2 gives 1*3+2 = 5. Order is kept, so cells 0,1,2 and 2,1,0
            // produce different hashes.
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        return res;
    }

    public static byte[] hashPatternBytes(List<LockPatternView.Cell> pattern) {
        return sha1(toBytes(pattern));
    }

    private static byte[] sha1(byte[] bytes) {
        try {
            MessageDigest digest;
            digest = MessageDigest.getInstance("SHA-1");
            byte[] res = digest.digest(bytes);
            return res;
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown as an unchecked one, so callers need no try block.
            throw new RuntimeException(e);
        }
    }

    public static String hashPattern(List<LockPatternView.Cell> pattern) {
        return encodeBase64(hashPatternBytes(pattern));
    }
}
