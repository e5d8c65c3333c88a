/*
 * Lists the cipher types a SecretObject can carry, with DES as its default.
 */
package unnamed;

public enum SecretType {
    DES, AES
}
