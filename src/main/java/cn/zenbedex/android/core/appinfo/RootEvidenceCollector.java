package cn.zenbedex.android.core.appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RootEvidenceCollector {
    private static final String rootPackagePrefix = decodeString("", 108);
    private static final String secondaryPackagePrefix = decodeString("", 37);
    private static final String ownPackageName = decodeString("", 30);

    private static final RootEvidenceCollector INSTANCE = new RootEvidenceCollector();

    private Context appContext;
    private String[] probeNames = new String[]{
            decodeString("", 13),
            decodeString("", 107),
            decodeString("", 124),
            decodeString("", 100),
            decodeString("", 17)
    };

    private RootEvidenceCollector() {
    }

    public static RootEvidenceCollector getInstance() {
        return INSTANCE;
    }

    public String collectEnvironmentInfo(Context context) {
        appContext = context.getApplicationContext();
        try {
            JSONObject fileInfo = collectMatchingFiles();
            JSONObject pluginInfo = findPluginPackages(appContext);
            String shootedInfo = HelperJNI.shooted();
            JSONObject shootedIn = new JSONObject();
            shootedIn.put(decodeString("", 93), shootedInfo);
            if (fileInfo != null || pluginInfo != null || shootedInfo != null || shootedInfo != null) {
                JSONArray jsonArray = new JSONArray();
                if (fileInfo != null)
                    jsonArray.put(fileInfo);
                if (pluginInfo != null) {
                    jsonArray.put(pluginInfo);
                }
                if (shootedInfo != null) {
                    jsonArray.put(shootedIn);
                }
                return jsonArray.toString();
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    private JSONObject findPluginPackages(Context context) {
        if (context == null)
            return null;
        try {
            String curPackageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> infos = packageManager.getInstalledPackages(0);
            String additionPackage = null;
            boolean foundPlugin = false;
            boolean foundOwn = false;
            for (PackageInfo info : infos) {
                if (info.packageName.equals(ownPackageName))
                    foundOwn = true;
                if (info.packageName.startsWith(rootPackagePrefix) || info.packageName.startsWith(secondaryPackagePrefix)) {
                    foundPlugin = true;
                    additionPackage = info.packageName;
                }
            }
            if (foundPlugin && !foundOwn) {
                JSONObject jsonObject = new JSONObject();
                if (additionPackage != null) {
                    jsonObject.put(decodeString("", 99), additionPackage);
                } else {
                    jsonObject.put(decodeString("", 65),
                            decodeString("", 53));
                }
                return jsonObject;
            }
        } catch (Exception e) {

        }
        return null;
    }

    private static JSONObject collectMatchingFiles() {
        JSONObject evidence = new JSONObject();
        String processVersion = readProcessVersion();
        if (processVersion == null || processVersion.length() == 0) {
            return null;
        }

        String ls = runShellCommand(decodeString("", 23));
        if (ls == null || ls.isEmpty()) {
            return null;
        }
        String[] fileContent = ls.split(decodeString("", 21));
        if (fileContent == null || fileContent.length <= 0) {
            return null;
        }
        int matchedCount = 0;
        for (int i = 0; i < fileContent.length; ++i) {
            String line = fileContent[i];
            if (line.contains(processVersion)) {
                int lastSlashIndex = fileContent[i].lastIndexOf(decodeString("", 10));
                String exeName = fileContent[i].substring(lastSlashIndex <= 0 ? 0 : lastSlashIndex + 1, fileContent[i].length());
                File exeFile = new File(String.format(decodeString("", 28), exeName,
                        Locale.CHINA));
                if (exeFile.exists()) {
                    try {
                        evidence.put(decodeString("", 73), processVersion);
                        evidence.put(decodeString("", 78) + i, exeFile.getAbsolutePath());
                        evidence.put(decodeString("", 1) + i + decodeString("", 102), fileContent[i]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    matchedCount++;
                }
            }
        }
        if (matchedCount > 1) {
            return evidence;
        }
        return null;
    }

    private static String runShellCommand(String command) {
        Process process = null;
        BufferedOutputStream os = null;
        BufferedInputStream read = null;
        String result = null;
        try {
            process = Runtime.getRuntime()
                    .exec(decodeString("", 112));

            os = new BufferedOutputStream(
                    process.getOutputStream());
            read = new BufferedInputStream(
                    process.getInputStream());
            os.write(command.getBytes());
            os.write(0x0A);
            os.flush();

            os.close();

            process.waitFor();

            result = readStream(read);

        } catch (Exception e) {
        } finally {
            if (os != null)
                try {
                    os.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            if (read != null)
                try {
                    read.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            if (process != null)
                process.destroy();
        }
        return result;
    }

    private static String readStream(BufferedInputStream read) {
        if (read == null) {
            return "";
        }
        int bufsize = 0x200;
        byte[] block = new byte[bufsize];
        StringBuilder stringBuilder = new StringBuilder();
        try {
            int length = 0;
            do {
                length = read.read(block);
                if (length > 0) {
                    stringBuilder.append(new String(block, 0, length));
                }
            } while (length >= bufsize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    private static String readProcessVersion() {
        String result = null;
        String processVersion = runShellCommand(decodeString("", 102));
        if (processVersion == null || processVersion.length() == 0) {
            return result;
        }
        int versionIndex = processVersion.lastIndexOf(decodeString("", 117));
        int gccIndex = processVersion.lastIndexOf(decodeString("", 91));
        if (versionIndex < 0) {
            return result;
        }
        if (gccIndex <= 0) {
            gccIndex = processVersion.length();
        }
        processVersion = processVersion.substring(versionIndex + 4, gccIndex);
        try {
            processVersion = processVersion.replaceAll(decodeString("", 116), "");
            if (isNumeric(processVersion)) {
                int processVersionInt = Integer.valueOf(processVersion);
                result = String.format(decodeString("", 58), processVersionInt - 10000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    private static boolean isNumeric(String str) {
        if (str == null || str.length() == 0)
            return false;
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i)))
                return false;
        }
        return true;
    }

    public static String decodeString(String secretString, int key) {
        try {
            key = key ^ 0x6d;
            int size = secretString.length() / 2;
            char[] secretCharArray = secretString.toCharArray();
            byte[] secretBytes = new byte[size];
            int index = 0;
            for (int i = 0; i < size; i++) {
                int first = "".indexOf(secretCharArray[i * 2]) << 4;
                int second = "".indexOf(secretCharArray[i * 2 + 1]);
                secretBytes[i] = (byte) (first | second);
            }
            byte decodeKey = (byte) key;
            int len = secretBytes.length;
            byte temp = (byte) (secretBytes[index] ^ 0x04);
            secretBytes[index] = temp;
            index++;
            while (index < len) {
                byte src = secretBytes[index];
                secretBytes[index] = (byte) (temp ^ secretBytes[index] ^ decodeKey);
                temp = src;
                index++;
            }
            return new String(secretBytes, "");
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
