package unnamed;

/**
 * Byte counts filled in by DeviceUtils.getStorageInfo. Both are 0 until set.
 */
public class StorageInfo {
	public long totalBytes = 0; // total storage bytes.
	public long availableBytes = 0; // available storage bytes.
}
