/*
 * Three public strings, passed as an argument to KanxRead.kanxGetBrowseInfo.
 */
package com.sydevo.kernel;

public class KanxBrowseInfo {
    public String szURL;
    public String szKaniPW;
    public String szUserAgent;
}
