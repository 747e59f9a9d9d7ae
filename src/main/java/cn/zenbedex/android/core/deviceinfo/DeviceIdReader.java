/*
 * Reads a stored device identifier from up to four places: a system setting, the default
 * preferences, a file under writable storage directories, and a file on external storage.
 * getDeviceId reads all four and decrypts each with AesCipher, using a per-source tag as the key.
 * It then keeps the text after the 8-character tag only when that tag matches. The first non-blank
 * result in that fixed order wins, and a separate named preference is the last resort. Keys, tags,
 * paths and the charset name all come from decodeString.
 */
package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import cn.zenbedex.android.core.appinfo.DeviceCompat;
import cn.zenbedex.android.core.appinfo.PreferenceStore;
import cn.zenbedex.android.core.appinfo.StringUtils;
import cn.zenbedex.android.core.crypto.AesCipher;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DeviceIdReader {

    /**
     * Used both as the Settings.System name in readSettingsId and as the default-preference key in
     * readPreferenceId, so changing it moves both lookups.
     */
    private static final String SETTINGS_ID_KEY = decodeString("", 44);

    /**
     * PREFS_NAME and PREFS_KEY locate the value getDeviceId reads only after all four candidates
     * come back blank.
     */
    private static final String PREFS_KEY = decodeString("", 45);

    private static final String PREFS_NAME = decodeString("", 119);

    /**
     * File name looked up under the storage directories scanned by readIdFromStorage and under the
     * external storage root.
     */
    private static final String encodedPathKey = decodeString("", 18);

    /**
     * Each tag serves twice for its source: as the key passed to AesCipher.decryptLegacy and as
     * the prefix stripPrefix expects in the decrypted text. prefixTag0 and prefixTag3 are built
     * from the same arguments, so they are equal.
     */
    private static final String prefixTag0 = decodeString("", 23);

    private static final String prefixTag1 = decodeString("", 108);

    private static final String prefixTag2 = decodeString("", 54);

    private static final String prefixTag3 = decodeString("", 23);


    public static String getDeviceId(Context context) {

        String deviceId = "";

        // All four sources are read even when an earlier one would win. The index 0 to 3 passed
        // below must match across decodeCandidate and stripPrefix, since it selects the same tag
        // in both.
        String encryptSettingsId = readSettingsId(context);
        String encryptPreferenceId = readPreferenceId(context);
        String encryptStorageId = readIdFromStorage(encodedPathKey);
        String encryptExternalId = readExternalId(encodedPathKey);

        String decryptSettingsId = decodeCandidate(encryptSettingsId, 0);
        String decryptPreferenceId = decodeCandidate(encryptPreferenceId, 1);
        String decryptStorageId = decodeCandidate(encryptStorageId, 2);
        String decryptExternalId = decodeCandidate(encryptExternalId, 3);

        String rawSettingsId = stripPrefix(decryptSettingsId, 0);
        String rawPreferenceId = stripPrefix(decryptPreferenceId, 1);
        String rawStorageId = stripPrefix(decryptStorageId, 2);
        String rawExternalId = stripPrefix(decryptExternalId, 3);

        // Array order sets priority: system setting, then preferences, then the storage scan, then
        // external storage.
        String[] rawIds = new String[]{rawSettingsId, rawPreferenceId, rawStorageId, rawExternalId};

        // The first non-blank candidate wins; the stored preference is the fallback
        for (String id : rawIds) {
            if (!StringUtils.isBlank(id)) {
                deviceId = id;
                break;
            }
        }
        if (StringUtils.isBlank(deviceId)) {
            deviceId = (String) PreferenceStore.readValueFrom(context, PREFS_NAME, PREFS_KEY, "");
        }


        return deviceId;
    }


    // Keeps the value after the 8-character tag only if it carries the tag for its source
    private static String stripPrefix(String encryptSettingsId, int flag) {

        // A null input is returned unchanged.
        if (encryptSettingsId != null) {
            switch (flag) {
                case 0:
                    // substring(8) drops the first eight characters, so the tag and the cut must
                    // stay the same length. For example, the tag followed by "abc" yields "abc",
                    // while text without the tag becomes empty and cannot win.
                    encryptSettingsId = encryptSettingsId.startsWith(prefixTag0) ? encryptSettingsId.substring(8) : "";
                    break;
                case 1:
                    encryptSettingsId = encryptSettingsId.startsWith(prefixTag1) ? encryptSettingsId.substring(8) : "";
                    break;
                case 2:
                    encryptSettingsId = encryptSettingsId.startsWith(prefixTag2) ? encryptSettingsId.substring(8) : "";
                    break;
                case 3:
                    encryptSettingsId = encryptSettingsId.startsWith(prefixTag3) ? encryptSettingsId.substring(8) : "";
                    break;
                // Any other flag empties the value.
                default:
                    encryptSettingsId = "";
                    break;
            }
        }
        return encryptSettingsId;
    }

    private static String decodeCandidate(String encoded, int i) {
        String result = "";
        // Blank input skips decryption and yields an empty string. An index outside 0 to 3 also
        // leaves the result empty.
        if (StringUtils.isBlank(encoded)) {
            return "";
        }
        switch (i) {
            case 0:
                result = AesCipher.decryptLegacy(encoded, prefixTag0);
                break;
            case 1:
                result = AesCipher.decryptLegacy(encoded, prefixTag1);
                break;
            case 2:
                result = AesCipher.decryptLegacy(encoded, prefixTag2);
                break;
            case 3:
                result = AesCipher.decryptLegacy(encoded, prefixTag3);
                break;
        }
        return result;
    }


    private static String readSettingsId(Context context) {
        String deviceId = "";
        // The setting is read only when DeviceCompat.hasPermission allows it. Otherwise, or when
        // Settings returns null for an absent entry, the result is an empty string.
        if (DeviceCompat.hasPermission(context, "")) {
            deviceId = Settings.System.getString(context.getContentResolver(), SETTINGS_ID_KEY);
        }
        return deviceId == null ? "" : deviceId;
    }

    private static String readPreferenceId(Context context) {
        // Reads the default preference under the same key as the system setting, defaulting to an
        // empty string.
        return (String) PreferenceStore.readDefaultValue(context, SETTINGS_ID_KEY, "");
    }

    // Looks for the id file in a fixed directory, then in writable directories up to two levels below a root
    private static String readIdFromStorage(String encodedPathKey) {
        String id = "";
        // First choice is the fixed root directory, used only if it is writable and its file holds
        // a non-blank id.
        File root = new File(decodeString("", 27));
        if (root.canWrite()) {
            id = readFileText(new File(root, encodedPathKey));
            if (!StringUtils.isBlank(id)) {
                return id;
            }
        }
        // Otherwise candidates come from HelperJNI.td_listfiles. A null listing ends the search
        // with an empty result.
        String[] files = HelperJNI.td_listfiles(decodeString("", 122), 10);
        if (files == null) {
            return "";
        }
        for (int i = 0; i < files.length; i++) {
            // A null entry marks the end of the listing, so the loop stops there rather than
            // skipping it.
            if (files[i] == null) {
                break;
            }
            File file = new File(files[i]);
            // This one path is skipped entirely, including its subdirectories.
            if (decodeString("", 87).equals(file.getAbsolutePath())) {
                continue;
            }
            if (file.canWrite()) {
                id = readFileText(new File(file, encodedPathKey));
                if (!StringUtils.isBlank(id)) {
                    return id;
                }
            }
            // Each top-level entry is also searched one level deeper, whether or not the entry
            // itself was writable.
            String[] subFiles = HelperJNI.td_listfiles(file.getAbsolutePath(), 10);
            if (subFiles != null) {
                for (int j = 0; j < subFiles.length; j++) {
                    if (subFiles[j] == null) {
                        break;
                    }
                    File dir = new File(subFiles[j]);
                    if (dir.canWrite()) {
                        id = readFileText(new File(dir, encodedPathKey));
                        if (!StringUtils.isBlank(id)) {
                            return id;
                        }
                    }
                }
            }
        }
        // Reaching here means no non-blank id was found. The last value read, possibly blank, is
        // returned.
        return id == null ? "" : id;
    }


    private static String readExternalId(String encodedPathKey) {
        // The external file is read only when the storage state equals this literal; any other
        // state yields an empty string.
        if ("".equals(Environment.getExternalStorageState())) {
            File root = Environment.getExternalStorageDirectory();
            return readFileText(new File(root, encodedPathKey));
        } else {
            return "";
        }
    }

    private static String readFileText(File outputFile) {
        try {
            // Missing or unreadable files yield an empty string instead of an exception.
            if (!outputFile.exists() || !outputFile.canRead()) {
                return "";
            }
            FileInputStream inputStream = new FileInputStream(outputFile);
            // Only one read of up to 1024 bytes is made, so longer content is cut off and a short
            // read keeps only what arrived.
            byte[] buffer = new byte[1024];
            int count = inputStream.read(buffer);
            inputStream.close();
            // A count of zero or -1 (empty file or end of stream) falls through to the empty
            // string, as does any IOException caught below.
            if (count > 0) {
                return new String(buffer, 0, count, decodeString("", 28));
            }
        } catch (IOException e) {
        }
        return "";
    }

    // Decodes an obfuscated hex string: each byte is XORed with its encoded predecessor and a seed-derived key
    public static String decodeString(String encoded, int seed) {
        try {
            String alphabet = "";
            // Two hex characters make one byte: the high nibble is the index of the first
            // character in alphabet, the low nibble that of the second.
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int j = 0; j < length; j++) {
                int k = j * 2;
                bytes[j] = (byte) ((alphabet.indexOf(chars[k]) << 4) | alphabet.indexOf(chars[(k + 1)]));
            }
            // The key depends on the seed, so the same encoded text decodes differently per seed.
            // For example, seed 44 gives 0x2C ^ 0x4B = 0x67.
            byte key = (byte) (seed ^ 0x4B);
            int count = bytes.length;
            // The first byte is unmasked with a fixed constant and becomes the start of the chain.
            bytes[0] ^= 0x3D;
            byte previous = bytes[0];
            for (int j = 1; j < count; j++) {
                // current keeps the still-encoded byte, so each next byte is XORed with its
                // encoded predecessor, not the decoded one.
                byte current = bytes[j];
                bytes[j] = (byte) (previous ^ bytes[j] ^ key);
                previous = current;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            // On any failure the stack trace is printed and null is returned, which would leave
            // the receiving static field null.
            e.printStackTrace();
        }
        return null;
    }
}
