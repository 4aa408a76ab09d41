/*
 * Wraps a BlockDevice so callers give byte positions while the wrapped device receives block
 * numbers shifted by blockOffset. Each read or write handles an unaligned first block on its own,
 * then moves the rest as whole blocks. Scratch buffers of rounded size ensure the wrapped device
 * only sees whole-block transfers. Partial copies go through the caller buffer's backing array.
 */
package blockdevice

import java.io.IOException
import java.nio.ByteBuffer
import kotlin.math.min

open class OffsetBlockDevice @JvmOverloads constructor(
    @JvmField val device: BlockDevice,
    @JvmField val blockOffset: Int,
) : BlockDevice {

    /**
     * Example with 512-byte blocks, blockOffset 2048, position 1000 and 1000 bytes: block 2049
     * supplies its bytes 488..511 as the first 24. The other 976 bytes are rounded up to 1024,
     * blocks 2050-2051 are read, and 976 bytes are copied back.
     */
    @Throws(IOException::class)
    final override fun read(position: Long, buffer: ByteBuffer) {
        var blockId = position / device.blockSize + blockOffset
        // Unaligned start: read the whole first block and copy only the requested part
        if (position % device.blockSize != 0L) {
            val temp = ByteBuffer.allocate(device.blockSize)
            device.read(blockId, temp)
            temp.clear()
            temp.position((position % device.blockSize).toInt())

            // min keeps a short request from overflowing the caller's buffer.
            val remaining = min(buffer.remaining(), temp.remaining())
            temp.limit(temp.position() + remaining)
            buffer.put(temp)
            blockId++
        }

        if (buffer.remaining() > 0) {
            // Round the length up to whole blocks when needed
            val temp =
                if (buffer.remaining() % device.blockSize != 0) {
                    val remainder =
                        device.blockSize - buffer.remaining() % device.blockSize

                    val limit = buffer.remaining() + remainder
                    ByteBuffer.allocate(limit).also {
                        it.limit(limit)
                    }
                } else {
                    buffer
                }
            device.read(blockId, temp)

            // This matches the test that chose temp, so the copy runs only when a scratch buffer
            // was used.
            if (buffer.remaining() % device.blockSize != 0) {
                System.arraycopy(
                    temp.array(),
                    0,
                    buffer.array(),
                    buffer.position(),
                    buffer.remaining()
                )
            }
            buffer.position(buffer.limit())
        }
    }

    /**
     * Example with 512-byte blocks, position 1024 and 700 bytes: the length rounds up to 1024, and
     * blocks 2 and 3 past blockOffset are read. Their first 700 bytes are replaced and both blocks
     * are written back.
     */
    @Throws(IOException::class)
    final override fun write(position: Long, buffer: ByteBuffer) {
        var blockId = position / device.blockSize + blockOffset
        // Unaligned start: read-modify-write the first block
        if (position % device.blockSize != 0L) {
            val temp = ByteBuffer.allocate(device.blockSize)
            device.read(blockId, temp)
            temp.clear()
            temp.position((position % device.blockSize).toInt())

            val remaining = min(temp.remaining(), buffer.remaining())
            temp.put(buffer.array(), buffer.position(), remaining)
            buffer.position(buffer.position() + remaining)
            // clear rewinds temp so the whole block is written back, not only the bytes after the
            // copied range.
            temp.clear()
            device.write(blockId, temp)
            blockId++
        }

        if (buffer.remaining() > 0) {
            // Round the length up to whole blocks when needed
            val temp =
                if (buffer.remaining() % device.blockSize != 0) {
                    val remainder =
                        device.blockSize - buffer.remaining() % device.blockSize

                    val limit = buffer.remaining() + remainder
                    ByteBuffer.allocate(limit).also {
                        it.limit(limit)
                    }
                } else {
                    buffer
                }

            // The blocks are read first, so the rest of the last block keeps its bytes.
            if (temp !== buffer) {
                device.read(blockId, temp)
                temp.clear()
                System.arraycopy(
                    buffer.array(),
                    buffer.position(),
                    temp.array(),
                    0,
                    buffer.remaining()
                )
                buffer.position(buffer.limit())
            }

            device.write(blockId, temp)
        }
    }

    @Throws(IOException::class)
    final override fun flush() {
        device.flush()
    }

    /**
     * The block size is the wrapped device's.
     */
    final override val blockSize: Int
        get() = device.blockSize

    companion object {
        private val TAG = OffsetBlockDevice::class.java.simpleName
    }

}
