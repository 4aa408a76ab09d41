/*
 * Declares block-based read, write and flush operations that may throw IOException; blockSize
 * gives the block length in bytes.
 */
package blockdevice

import java.io.IOException
import java.nio.ByteBuffer

interface BlockDevice {

    @Throws(IOException::class)
    fun read(position: Long, buffer: ByteBuffer)

    @Throws(IOException::class)
    fun write(position: Long, buffer: ByteBuffer)

    @Throws(IOException::class)
    fun flush()

    val blockSize: Int

}
