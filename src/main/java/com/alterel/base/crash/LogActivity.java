/*
 * Shows the log files from CrashManager's log manager in a list, with a no-data view that appears
 * only when there are no files. The click listener, the long-click listener and the adapter each
 * get this activity, through which they can reach the public logFiles and logText fields. Back
 * hides a visible logText before it leaves the screen.
 */
package com.alterel.base.crash;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;

import unnamed.ResourceIds;
import unnamed.LayoutIds;
import unnamed.CrashManager;
import unnamed.LogItemClickListener;
import unnamed.LogItemLongClickListener;
import unnamed.LogListAdapter;

public class LogActivity extends Activity {
	
    ListView  logList    = null;
    public EditText   logText  = null;
    public File[]     logFiles = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.main);
        
        logFiles = CrashManager.getLogManager().getLogFiles();
        // getLogFiles must not return null here. An empty array shows the no-data view.
        if (logFiles.length <= 0) {
        	findViewById(ResourceIds.nodata).setVisibility(View.VISIBLE);
        } else {
        	findViewById(ResourceIds.nodata).setVisibility(View.GONE);
        }
        
        logList  = (ListView)findViewById(ResourceIds.loglist);
        logText  = (EditText)findViewById(ResourceIds.log_text);

        
        logList.setOnItemClickListener(new LogItemClickListener(this));
        logList.setOnItemLongClickListener(new LogItemLongClickListener(this));

        logList.setAdapter(new LogListAdapter(this));
        
    }
    
    @Override
    public void onBackPressed() {
    	if (logText.getVisibility() == View.VISIBLE) {
    		logText.setVisibility(View.GONE);
    	} else {
    		super.onBackPressed();
    		finish();
    	}
    }

}
