/*
 * Static entry points that run the battery estimate or record a level reading with the context
 * held by EnvironmentHolder.
 */
package unnamed;

public class TimeEstimatorFacade {
	public static float estimateTime(int level,boolean usePowerOptimizationalTime){
		return BatteryTimeEstimator.estimateAvailableTimeOnInit(EnvironmentHolder.getEnvironment().getContext(), level, usePowerOptimizationalTime,null);
	}
	
	public static void recordLevel(int level,int status){
		HistoryStore.getInstance(EnvironmentHolder.getEnvironment().getContext()).recordLevelTime(level, status);
	}
}
