/*
 * Turns strings, byte arrays and files into lowercase hex digests, and encrypts or decrypts
 * strings with AES in ECB mode with PKCS5 padding, carried as Base64 text. Bad input, missing
 * algorithms and I/O errors are logged through ErrorUtils and reported as null from the digest
 * methods or "" from the AES methods. It also holds fixed name fragments that it returns as
 * literals.
 */
package com.prirarel.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.prirarel.error.ErrorUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

    private static final String TAG = "sdkTgs.eus";

    /**
     * Returns null for null or blank input, since the string overload of encrypt rejects those
     * before hashing.
     */
    public static String md5(String data) {
        return encrypt(data, "md5");
    }

    /**
     * Pads single-digit bytes with "0" so each byte gives two hex characters, e.g. 0x0a gives
     * "0a". On a missing MD5 provider the result is "".
     */
    public static String encryptionMD5(byte[] byteStr) {
        MessageDigest messageDigest = null;
        StringBuffer md5StrBuff = new StringBuffer();

        try {
            messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.reset();

            messageDigest.update(byteStr);
            byte[] byteArray = messageDigest.digest();

            for (int i = 0; i < byteArray.length; i++) {
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    md5StrBuff.append("0").append(
                            Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            ErrorUtils.printExceptionInfo(e);
        }

        return md5StrBuff.toString();
    }


    /**
     * Reads in 8 KB chunks until read reports no more bytes. A missing file, a missing MD5
     * provider or a read error returns null, and the stream is closed in finally whenever it was
     * opened.
     */
    public static String fileMd5(String path) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (final NoSuchAlgorithmException e) {
            ErrorUtils.printExceptionInfo(e);
            return null;
        }

        InputStream is = null;
        try {
            is = new FileInputStream(path);
        } catch (final FileNotFoundException e) {
            ErrorUtils.printExceptionInfo(e);
            return null;
        }

        final byte[] buffer = new byte[8192];
        int read;
        try {
            while ((read = is.read(buffer)) > 0) {
                md.update(buffer, 0, read);
            }
            final byte[] md5 = md.digest();
            return hex(md5);
        } catch (final IOException e) {
            ErrorUtils.printExceptionInfo(e);
            return null;
        } finally {
            try {
                is.close();
            } catch (final IOException e) {
                ErrorUtils.printExceptionInfo(e);
            }
        }
    }


    /**
     * Null or empty data returns null. A blank algorithm name falls back to MD5, and an unknown
     * name is logged and also gives null.
     */
    public static String encrypt(byte[] data, String algorithm) {
        String result = null;
        if (data == null || data.length == 0) {
            return result;
        }
        if (algorithm == null || algorithm.trim().length() == 0) {
            algorithm = "MD5";
        }

        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.reset();
            digest.update(data);
            result = hex(digest.digest());
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
        return result;
    }

    /**
     * OR-ing with 0x100 forces three hex digits so the two low ones can be cut out, e.g. 0x0a
     * becomes 0x10a, giving "10a" and then "0a".
     */
    private static String hex(byte[] array) {
        final StringBuilder sb = new StringBuilder();
        for (final byte element : array) {
            sb.append(Integer.toHexString((element & 0xFF) | 0x100).substring(
                    1, 3));
        }
        return sb.toString();
    }

    /**
     * The blank check uses trim, so a string of only spaces is rejected even though its bytes
     * would hash.
     */
    private static String encrypt(String data, String algorithm) {
        if (data == null || data.trim().length() == 0) {
            return null;
        } else {
            try {
                return encrypt(data.getBytes("UTF-8"), algorithm);
            } catch (UnsupportedEncodingException e) {
                ErrorUtils.printExceptionInfo(e);
                return null;
            }
        }
    }


    /**
     * The key's bytes, in the platform's default charset, are used directly as the AES key, so
     * their length must be 16, 24 or 32; any other length makes init throw and returns "".
     * Base64.DEFAULT output ends with a newline and wraps long output.
     */
    public static String aesEncrypt(String data, String key) {
        byte[] encode = null;
        if (TextUtils.isEmpty(key)) {
            Log.e(TAG, "asek empty error");
            return "";
        }
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            encode = cipher.doFinal(data.getBytes());
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
            return "";
        }
        return Base64.encodeToString(encode, Base64.DEFAULT);
    }


    /**
     * A wrong key, invalid Base64 or bad padding all end in "" instead of an exception. The
     * plaintext is rebuilt with the default charset, so it matches aesEncrypt only when both sides
     * use the same charset.
     */
    public static String aesDecrypt(String encoded, String key) {
        byte[] decode = null;
        if (TextUtils.isEmpty(key)) {
            Log.e(TAG, "asdk empty error");
            return "";
        }
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            decode = cipher.doFinal(Base64.decode(encoded, Base64.DEFAULT));
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
            return "";
        }
        return new String(decode);
    }

    /**
     * These getters return fixed literals, so changing one of these names means editing the
     * literal here.
     */
    public static String getFactoryPrefix() {
        return "com.prirarel.channel.";
    }

    public static String getFactoryMiddle() {
        return "_hu_ccn_";
    }

    public static String getFactorySuffix() {
        return ".Factory";
    }

    public static String getConfigXmlName() {
        return "tgscfg.xml";
    }

    public static String getSplashPrefix() {
        return "ic_splash_";
    }

    public static String getIconDir() {
        return "drawable";
    }

}
