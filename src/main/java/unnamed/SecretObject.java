/*
 * Holds the key and the id returned by the key request in OfflineReportClient. The type defaults
 * to DES, the only cipher the shown code uses.
 */
package unnamed;

public final class SecretObject {
    public String key;
    public SecretType type;
    public String secretId;

    public SecretObject() {
        super();
        this.type = SecretType.DES;
    }

    @Override
    public String toString() {
        return "SecretObject [mSecretKey=" + key + ", mSecretType=" + type + ", mSecretId=" + secretId + "]";
    }
}
