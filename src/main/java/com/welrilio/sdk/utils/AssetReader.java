/*
 * Reads a named asset into a String one byte at a time, closing the stream automatically and
 * decoding with the platform default charset; it returns null if opening or reading fails.
 */
package com.welrilio.sdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class AssetReader {

    public static String readAsset(String name, Context context) {
        try (InputStream is = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            int b;
            while ((b = is.read()) != -1) {
                out.write(b);
            }
            return out.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

}
