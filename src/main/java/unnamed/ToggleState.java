/*
 * The toggles used by the smart-saving holder: NONE, ENABLE and DISABLE.
 */
package unnamed;

enum ToggleState {
    NONE, ENABLE, DISABLE
}
