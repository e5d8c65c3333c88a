/*
 * Builds crash-dump and ANR upload URLs for the region held in the static region field. Each
 * getter joins HTTPS, either the shared domain or a fixed IP chosen by usesIp, the common_dump.php
 * path, the package name from CrashManager, a language and a type of dump or anr. Regions 1 and 3
 * map to the first IP and lang=cn, regions 2 and 4 to the overseas IP and lang=en, and any other
 * value yields null. The secondary getters return the same strings as their primary counterparts.
 */
package unnamed;

public class CrashUrls {

	/**
	 * Computed once when the class loads, so CrashManager must already hold a context before any
	 * member here is first used.
	 */
	static String appName = CrashManager.getInstance().getPackageName(CrashManager.getInstance().getContext());
	private static String protocol = "https://";
	private static String domain = "dumps.example";
	private static String ipCn = "203.0.113.10";
	private static String ipOverseas = "203.0.113.20";

	/**
	 * Defaults to 1, so until setRegion runs the URLs use the first IP and lang=cn.
	 */
	public static int region = 1;

	/**
	 * Stores the enum's numeric code. For example, Region2.OU_PAD stores 4, which the getters
	 * treat like OU.
	 */
	public static void setRegion(Region2 r) {
		region = r.getCode();
	}

	public static String getDumpUrl(boolean usesIp) {
		String url = null;
		switch (region) {
		case 1:
			url = protocol + (usesIp ? ipCn : domain) + "/" + "common_dump.php" + "?app_name=" + appName + "&lang="
					+ "cn" + "&type=dump";

			break;
		case 2:
			url = protocol + (usesIp ? ipOverseas : domain) + "/" + "common_dump.php" + "?app_name=" + appName + "&lang="
					+ "en" + "&type=dump";
			break;
		case 3:
			url = protocol + (usesIp ? ipCn : domain) + "/" + "common_dump.php" + "?app_name=" + appName + "&lang="
					+ "cn" + "&type=dump";

			break;
		case 4:
			url = protocol + (usesIp ? ipOverseas : domain) + "/" + "common_dump.php" + "?app_name=" + appName + "&lang="
					+ "en" + "&type=dump";
			break;
		// A region outside 1 to 4 leaves url null, and that null is returned.
		default:
			break;
		}
		return url;
	}

	public static String getDumpUrlSecondary(boolean usesIp) {
		String url = null;
		switch (region) {
		case 1:
			url = protocol + (usesIp ? ipCn : domain) + "/" + "common_dump.php" + "?app_name=" + appName + "&lang="
					+ "cn" + "&type=dump";

			break;
		case 2:
			url = protocol + (usesIp ? ipOverseas : domain) + "/" + "common_dump.php" + "?app_name=" + appName + "&lang="
					+ "en" + "&type=dump";
			break;
		case 3:
			url = protocol + (usesIp ? ipCn : domain) + "/" + "common_dump.php" + "?app_name=" + appName + "&lang="
					+ "cn" + "&type=dump";

			break;
		case 4:
			url = protocol + (usesIp ? ipOverseas : domain) + "/" + "common_dump.php" + "?app_name=" + appName + "&lang="
					+ "en" + "&type=dump";
			break;
		default:
			break;
		}
		return url;
	}

	/**
	 * Same host and language choice as getDumpUrl; only the type=anr parameter differs.
	 */
	public static String getAnrUrl(boolean usesIp) {
		String url = null;
		switch (region) {
		case 1:
			url = protocol + (usesIp ? ipCn : domain) + "/" + "common_dump.php" + "?app_name=" + appName + "&lang="
					+ "cn" + "&type=anr";

			break;
		case 2:
			url = protocol + (usesIp ? ipOverseas : domain) + "/" + "common_dump.php" + "?app_name=" + appName + "&lang="
					+ "en" + "&type=anr";
			break;
		case 3:
			url = protocol + (usesIp ? ipCn : domain) + "/" + "common_dump.php" + "?app_name=" + appName + "&lang="
					+ "cn" + "&type=anr";

			break;
		case 4:
			url = protocol + (usesIp ? ipOverseas : domain) + "/" + "common_dump.php" + "?app_name=" + appName + "&lang="
					+ "en" + "&type=anr";
			break;
		default:
			break;
		}
		return url;
	}

	public static String getAnrUrlSecondary(boolean usesIp) {
		String url = null;
		switch (region) {
		case 1:
			url = protocol + (usesIp ? ipCn : domain) + "/" + "common_dump.php" + "?app_name=" + appName + "&lang="
					+ "cn" + "&type=anr";

			break;
		case 2:
			url = protocol + (usesIp ? ipOverseas : domain) + "/" + "common_dump.php" + "?app_name=" + appName + "&lang="
					+ "en" + "&type=anr";
			break;
		case 3:
			url = protocol + (usesIp ? ipCn : domain) + "/" + "common_dump.php" + "?app_name=" + appName + "&lang="
					+ "cn" + "&type=anr";

			break;
		case 4:
			url = protocol + (usesIp ? ipOverseas : domain) + "/" + "common_dump.php" + "?app_name=" + appName + "&lang="
					+ "en" + "&type=anr";
			break;
		default:
			break;
		}
		return url;
	}

}
