/*
 * Mutable record for one package entry, passed to the KanRead find calls.
 */
package com.sydevo.kernel;

public class KanFindFileData {
    public int fileAttributes;
    public int fileType;
    
    public String fileName;
    public long fileSize;
    public long fileDataOffset;
    
    public long indexOffset;
    public int thumbSize;
}
