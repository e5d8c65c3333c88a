/*
 * Animation styles that SuperToast.show maps to platform window animations.
 */
package unnamed;

public enum ToastAnimation {
    FADE,
    FLYIN,
    SCALE,
    POPUP
}
