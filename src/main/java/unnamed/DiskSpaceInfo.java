package unnamed;

/**
 * 该类用以获取设备手机硬盘的totalByets和等可用byetes信息
 * 
 */
public class DiskSpaceInfo{
	
	/**
	 * 
	 * 总空间
	 */
	public long totalBytes = 0;
	/**
	 * 剩余可用空间
	 */
	public long availableBytes = 0;
	
}
