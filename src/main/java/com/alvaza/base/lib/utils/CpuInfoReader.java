/*
 * Detects the CPU family (ARM, ARMv7, ARMv8 or x86) and the core count, and caches them in static
 * fields that the getters read. readCpuAllInfo has to run first; until then the cached getters
 * return false or 0. It first asks the system property listing the supported ABIs. Only when that
 * finds neither ARM nor x86 does it fall back to parsing the key-value lines of /proc/cpuinfo.
 * getCpuName reads that file on its own on every call.
 */
package com.alvaza.base.lib.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public final class CpuInfoReader {

    private static final String TAG = "CpuInfoReader";

    private static final String strCpuInfoFilePath = "/proc/cpuinfo";

    /**
     * Holds the availableProcessors value taken at the end of readCpuAllInfo.
     */
    private static int m_nCpuNumCores;
    private static boolean m_bIsARM = false;
    private static boolean m_bIsARMv7 = false;
    private static boolean m_bIsARMv8 = false;
    private static boolean m_bIsX86 = false;

    /**
     * Counts entries named "cpu" followed by a digit, so cpu0..cpu7 gives 8 while cpufreq is
     * skipped. Returns 1 when the listing fails or is empty.
     */
    private static int GetCpuNumCores() {
        // Private Class to display only CPU devices in the directory listing
        class CpuFilter implements FilenameFilter {
            @Override
            public boolean accept(File dir, String filename) {
                return !filename.equals(".") && !filename.equals("..") && dir.isDirectory() && filename.startsWith("cpu")
                        && filename.charAt(3) >= '0' && filename.charAt(3) <= '9';
            }
        }

        File dir = new File("/sys/devices/system/cpu/");
        File[] cpus = dir.listFiles(new CpuFilter());
        return (cpus != null && cpus.length > 0) ? cpus.length : 1;
    }

    public static int getCPUCoresCount() {
        return m_nCpuNumCores;
    }

    /**
     * Returns the text between the first and second colon of the first line whose key contains
     * "Hardware". It is untrimmed, so it keeps any leading space. Returns "" when no line matches
     * and null when the file cannot be read.
     */
    public static String getCpuName() {
        FileReader fr;
        try {
            fr = new FileReader(strCpuInfoFilePath);
            BufferedReader br = new BufferedReader(fr);

            String text;
            while ((text = br.readLine()) != null) {
                String[] array = text.split(":");
                if (array.length > 1) {
                    if (array[0].trim().contains("Hardware")) {
                        br.close();
                        fr.close();
                        return array[1];
                    }
                }
            }

            br.close();
            fr.close();
            return "";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isARMCPU() {
        return m_bIsARM;
    }

    public static boolean isARMV7() {
        return m_bIsARMv7;
    }

    public static boolean isARMV8() {
        return m_bIsARMv8;
    }

    public static boolean isSupportedCPU() {
        return isARMCPU() || isX86CPU();
    }

    public static boolean isX86CPU() {
        return m_bIsX86;
    }

    /**
     * Reads only the first line of getprop's output, lowercased. For example,
     * "arm64-v8a,armeabi-v7a" sets ARM, ARMv7 and ARMv8, while "x86_64,x86" sets only x86. Returns
     * true only if ARM or x86 was found.
     */
    private static boolean readCpuABI() {
        try {
            Runtime runtime = Runtime.getRuntime();
            Process proc = runtime.exec("getprop ro.product.cpu.abilist");
            InputStream inputStream = proc.getInputStream();
            InputStreamReader is = new InputStreamReader(inputStream);
            BufferedReader br = new BufferedReader(is);
            String out = br.readLine();
            boolean found = false;
            if (!TextUtils.isEmpty(out)) {
                out = out.toLowerCase();

                // The assignment in the condition stores the ARM result, and x86 is looked for
                // only when no ARM ABI is listed.
                if (m_bIsARM = out.contains("arm")) {
                    m_bIsARMv7 = out.contains("v7");
                    m_bIsARMv8 = out.contains("v8");
                } else {
                    m_bIsX86 = out.contains("x86");
                }

                found = m_bIsARM || m_bIsX86;
            }
            inputStream.close();
            br.close();
            proc.destroy();
            return found;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Call this once before the getters. The core count is set on every path, even when both
     * detections fail.
     */
    public static void readCpuAllInfo() {
        if (!readCpuABI()) {
            File file = new File(strCpuInfoFilePath);

            // Keys are trimmed and have their tabs removed. A key that repeats, such as one per
            // core block, is overwritten, so the last value wins.
            Hashtable<String, String> infos = new Hashtable<String, String>();

            try {
                InputStream inputStream = new FileInputStream(file);
                InputStreamReader is = new InputStreamReader(inputStream);
                BufferedReader br = new BufferedReader(is);

                String text;
                while ((text = br.readLine()) != null) {
                    String[] array = text.split(":");
                    if (array.length > 1) {
                        // Only the text between the first and second colon is kept as the value.
                        infos.put(array[0].trim().replace("\t", ""), array[1]);
                    }
                }
                inputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (infos.containsKey("Processor") || infos.containsKey("model name")) {
                String strProcessor = infos.get("Processor");
                if (strProcessor == null)
                    strProcessor = "";
                String strModelName = infos.get("model name");
                if (strModelName == null)
                    strModelName = "";

                // ARM is set when either the Processor or the model name text contains "ARM" or
                // "AA". Missing keys were turned into "" above, so they match nothing.
                m_bIsARM = strProcessor.contains("ARM") || strProcessor.contains("AA") || strModelName.contains("ARM") || strModelName.contains("AA");

                if (m_bIsARM) {
                    if (infos.containsKey("CPU architecture")) {
                        int nVersion = 0;
                        try {
                            String strVersion = infos.get("CPU architecture");
                            // A value that is not a number leaves nVersion at 0, so ARMv7 stays
                            // false.
                            nVersion = Integer.parseInt(strVersion.trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Detected both "CPU Architecture = 7" and "CPU Architecture = 6" or Not
                        if (nVersion >= 7) {
                            m_bIsARMv7 = true;

                            // A processor string containing "(v6l)" overrides an architecture
                            // value of 7 or more.
                            if (strProcessor.contains("(v6l)")) {
                                m_bIsARMv7 = false;
                            }
                        }
                    }
                }
            }

            // x86 is decided by the vendor id when one is present, and otherwise by whether the
            // flags contain "sse".
            if (infos.containsKey("flags") || infos.containsKey("vendor_id")) {

                String strVenderId = infos.get("vendor_id");

                if (!TextUtils.isEmpty(strVenderId)) {
                    strVenderId = strVenderId.toLowerCase();
                    m_bIsX86 = strVenderId.toLowerCase().contains("intel");
                } else {
                    String strCpuFlags = infos.get("flags");
                    if (!TextUtils.isEmpty(strCpuFlags)) {
                        m_bIsX86 = strCpuFlags.toLowerCase().contains("sse");
                    }
                }
            }
            infos.clear();
        }

        // availableProcessors gives the processors available to the runtime at the moment of the
        // call.
        m_nCpuNumCores = Runtime.getRuntime().availableProcessors();
    }
}
