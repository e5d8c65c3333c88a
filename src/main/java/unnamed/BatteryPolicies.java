/*
 * Holds thirteen static final objects, one per rule name, each a new instance of a different
 * class, all created when the class first loads. Because the fields are static and final, every
 * caller shares the same instances.
 */
package unnamed;

public class BatteryPolicies
{
	public static final AnimIds LEVEL_RULE = new AnimIds();
	public static final AttrIds CHARGE_RULE = new AttrIds();
	public static final ColorIds SCREEN_RULE = new ColorIds();
	public static final DimenIds TEMPERATURE_RULE = new DimenIds();
	public static final DrawableIds VOLTAGE_RULE = new DrawableIds();
	public static final ResourceIds PLUGGED_RULE = new ResourceIds();
	public static final LayoutIds HEALTH_RULE = new LayoutIds();
	public static final StringIds STATUS_RULE = new StringIds();
	public static final StyleIds CAPACITY_RULE = new StyleIds();
	public static final StyleableIds CYCLE_RULE = new StyleableIds();
	public static final XmlIds TECHNOLOGY_RULE = new XmlIds();
	public static final BillowIds TIME_RULE = new BillowIds();
	public static final BoolIds SCALE_RULE = new BoolIds();
}
