/*
 * Runnable that carries AppRestarter's arguments onto the worker thread and, when run, passes the
 * captured context, package list and index back to doRestart.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

class RestartTask implements Runnable {
    final AppRestarter owner;
    final Context context;
    final ArrayList list;
    final int index;

    RestartTask(AppRestarter owner, Context context, ArrayList list, int index) {
        super();
        this.owner = owner;
        this.context = context;
        this.list = list;
        this.index = index;
    }

    @Override
    public void run() {
        this.owner.doRestart(this.context, this.list, this.index);
    }
}
