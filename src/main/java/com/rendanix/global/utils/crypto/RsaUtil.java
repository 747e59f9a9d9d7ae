/*
 * Wraps the standard Java RSA classes so that keys, ciphertext and signatures all travel as Base64
 * strings through Base642. generateKeyPair produces such strings. encrypt and verify parse a
 * public key from X.509 bytes, while sign and decrypt parse a private key from PKCS#8 bytes.
 * encrypt splits the plaintext into 117-byte blocks and decrypt splits the ciphertext into
 * 128-byte blocks, both sizes fitting a 1024-bit key. The public methods other than decrypt and
 * createPrivateKey print and swallow exceptions, returning null or false.
 */
package com.rendanix.global.utils.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class RsaUtil {

    // 非对称密钥算法
    private static final String KEY_ALGORITHM = "RSA";
    //签名算法
    public static final String SIGN_ALGORITHM = "SHA1WithRSA";
    //RSA最大加密明文大小
    private static final int MAX_ENCRYPT_BLOCK = 117;


    /**
     * Returns Base64 of the standard encodings, X.509 for the public key and PKCS#8 for the
     * private key, which are the forms the parsers below expect. If RSA is unavailable, the map
     * comes back empty.
     */
    public static Map<String, String> generateKeyPair() {

        Map<String, String> map = new HashMap<>();
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(KEY_ALGORITHM);
            kpg.initialize(1024);
            // 生成密匙对
            KeyPair kp = kpg.generateKeyPair();

            // 得到公钥
            Key publicKey = kp.getPublic();
            // 得到私钥
            Key privateKey = kp.getPrivate();

            // 将公钥和私钥保存到Map
            RSAPublicKey rsaPublicKey = (RSAPublicKey) publicKey;
            RSAPrivateKey rsaPrivateKey = (RSAPrivateKey) privateKey;
            map.put("publicKey", Base642.encode(rsaPublicKey.getEncoded()));
            map.put("privateKey", Base642.encode(rsaPrivateKey.getEncoded()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return map;

    }

    /**
     * 创建公钥
     */
    private static PublicKey createPublicKey(String keyAlgorithm, String key) throws Exception {
        // Base642.decode returns null on malformed text, and that null then fails inside the key
        // spec or factory and reaches the caller as an exception.
        byte[] publicKey = Base642.decode(key);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
        KeyFactory keyFactory = KeyFactory.getInstance(keyAlgorithm);
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * 公钥分段加密
     */
    public static String encrypt(String str, String publicKey) {
        //base64编码的公钥
        try {
            PublicKey pk = createPublicKey(KEY_ALGORITHM, publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pk);
            byte[] srcBytes = str.getBytes("UTF-8");
            //分段加密
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] resultBytes;
            // offSet advances by whole blocks. For example, 250 UTF-8 bytes are encrypted as
            // blocks of 117, 117 and 16 bytes, each giving a full modulus-length block, 384 bytes
            // in total for a 1024-bit key.
            for (int i = 0, offSet = 0; srcBytes.length - offSet > 0; i++, offSet = i * MAX_ENCRYPT_BLOCK) {
                //剩余字节数
                int remaining = srcBytes.length - offSet;

                if (remaining > MAX_ENCRYPT_BLOCK) {
                    resultBytes = cipher.doFinal(srcBytes, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    resultBytes = cipher.doFinal(srcBytes, offSet, remaining);
                }
                outputStream.write(resultBytes, 0, resultBytes.length);
            }
            byte[] enBytes = outputStream.toByteArray();
            outputStream.close();
            // In the Base64 output '/' becomes '-' and '+' becomes '*'. Base642.decode rejects
            // both, so the text must be swapped back before it can be decoded.
            return Base642.encode(enBytes).replace("/", "-").replace("+", "*");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 签名
     *
     * @param param      要签名的参数字符串
     * @param privateKey 私钥
     */
    public static String sign(String param, String privateKey, String charset) {
        try {
            // The private key text is Base64 of PKCS#8 bytes, matching the "privateKey" entry from
            // generateKeyPair. The signature is SHA-1 with RSA over param encoded in the given
            // charset.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base642.decode(privateKey));
            PrivateKey prikey = KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(keySpec);
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initSign(prikey);
            signature.update(param.getBytes(charset));
            return Base642.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 验签
     *
     * @param param     要验签的参数
     * @param signature 要验签的签名
     * @param publicKey 公钥
     */
    public static boolean verify(String param, String signature, String publicKey, String charset) {
        // Any exception, from bad key text to an unknown charset, is printed and reported as
        // false, so false does not distinguish a mismatched signature from a failure.
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            byte[] keyBytes = Base642.decode(publicKey);
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
            PublicKey pubKey = keyFactory.generatePublic(x509EncodedKeySpec);

            Signature sig = Signature.getInstance(SIGN_ALGORITHM);
            sig.initVerify(pubKey);
            sig.update(param.getBytes(charset));
            return sig.verify(Base642.decode(signature));

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 私钥解密
     *
     * @param content    要解密的内容
     * @param privateKey 私钥
     * @param charset    编码
     * @return 解密后的字符串
     * @throws Exception
     */
    public static String decrypt(String content, String privateKey, String charset) throws Exception {
        // Unlike sign, verify and encrypt, this method lets its failures propagate to the caller.
        PrivateKey prikey = createPrivateKey(privateKey);

        // The bare "RSA" transformation leaves mode and padding to the provider's defaults, unlike
        // the explicit PKCS1Padding used by encrypt.
        Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, prikey);
        InputStream ins = new ByteArrayInputStream(Base642.decode(content));
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        //将需要解密的内容按128字节分块解密
        byte[] buf = new byte[128];
        int bufl;

        while ((bufl = ins.read(buf)) != -1) {
            byte[] block = null;

            // A short final read is copied into an exactly sized array, so doFinal sees only the
            // bytes actually read.
            if (buf.length == bufl) {
                block = buf;
            } else {
                block = new byte[bufl];
                for (int i = 0; i < bufl; i++) {
                    block[i] = buf[i];
                }
            }

            writer.write(cipher.doFinal(block));
        }

        return new String(writer.toByteArray(), charset);
    }

    /**
     * 创建私钥
     */
    public static PrivateKey createPrivateKey(String key) throws Exception {
        byte[] privateKey = Base642.decode(key);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKey);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        return keyFactory.generatePrivate(keySpec);
    }

}
