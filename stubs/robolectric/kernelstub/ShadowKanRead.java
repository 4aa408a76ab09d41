package kernelstub;

/*
 * STAND-IN for the native methods of com.sydevo.kernel.KanRead (library "PlayerKernel", which
 * cannot be had) that the built code calls: opening a container with its password, opening an
 * entry by inner name, closing. Works on the stand-in's container format (see GemContainer).
 */

import com.sydevo.kernel.KanRead;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = KanRead.class, isInAndroidSdk = false)
public class ShadowKanRead {

    @Implementation
    protected long kanOpen(String kanFile, String password) {
        GemContainer c = KernelState.open(kanFile, password);
        return c == null ? 0 : KernelState.register(c);
    }

    @Implementation
    protected long kanOpenFile(long handle, String fileName) {
        GemContainer c = KernelState.get(handle, GemContainer.class);
        GemContainer.Entry e = c == null ? null : c.entry(fileName);
        if (e == null || e.directory) return 0;
        return KernelState.register(new KernelState.OpenFile(e));
    }

    @Implementation
    protected void kanClose(long handle) {
        KernelState.HANDLES.remove(handle);
    }
}
