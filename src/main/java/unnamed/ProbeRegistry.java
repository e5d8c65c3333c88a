package unnamed;

/**
 * One shared instance per probe class, created when this class initializes. The fields are final,
 * so the instances are never replaced.
 */
public final class ProbeRegistry {

	public final static ProbeA firstProbe = new ProbeA();
	public final static ProbeB secondProbe = new ProbeB();
	public final static ProbeC thirdProbe = new ProbeC();
	public final static ProbeD fourthProbe = new ProbeD();
	public final static ProbeE fifthProbe = new ProbeE();
	public final static ProbeF sixthProbe = new ProbeF();
	public final static ProbeG seventhProbe = new ProbeG();
	public final static ProbeH eighthProbe = new ProbeH();
	public final static ProbeI ninthProbe = new ProbeI();
	public final static ProbeJ tenthProbe = new ProbeJ();
	public final static ProbeK eleventhProbe = new ProbeK();
	public final static ProbeL twelfthProbe = new ProbeL();
	public final static BatteryProbeG batteryProbeG = new BatteryProbeG();
	public final static BatteryProbeI batteryProbeI = new BatteryProbeI();

}
