/*
 * Names two cipher choices, DES and AES, with no data or behavior attached.
 */
package unnamed;

public enum EncryptionType {

    DES,
    AES
}
