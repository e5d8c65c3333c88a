/*
 * Reads StatFs block counts and block size as long values on any API level. Below API 18 it calls
 * the int getters. From API 18 it looks up the long variants by reflection and invokes them,
 * falling back to the int getter if the lookup or invocation fails. All three methods follow the
 * same pattern and print the stack trace of any exception they catch.
 */
package unnamed;

import android.os.Build;
import android.os.StatFs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StatFsCompat {
	
	/**
	 * 获取可用的数据块的个数
     * 
     * @param statFs 封装了文件系统类
     */
	public static long getAvailableBlocksCompat(StatFs statFs){
		assert statFs != null;
		
		// Below API 18 the long variants are not available, so the int result is widened and
		// cannot exceed Integer.MAX_VALUE.
		if(Build.VERSION.SDK_INT<18){
			return (long)statFs.getAvailableBlocks();
		}
        
		Method mtd;
		try {
			// Found by name at runtime, so the code never references the API 18 method directly.
			mtd = statFs.getClass().getMethod("getAvailableBlocksLong");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			mtd = null;
		}
		
		if(null == mtd){
			return (long)(statFs.getAvailableBlocks());
		}else{
			try {
				// invoke boxes the long return value; the cast to Long and the unboxing recover
				// it.
				return ((Long) (mtd.invoke(statFs))).longValue();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			
			// Reached only after an invocation exception, with the int getter as the fallback.
			return (long)((statFs.getAvailableBlocks()));
		}
		
          
	}

	/**
	 * @see android.os.StatFs#getBlockCountLong() API18新加
	 * @param statFs
	 *            the statfs instance to work with
	 * @return the result of calling getBlockCountLong on the instance.
	 */
	public static long getBlockCountCompat(StatFs statFs) {
		assert statFs != null;

		if (Build.VERSION.SDK_INT < 18) {
			return statFs.getBlockCount();
		}
		Method mtd;
		try {
			mtd = statFs.getClass().getMethod("getBlockCountLong");
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
			mtd = null;
		}
		if (null == mtd) {
			return statFs.getBlockCount();
		} else {
			try {
				return ((Long) (mtd.invoke(statFs))).longValue();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

			return ((statFs.getBlockCount()));
		}
	}

	/**
	 * @see android.os.StatFs#getBlockSizeLong() API18新加
	 * @param statFs
	 *            the statfs instance to work with
	 * @return the result of calling getBlockSizeLong on the instance.
	 */
	public static long getBlockSizeCompat(StatFs statFs) {
		// Same lookup and fallback order as the two methods above, applied to the block size in
		// bytes.
		assert statFs != null;
		if (Build.VERSION.SDK_INT < 18) {
			return statFs.getBlockSize();
		}
		Method mtd;
		try {
			mtd = statFs.getClass().getMethod("getBlockSizeLong");
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
			mtd = null;
		}
		if (null == mtd) {
			return statFs.getBlockSize();
		} else {
			try {
				return ((Long) (mtd.invoke(statFs))).longValue();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

			return ((statFs.getBlockSize()));
		}
	}
	
}
