/*
 * Dialog shown for one SoftPkgItem, with three choices: the underlined add-to-white-list text, the
 * positive button and the negative button. bindData fills the title, icon and message and shows
 * whether the package already has a valid priority in WhiteAppsConfig. Each choice reports to the
 * ConfirmCallback, with true only for the add-to-white-list text.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.battery.R;

import java.util.ArrayList;

public class WhiteListDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Resources mResources;
    private Button mPositiveButton;
    private Button mNegativeButton;
    private TextView mAddWhiteView;
    private TextView mMessageView;
    private TextView mTitleView;
    private ImageView mIconView;
    private ConfirmCallback mListener = null;

    public WhiteListDialog(Context context) {
        super(context, R.style.Theme_NoBackground);
        // The no-title feature has to be requested before the content view is set, and the lookups
        // below need the content in place.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        mResources = context.getResources();
        super.setContentView(R.layout.white_list_popup_dialog);
        Typeface typeface = Typeface
                .create("sans-serif", Typeface.NORMAL);
        mTitleView = (TextView) findViewById(R.id.title_default_text);
        mTitleView.setTypeface(typeface);
        mIconView = (ImageView) findViewById(R.id.title_icon);
        mPositiveButton = (Button) this.findViewById(android.R.id.button1);
        mPositiveButton.setTypeface(typeface);
        mPositiveButton.setOnClickListener(this);
        mNegativeButton = (Button) this.findViewById(android.R.id.button2);
        mNegativeButton.setTypeface(typeface);
        mNegativeButton.setOnClickListener(this);
        mMessageView = (TextView) this.findViewById(android.R.id.message);
        mAddWhiteView = (TextView) this.findViewById(R.id.add_white_tv);
        mAddWhiteView.setOnClickListener(this);
        // Adds the underline flag to the text's current paint flags instead of replacing them.
        mAddWhiteView.setPaintFlags(mAddWhiteView.getPaint().getFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
    }

    public void setListener(ConfirmCallback listener) {
        mListener = listener;
    }

    private boolean isInWhiteList(String pkgName) {
        WhiteAppsConfig parser = WhiteAppsConfig.getInstance(mContext);
        AppState appState = parser.getAppState(pkgName);
        // A package counts as white-listed when its stored state is a valid priority.
        return AppEntry.isValidPriority(appState.state);
    }

    public void bindData(SoftPkgItem softPkgItem) {
        mMessageView.setText(mResources.getString(R.string.add_white_des));
        mIconView.setImageDrawable(softPkgItem.getIcon());
        mTitleView.setText(softPkgItem.getTitle());
        // An app already on the list gets a disabled text with the added label and icon, so it
        // cannot be tapped again. Otherwise the text is enabled with the add label and icon.
        if (isInWhiteList(softPkgItem.getPackageName())) {
            mAddWhiteView.setEnabled(false);
            mAddWhiteView.setText(R.string.added_to_white);
            mAddWhiteView.setTextColor(mResources.getColor(R.color.added_white_list_text_color));
            mAddWhiteView.setCompoundDrawablesWithIntrinsicBounds(mResources.getDrawable(R.drawable.whitellist2), null, null, null);
        } else {
            mAddWhiteView.setEnabled(true);
            mAddWhiteView.setText(R.string.add_to_white);
            mAddWhiteView.setTextColor(mResources.getColor(R.color.add_white_list_text_color));
            mAddWhiteView.setCompoundDrawablesWithIntrinsicBounds(mResources.getDrawable(R.drawable.whitellist), null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mAddWhiteView) {
            // Resetting the manager makes its next getItems rebuild the lists from the scan
            // results, before the listener learns of the choice.
            OptimizeManager.getInstance(v.getContext()).reset();
            this.dismiss();
            if (mListener != null) {
                mListener.onConfirm(true);
            }
        } else if (mPositiveButton == v) {
            this.dismiss();
            if (mListener != null) {
                mListener.onConfirm(false);
            }
        } else if (mNegativeButton == v) {
            // The dialog stays open here. The first rank list entry whose label equals the
            // dialog's title text opens the kill screen. With no match nothing opens, but the
            // listener is still told false.
            ArrayList<AppRankItem> list = BatteryRankManager.getInstance(mContext).getRankList();
            LogUtil.debug("WhiteDialog", "Press go setting, list size:" + list.size());
            for (AppRankItem info : list) {
                LogUtil.debug("WhiteDialog", "Press go setting, info.getAppName():" + info.getLabel());
                if (info.getLabel().equals(mTitleView.getText())) {
                    BatteryRankManager.startKillActivity(mContext, info);
                    break;
                }
            }
            if (mListener != null) {
                mListener.onConfirm(false);
            }
        }
    }
}
