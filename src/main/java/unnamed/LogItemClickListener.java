/*
 * Shows a tapped log file: the clicked position indexes the activity's logFiles array, the file is
 * read line by line into one string, and that string replaces the text view's content before the
 * view is made visible.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.alterel.base.crash.LogActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class LogItemClickListener implements AdapterView.OnItemClickListener {

    final LogActivity activity;

    public LogItemClickListener(LogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        File file = activity.logFiles[position];
        FileReader fr = null;
        try {
            fr = new FileReader(file);
            BufferedReader br = new BufferedReader(fr);
            StringBuilder sb = new StringBuilder();
            String line;
            // Each line gets '\n' appended, so the last line also ends with a newline and any
            // "\r\n" endings become "\n".
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }

            activity.logText.setText(sb.toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs even when reading fails, so the view then shows whatever text it held before.
        activity.logText.setVisibility(View.VISIBLE);
    }

}
