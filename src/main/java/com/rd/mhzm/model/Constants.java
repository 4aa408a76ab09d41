/*
 * Holds a single public URL string constant shared through the class.
 */
package com.rd.mhzm.model;

public class Constants {

    public static final String GCP_INVALID_SN_URL = "https://vendor.example/api2022/copyprotect/gcpinvalidsn/gcpinvalidsn.json";
}
