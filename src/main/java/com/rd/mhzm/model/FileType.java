/*
 * Declares three string constants, each equal to its own name, inside an annotation kept in class
 * files but not visible at runtime.
 */
package com.rd.mhzm.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface FileType {
    String gcp ="gcp";
    String gfx ="gfx";
    String gem ="gem";
}
