/*
 * Reports the total and available bytes of a filesystem as a DiskSpaceInfo, either for the data
 * partition or for any given path. getStorageStats reads the block counts and block size through
 * StatFsCompat and multiplies them. It returns null when the path is null or StatFs cannot be
 * built.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 获取手机所在硬盘的可用空间信息
 */
public class DiskSpaceUtil {
	/**
	 * 获取存放应用数据的分区的大小信息
	 */
	public static DiskSpaceInfo getDataPartitionStats(){
		// Environment.getDataDirectory is the partition holding apps' private data.
		return getStorageStats(Environment.getDataDirectory());
		
	}
	
	/**
	 * 根据不同文件夹路径获取不同文件夹的大小信息
	 */
	public static DiskSpaceInfo getStorageStats(final File path) {
		
		DiskSpaceInfo diskStats = null;
		
		
		if (path != null) {
			
			StatFs statFs = null;
			
			try {
					statFs = new StatFs(path.getPath());
					
			} catch (Exception e) {
					return diskStats;
			}			
			
			long availBlocks = StatFsCompat.getAvailableBlocksCompat(statFs);
			
			long totalBlocks = StatFsCompat.getBlockCountCompat(statFs);
			
			long blockSize = StatFsCompat.getBlockSizeCompat(statFs);
			
			
			diskStats = new DiskSpaceInfo();
			
			// For example, 1,000,000 blocks of 4096 bytes gives 4,096,000,000 bytes; long
			// arithmetic keeps such products from overflowing.
			diskStats.totalBytes = totalBlocks * blockSize;
			
			diskStats.availableBytes = availBlocks * blockSize;
			
			// Clamps so that available bytes never exceed total bytes.
			if (diskStats.totalBytes < diskStats.availableBytes) {
				
				diskStats.availableBytes = diskStats.totalBytes;
			}
		}
		
		return diskStats;
		
	}
}
