package usb;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import usbfs.UsbDirEntry;

/**
 * A USB mass-storage device (bulk-only transport, SCSI transparent command set) attached to the
 * phone. The list of volumes comes from UsbManager. load() prepares the device for reading and
 * fills partitions; the browser shows the first partition's file system.
 */
public final class UsbVolume {
    /** A partition of the volume with the file system found on it. */
    public static final class Partition {
        public final FileSystem fileSystem;

        public Partition(FileSystem fileSystem) {
            this.fileSystem = fileSystem;
        }
    }

    /** A mounted file system: its root folder and the path the browser shows for it. */
    public interface FileSystem {
        UsbDirEntry rootFolder();

        String rootPath();
    }

    public final Context context;
    public final UsbDevice device;
    public final UsbInterface usbInterface;
    public final UsbEndpoint inEndpoint;
    public final UsbEndpoint outEndpoint;
    public final List<Partition> partitions = new ArrayList<>();

    private UsbVolume(Context context, UsbDevice device, UsbInterface usbInterface, UsbEndpoint in, UsbEndpoint out) {
        this.context = context;
        this.device = device;
        this.usbInterface = usbInterface;
        this.inEndpoint = in;
        this.outEndpoint = out;
    }

    /** Every attached mass-storage device with a bulk in and a bulk out endpoint. */
    public static List<UsbVolume> findVolumes(Context context) {
        List<UsbVolume> result = new ArrayList<>();
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null || usbManager.getDeviceList() == null) {
            return result;
        }
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface usbInterface = device.getInterface(i);
                if (usbInterface.getInterfaceClass() != UsbConstants.USB_CLASS_MASS_STORAGE
                        || usbInterface.getInterfaceSubclass() != 6 /* SCSI transparent */
                        || usbInterface.getInterfaceProtocol() != 80 /* bulk-only */) {
                    continue;
                }
                UsbEndpoint in = null;
                UsbEndpoint out = null;
                for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                    UsbEndpoint endpoint = usbInterface.getEndpoint(e);
                    if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        continue;
                    }
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        in = endpoint;
                    } else {
                        out = endpoint;
                    }
                }
                if (in != null && out != null) {
                    result.add(new UsbVolume(context, device, usbInterface, in, out));
                    break;
                }
            }
        }
        return result;
    }

    public static UsbVolume[] getVolumes(Context context) {
        List<UsbVolume> volumes = findVolumes(context);
        return volumes.toArray(new UsbVolume[0]);
    }

    /**
     * Opens the device and reads its partitions. Needs the USB permission. No FAT driver is part
     * of this build, so after the device checks this always ends in an IOException and the
     * browser leaves the volume out.
     */
    public void load() throws IOException {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null || !usbManager.hasPermission(device)) {
            throw new IOException("no permission for USB device " + device.getDeviceName());
        }
        partitions.clear();
        throw new IOException("no file system driver for USB device " + device.getDeviceName());
    }
}
