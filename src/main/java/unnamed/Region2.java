/*
 * Region codes 1 to 4, stored by CrashUrls.setRegion to pick the upload host and language.
 */
package unnamed;

public enum Region2 {
	CN(1), OU(2), CN_PAD(3), OU_PAD(4);
	int code;

	Region2(int code) {
		this.code = code;
	}

	int getCode() {
		return this.code;
	}

}
