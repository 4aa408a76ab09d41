/*
 * Builds a tree of DirectoryNode entries in place, either from local paths through java.io.File or
 * from USB mass-storage volumes through usbfs entries. A node with an empty path is the top of the
 * tree: its children are the StorageManager volume paths plus one node for each USB volume with
 * granted permission. Other nodes are filled by listing their directory, hiding dot-names,
 * sorting, and putting a '..' node first. The level argument limits how deep subdirectories are
 * listed ahead of time, and calling again on a filled node only fills its still-empty children.
 */
package app.common

import android.content.Context
import android.hardware.usb.UsbManager
import android.os.storage.StorageManager
import android.text.TextUtils
import android.util.Log
import filetype.FileTypeResolver
import usb.UsbVolume
import usbfs.UsbDirEntry
import com.rd.mhzm.utils.DirectoryNode
import com.dalvenor.gemplayer.R
import com.rd.lss.util.FileUtil
import java.io.File
import java.io.IOException
import java.util.Collections

object NodePopulator {

    /**
     * level is the depth of rootNode: a subdirectory is listed at once only while its parent's
     * level is below 1, so a call at level 0 fills the node and one level beneath it.
     */
    @JvmStatic
    fun populateNode(context: Context, rootNode: DirectoryNode?, level: Int) {
        if (rootNode == null) {
            Log.e("PopulateNodeHelper", "populateNode: rootNode is null")
            return
        }
        // A node that was already listed is not listed again; only its empty children are filled,
        // and the '..' link is skipped. A runtime exception stops the loop for the remaining
        // children and is printed.
        if (rootNode.mChildrenList.isNotEmpty()) {
            try {
                for (child in rootNode.mChildrenList) {
                    if (".." == child.mName || child.mChildrenList.isNotEmpty()) {
                        continue
                    }
                    populateNode(context, child, level + 1)
                }
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
            return
        }
        val path = rootNode.mPath
        if (TextUtils.isEmpty(path)) {
            var paths: Array<String?>? = null
            try {
                val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                // getVolumePaths is a hidden API, so it is called through reflection
                val getVolumePathsMethod = storageManager.javaClass.getMethod("getVolumePaths")
                // If reflection fails, paths stays null and only USB volumes are added.
                paths = getVolumePathsMethod.invoke(storageManager) as Array<String?>
            } catch (e: Exception) {
                e.printStackTrace()
            }
            for (devicePath in paths.orEmpty()) {
                val file = File(devicePath)
                // The volume at FileUtil.SD_PATH gets the localized internal memory label, and the
                // others use their last path segment.
                var deviceName: String =
                    if (file.path == FileUtil.SD_PATH) context.getString(R.string.internal_memory) else file.name
                val childNode = DirectoryNode(file.name, deviceName)
                childNode.mPath = devicePath
                childNode.mParent = rootNode
                populateNode(context, childNode, level + 1)
                rootNode.mChildrenList.add(childNode)
            }

            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            val volumes: List<UsbVolume> = UsbVolume.findVolumes(context)

            for (volume in volumes) {
                // Volumes without USB permission are skipped. A failure while loading one,
                // including an empty partition list, is printed and leaves out only that volume.
                if (usbManager.hasPermission(volume.device)) {
                    try {
                        volume.load()
                        val partitions = volume.partitions
                        val fileSystem = partitions[0].fileSystem
                        val rootFolder = fileSystem.rootFolder()
                        val deviceName = "USB ${fileSystem.rootPath()}"
                        val childNode = DirectoryNode(deviceName, deviceName)
                        // The USB branch lists children through cUsbFolder rather than mPath, so
                        // every USB node needs it set.
                        childNode.setIsUsbFile()
                        childNode.mPath = fileSystem.rootPath()
                        childNode.cUsbFolder = rootFolder
                        childNode.mParent = rootNode
                        populateNode(context, childNode, level + 1)
                        rootNode.mChildrenList.add(childNode)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            if (rootNode.isUsbFile) {
                val mUsbFolder = rootNode.cUsbFolder
                // A USB file node gets no children and no '..' entry.
                if (!mUsbFolder.isDirectory()) {
                    return
                }
                var children: Array<out UsbDirEntry>? = null
                try {
                    // On a read failure, children stays null and the node ends up with only '..'.
                    children = mUsbFolder.listEntries()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                if (children != null && children.isNotEmpty()) {
                    for (child in children) {
                        val name = child.name
                        if ("." == name || ".." == name || name.startsWith(".")) {
                            continue
                        }
                        val childNode = DirectoryNode(child.name)
                        // The child path is the parent path plus '/' and the name, e.g. '/a' and
                        // 'b' give '/a/b'.
                        childNode.mPath = StringBuilder(path).append("/").append(childNode.mName).toString()
                        childNode.setIsUsbFile()
                        childNode.cUsbFolder = child
                        if (!child.isDirectory()) {
                            childNode.setIsFile()
                            childNode.setType(FileTypeResolver.resolveType(childNode.mPath))
                            childNode.mSize = child.length
                        } else if (level < 1) {
                            populateNode(context, childNode, level + 1)
                        }
                        childNode.mParent = rootNode
                        rootNode.addChildNode(childNode)
                    }
                    // Sorting uses DirectoryNode's natural ordering and happens before '..' is
                    // inserted at index 0, so '..' stays first even in an empty folder.
                    Collections.sort(rootNode.mChildrenList)
                }

                val upNode = DirectoryNode("..")
                upNode.mParent = rootNode
                rootNode.mChildrenList.add(0, upNode)
            } else {
                val file = File(path)
                // A file or a missing path returns with no children and no '..'.
                if (!file.isDirectory) {
                    return
                }
                // listFiles returns null for an unreadable directory, which is handled like an
                // empty one.
                val children = file.listFiles()
                if (children != null && children.isNotEmpty()) {
                    for (child in children) {
                        val name = child.name
                        if ("." == name || ".." == name || name.startsWith(".")) {
                            continue
                        }
                        Log.e("PopulateNodeHelper", "populateNode: ${child.name} ${child.absolutePath} path:$path")
                        val childNode = DirectoryNode(child.name)
                        childNode.mPath = StringBuilder(path).append("/").append(childNode.mName).toString()
                        if (child.isFile) {
                            childNode.setIsFile()
                            childNode.setType(FileTypeResolver.resolveType(childNode.mPath))
                            childNode.mSize = child.length()
                        } else if (level < 1) {
                            populateNode(context, childNode, level + 1)
                        }
                        childNode.mParent = rootNode
                        rootNode.addChildNode(childNode)
                    }

                    // A runtime exception from sorting is printed, and the listing still gets its
                    // '..' entry.
                    try {
                        if (rootNode.mChildrenList != null) {
                            Collections.sort(rootNode.mChildrenList)
                        }
                    } catch (e: RuntimeException) {
                        e.printStackTrace()
                    }
                }

                val upNode = DirectoryNode("..")
                upNode.mParent = rootNode
                rootNode.mChildrenList.add(0, upNode)
            }
        }
    }
}
