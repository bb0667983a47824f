/*
 * Plain record of one detected bridge: type starts as UNKNOWN, and toString returns modelString,
 * which stays null until it is assigned.
 */
package dalvivik;

public class BridgeDevice {
	
	public enum BridgeType {
		UNKNOWN, USB, PCI_MASTER, PCI_SLAVE
	};
	public BridgeType type;
	public String modelString;
	public int fwRevAddress;
	public int numFlashPages;
	
	public BridgeDevice() {
		type = BridgeType.UNKNOWN;
	}
	
	@Override
	public String toString() {
		return modelString;
	}

}
