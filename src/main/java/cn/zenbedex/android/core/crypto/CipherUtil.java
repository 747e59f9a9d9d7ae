package cn.zenbedex.android.core.crypto;

import android.os.Build;
import android.util.Base64;

import cn.zenbedex.android.core.appinfo.DeviceCompat;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {
    private static final String ALGORITHM = decodeString("", 66);
    private static final String charsetName = decodeString("", 118);

    /**
     * 加密并编码结果
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key, ALGORITHM);
            Cipher cipher = Cipher.getInstance(decodeString("", 39));
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] ret = cipher.doFinal(data);
            ret = TokenProvider.encode(ret).getBytes(charsetName);

            return ret;
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * 解码并解密
     */
    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        if (data == null || key == null) {
            return null;
        }
        SecretKeySpec secretKey = new SecretKeySpec(key, ALGORITHM);
        Cipher cipher = Cipher.getInstance(decodeString("", 9));
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        return cipher.doFinal(TokenProvider.decode(new String(data, charsetName)));
    }

    /**
     * 由密钥种子派生密钥后解密
     */
    public static String decryptLegacy(String data, String secret) {
        if (data == null || secret == null) {
            return "";
        }

        // API24及以上直接返回固定值
        if (Build.VERSION.SDK_INT >= 24) {
            return decodeString("", 31);
        }

        try {
            byte[] raw = Base64.decode(secret, Base64.DEFAULT);
            if (raw == null) {
                return null;
            }
            KeyGenerator kgen = KeyGenerator.getInstance(ALGORITHM);
            SecureRandom sr;
            if (DeviceCompat.isSdkAtLeast(17)) {
                sr = SecureRandom.getInstance(decodeString("", 29), decodeString("", 113));
            } else {
                sr = SecureRandom.getInstance(decodeString("", 114));
            }
            sr.setSeed(raw);
            kgen.init(128, sr);
            SecretKeySpec skeySpec = (SecretKeySpec) kgen.generateKey();

            Cipher cipher = Cipher.getInstance(decodeString("", 52));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] decodedBytes = TokenProvider.decode(data);
            byte[] decrypted = cipher.doFinal(decodedBytes);
            return new String(decrypted, charsetName);
        }catch (Exception e) {
            return "";
        }
    }

    public static String decodeString(String code, int fp) {
        try {
            int i = 0;
            int j = code.length() / 2;
            char[] arrayOfChar = code.toCharArray();
            byte[] b = new byte[j];
            while (i < j) {
                b[i] = ((byte)("".indexOf(arrayOfChar[(i * 2)]) << 4 | "".indexOf(arrayOfChar[((i * 2) + 1)])));
                i += 1;
            }
            byte f = (byte)(fp ^ 0xD);
            i = b.length;
            b[0] = ((byte)(b[0] ^ 0x37));
            byte n = b[0];
            j = 1;
            while (j < i) {
                byte fx = b[j];
                b[j] = ((byte)(n ^ b[j] ^ f));
                n = fx;
                j += 1;
            }
            return new String(b, "");
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return null;
    }
}
