/*
 * A themed dialog with title, list and two buttons, whose outcome goes to the ChoiceCallback in
 * listener. cancel() reports confirmed=false with the current result code. The neutral button and
 * list taps report confirmed=true with selectedPosition. show() resets result to -1, so each
 * showing starts fresh. A click on main_window gives -3 when cancelable, and the positive button
 * gives -2. Extra content is inserted into the R.id.layout container rather than replacing the
 * dialog's own layout.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.battery.R;

public class PopupDialog
extends Dialog
implements View.OnClickListener,
AdapterView.OnItemClickListener {
    private Resources resources;
    private ImageView titleIcon;
    private TextView titleText;
    private Button neutralButton;
    private Button positiveButton;
    private TextView messageText;
    private View buttonLayout;
    private View mainWindow;
    private ListView listView;
    private int paddingLeft;
    private int paddingBottom;
    private boolean autoDismiss = false;
    boolean cancelable = true;
    private boolean multiChoice = false;
    /**
     * When multiChoice is true this array needs an entry for every list position, since
     * onItemClick writes into it by position.
     */
    private boolean[] checkedItems = null;
    /**
     * -1 until an item is tapped in single-choice mode.
     */
    private int selectedPosition = -1;
    /**
     * -1 after show(), -2 after the positive button, -3 after a main-window cancel. It is passed
     * as the position argument when the choice is not confirmed.
     */
    int result = -1;
    private ChoiceCallback listener = null;

    public PopupDialog(Context ctx) {
        this(ctx, 0);
    }

    /**
     * Layout id 0 selects R.layout.popup_dialog. A custom layout needs title_default_text,
     * button_layout, button1, button3, main_window and layout, because these are used without null
     * checks here or in onCreate.
     */
    public PopupDialog(Context ctx, int id) {
        super(ctx, R.style.Theme_NoBackground);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.resources = ctx.getResources();
        if (id == 0)
	        id = R.layout.popup_dialog;
        // Calls super because this class's own setContentView inserts into R.id.layout, which
        // exists only after this layout is set.
        super.setContentView(id);
        Typeface symTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
        this.mainWindow = this.findViewById(R.id.main_window);
        this.titleText =
        (TextView)this.findViewById(R.id.title_default_text);
        this.titleText.setTypeface(symTypeface);
        this.titleIcon =
        (ImageView)this.findViewById(R.id.title_icon);
        this.listView =
        (ListView)this.findViewById(android.R.id.list);
        this.buttonLayout =
        this.findViewById(R.id.button_layout);
        this.neutralButton =
        (Button)this.findViewById(android.R.id.button3);
        this.neutralButton.setTypeface(symTypeface);
        this.positiveButton =
        (Button)this.findViewById(android.R.id.button1);
        this.positiveButton.setTypeface(symTypeface);
        this.messageText =
        (TextView)this.findViewById(android.R.id.message);
        if (this.listView != null) {
            this.listView.setOnItemClickListener(this);
        }
        this.paddingLeft =
        this.buttonLayout.getPaddingLeft();
        this.paddingBottom =
        this.buttonLayout.getPaddingBottom();
        // Changes only this class's flag; Dialog's own cancelable state keeps its default.
        this.setCancelableFlag(true);
    }

    @Override
    public void setContentView(int n) {
        this.setContentView(this.getLayoutInflater().inflate(n, null));
    }

    @Override
    public void setContentView(View view) {
        ((ViewGroup)this.findViewById(R.id.layout)).addView(view, 2);
    }

    @Override
    public void show() {
        this.result = -1;
        super.show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // For a visible single-choice list, scrolls to the remembered selection each time the
        // dialog attaches.
        if (this.listView.getVisibility() == View.VISIBLE && this.listView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
            this.listView.setSelection(this.selectedPosition);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mainWindow.setOnClickListener(new PopupClickListener(this));
        this.findViewById(R.id.layout).setOnClickListener(this);
        this.neutralButton.setOnClickListener(this);
        this.positiveButton.setOnClickListener(this);
    }

    @Override
    public void setTitle(CharSequence back) {
        this.titleText.setVisibility(View.VISIBLE);
        this.titleText.setText(back);
    }

    @Override
    public void setTitle(int iconId) {

        this.titleText.setVisibility(View.VISIBLE);
        this.titleText.setText(iconId);
    }

    /**
     * true reports (true, selectedPosition, checkedItems), false reports (false, result,
     * checkedItems). Example: the positive button sets -2 and cancels, giving onSelected(false,
     * -2, checkedItems).
     */
    private final void notifyResult(boolean back) {
        if (this.listener != null) {
            if (back) {
                this.listener.onSelected(true, this.selectedPosition, this.checkedItems);
            } else {
                 this.listener.onSelected(false, result, this.checkedItems);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (view == this.mainWindow) {
            if (this.cancelable) {
                this.result = -3;
                this.cancel();
            }
        }
        else if (view == neutralButton) {
            // Uses dismiss(), not cancel(), so the listener gets only the confirmed callback and
            // no second false one.
            this.notifyResult(true);
            this.dismiss();
        } else if (view == positiveButton) {
            // Set before cancel() so notifyResult reports -2.
            this.result = -2;
            this.cancel();
        } else {
            switch (id) {}
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        // Keeps Dialog's own cancelable state and the main-window flag in step; setCancelableFlag
        // changes only the flag.
        super.setCancelable(flag);
        this.cancelable = flag;
    }

    public void setCancelableFlag(boolean back) {
        this.cancelable = back;
    }

    public void setSegVisibility(int back) {
        this.findViewById(R.id.img_seg).setVisibility(back);
    }

    @Override
    public void cancel() {
        // Every cancel, including the back key while Dialog is cancelable, reports the current
        // result, which is -1 if nothing set it since show().
        this.notifyResult(false);
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Multi-choice stores the list's checked state per position; single choice remembers the
        // tapped position.
        if (this.multiChoice) {
            this.checkedItems[arg2] = this.listView.isItemChecked(arg2);
        } else {
             this.selectedPosition = arg2;
        }
        // With no visible neutral button a tap confirms and closes at once; otherwise the user
        // confirms with that button.
        if (this.neutralButton == null || this.neutralButton.getVisibility() != View.VISIBLE) {
            this.notifyResult(true);
            this.dismiss();
        }
    }
}
