/*
 * Handles the rank list posted by HeavyDrainDataListener on the handler's thread. A single
 * heavy-draining process is reported to the notification service first; failing that, enough
 * flagged background processes trigger a background-running notice at most once every five scans.
 * Whatever the outcome, each message ends the scan: the service reference is dropped, the monitor
 * is unbound and the stored scan counter advances.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.alterel.battery.processmonitor.HeavyDrainMonitorReceiver;

import java.util.List;

public class HeavyDrainHandler extends Handler {
    final HeavyDrainMonitorReceiver receiver;
    public HeavyDrainHandler(HeavyDrainMonitorReceiver heavyDrainMonitorReceiver) {
        this.receiver = heavyDrainMonitorReceiver;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message != null) {
            switch (message.what) {
                case 1:
                    LogUtil.log(HeavyDrainMonitorReceiver.isDebug(), "HeavyDrainMonitorReceiver", "MSG_SEND_PROCESS_CPU_INFO");
                    // This is the scan counter for this run; it is stored back as scanCount+1 at
                    // the end, so each handled message counts as one scan.
                    int scanCount = CommonConfig.getInstance(HeavyDrainMonitorReceiver.getContext(receiver)).getHeavyDrainScanCount();
                    try {
                        List list = null;
                        // A null or non-List obj leaves list null, which skips straight to the
                        // cleanup below.
                        if (message.obj != null && (message.obj instanceof List)) {
                            list = (List) message.obj;
                        }
                        if (list != null && list.size() > 0) {
                            LogUtil.log(HeavyDrainMonitorReceiver.isDebug(), "HeavyDrainMonitorReceiver", "data size:" + list.size());
                            ProcessCpuInfo heavyDrainApp= HeavyDrainMonitorReceiver.getHeavyProcess(receiver,list);
                            int notDefaultRunningProcess= HeavyDrainMonitorReceiver.getFlaggedCount(receiver,list);
                            if (heavyDrainApp != null) {
                                // drainCounter is filled in by HeavyDrainUpdateListener; while it
                                // is null nothing is sent.
                                if (receiver.drainCounter != null) {
                                    LogUtil.log(HeavyDrainMonitorReceiver.isDebug(), "HeavyDrainMonitorReceiver", "Send process rank to notification");
                                    receiver.drainCounter.setBatteryConfig(heavyDrainApp);
                                }
                            }else if (notDefaultRunningProcess >= 5 && (scanCount - CommonConfig.getInstance(HeavyDrainMonitorReceiver.getContext(receiver)).getBgRunningApp()) > 4) {
                                if (receiver.drainCounter != null) {
                                    LogUtil.log(HeavyDrainMonitorReceiver.isDebug(), "HeavyDrainMonitorReceiver", "Send background running to notification");
                                    receiver.drainCounter.setBatteryThreshold(notDefaultRunningProcess);
                                    CommonConfig.getInstance(HeavyDrainMonitorReceiver.getContext(receiver)).setBgRunningApp(scanCount);
                                }
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    receiver.drainCounter = null;
                    if (HeavyDrainMonitorReceiver.getMonitor(receiver) != null) {
                        HeavyDrainMonitorReceiver.getMonitor(receiver).unbind();
                        HeavyDrainMonitorReceiver.setMonitor(receiver,null);
                    }
                    CommonConfig.getInstance(HeavyDrainMonitorReceiver.getContext(receiver)).setHeavyDrainScanCount(scanCount+1);
                    break;
                default:
                    break;
            }
        }
    }
}
