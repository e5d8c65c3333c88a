/*
 * Reason and solution codes for one uid; both stay zero unless a database row sets them.
 */
package unnamed;

public class SoftDbRecord {
	/**
	 * 耗电原因
	 */
	public int reason=0;
	/**
	 * 建议解决方案
	 */
	public int solution = 0;
	
	public SoftDbRecord(){}
	public SoftDbRecord(int reason,int solution){
		this.reason = reason;
		this.solution = solution;
	}
}
