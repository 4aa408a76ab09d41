/*
 * Plain record of one entry as the kernel reports it: name, type, attributes, sizes and offsets,
 * with a toString for logging.
 */
package com.quarefen.kernel;

// 文件结构定义，跟native CFindFileData要一致，否则Get(Set)不到数据
public class GemFindFileData {
	public String	fileName;               // 文件名
	public int		fileType;               // 文件类型DrmFileType
	public int 	    fileAttributes;         // 文件属性

	public long 	fileSize;               // 文件实际大小有数据
	public long 	fileDataOffset;         // 文件数据偏移，仅GEM文件有数据
	public long 	indexOffset;            // 文件索引偏移，仅GCP文件有数据
	public int 	    thumbSize;              // 缩略图大小

	@Override
	public String toString() {
		// Prints indexOffset last, after thumbSize, which differs from the declaration order.
		return "GemFindFileData{" +
				"fileName='" + fileName + '\'' +
				", fileType=" + fileType +
				", fileAttributes=" + fileAttributes +
				", fileSize=" + fileSize +
				", fileDataOffset=" + fileDataOffset +
				", thumbSize=" + thumbSize +
				", indexOffset=" + indexOffset +
				'}';
	}
}
