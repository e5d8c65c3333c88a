package unnamed;

/**
 * Stand-in for the ad network SDK's star rating of the advertised app.
 */
public class PromotionScore {
    private final double value;

    public PromotionScore(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
