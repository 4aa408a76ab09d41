package com.rd.mhzm.login;

/**
 * A row of the calling-code list (NationalCodeActivity): a country read from the asset
 * countryRegionCode.json ({"code", "cnName", "countryRegionCode"}), or a letter header row, which
 * has only indexLetter.
 */
public class CountryInfo {
    /** The country's ISO 3166 code, e.g. "CN"; the list is grouped by its first letter. */
    private String code;
    /** The name shown and searched, e.g. "中国". */
    private String cnName;
    /** The calling code without "+", e.g. "86". */
    private String countryRegionCode;
    /** Set on header rows only. */
    private String indexLetter;

    public String getCode() {
        return code;
    }

    public String getCnName() {
        return cnName;
    }

    public String getCountryRegionCode() {
        return countryRegionCode;
    }

    public String getIndexLetter() {
        return indexLetter;
    }

    public void setIndexLetter(String indexLetter) {
        this.indexLetter = indexLetter;
    }
}
