/*
 * Holds two integer codes, a reason and a solution; both are 0 unless set by the two-argument
 * constructor.
 */
package unnamed;

public final class SoftAdvice
{
    // 推荐的超时原因
    public int reason = 0;
    // 解决方案
    public int solution = 0; 

    public SoftAdvice()
    {
    }

    public SoftAdvice(int reason,int solution)
    {
        this.reason = reason;
        this.solution = solution;
    }
}
