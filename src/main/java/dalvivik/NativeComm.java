/*
 * Binds static native methods to a shared library through JNA direct mapping. The library is
 * loaded, and the methods are registered against it, when the class initializes. If the library
 * cannot be found, that initialization fails at the first use of any method.
 */
package dalvivik;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;

import java.nio.IntBuffer;
import java.nio.ShortBuffer;

// JNA wrapper for CAENComm library
public class NativeComm implements Library {

    public static final String JNA_LIBRARY_NAME = "CAENComm";
    public static final NativeLibrary JNA_NATIVE_LIB = NativeLibrary.getInstance(NativeComm.JNA_LIBRARY_NAME);

    static {
        Native.register(NativeComm.JNA_NATIVE_LIB);
    }
	
	public interface CAENComm_ConnectionType {
		int CAENComm_USB = 0;
		int CAENComm_OpticalLink = 1;
	}

    /**
     * Returns a status code, and the opened handle comes back through the buffer; the later read,
     * write and close calls take that handle.
     */
    public static native int CAENComm_OpenDevice(int linkType, int link, int node, int vmeBaseAddress, IntBuffer handle);
	public static native int CAENComm_CloseDevice(int handle);
	
	// Register IO
	public static native int CAENComm_Read16(int handle, int address, ShortBuffer data);
	public static native int CAENComm_Read32(int handle, int address, IntBuffer data);
	public static native int CAENComm_Write16(int handle, int address, short data);

}
