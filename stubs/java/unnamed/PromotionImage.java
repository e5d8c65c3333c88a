package unnamed;

/**
 * Stand-in for the ad network SDK's ad image (its pixel size).
 */
public class PromotionImage {
    private final int width;
    private final int height;

    public PromotionImage(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
