/*
 * Base row for the optimize list. It holds a title, summary, icon and status, draws them into a
 * row view, and lets a click on the status image toggle the selection and notify an
 * OnItemStatusListener. A view comes from inflateView or from the adapter, bindView then looks up
 * its subviews, and only after that may updateViews run. startOptimize marks the item done and
 * posts to the item's own handler, which redraws the status on the handler's thread. Subclasses
 * fill the fields in refresh and change a setting in startOptimize before calling this version.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.battery.R;

public class OptimizeItem implements View.OnClickListener, Comparable {

    // Selected for optimizing, shown with the checked icon
    public static final int STATUS_SELECTED = 1;
    // Not selected, shown with the unchecked icon
    public static final int STATUS_UNSELECTED = 2;
    // Shows the action button instead of the status icon
    public static final int STATUS_NONSELECTABLE = 3;
    // Set once the item has been optimized
    public static final int STATUS_DONE = 4;

    protected Context mContext;
    protected Resources mResources;
    protected String mTitle;
    protected String mSummary;
    protected Drawable mIcon;
    protected View mItemView;
    protected TextView mTitleView;
    /**
     * Holds one of the STATUS_ constants. It drives the status image, the action views and
     * compareStatus.
     */
    protected int mStatus;
    /**
     * Returned by isChecked; subclasses set it in refresh.
     */
    protected boolean mSelectable;
    protected int mPriority = 1;

    /**
     * Created when the item is constructed, so the handler is tied to that thread's looper.
     */
    protected Handler mHandler = new OptimizeItemHandler(this);
    private OnItemStatusListener mItemListener;

    private ImageView mIconView;
    private ImageView mStatusView;
    private TextView mSummaryView;
    private View mActionView;
    private Button mActionButton;
    private int mLayoutRes;
    /**
     * 0 for settings rows, 1 for app rows (ScanResultHandler sets it): the adapter's two view
     * types.
     */
    private int mTypeCode = 0;

    public OptimizeItem(Context context) {
        mContext = context;
        mResources = mContext.getResources();
        // Every item uses the same row layout, which is why bindView can look up fixed ids.
        mLayoutRes = R.layout.optimize_item;
    }

    public void refresh() {
    }

    public boolean isProcessing() {
        return false;
    }

    public void onUpdate() {
    }

    public boolean startOptimize() {
        // Message 1 makes OptimizeItemHandler call refreshViews on the handler's thread, so the
        // views are not touched from OptimizeRunThread, which calls this method.
        mStatus = STATUS_DONE;
        mHandler.sendEmptyMessage(1);
        return true;
    }

    public boolean isCancelable() {
        return false;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public int getPriority() {
        return mPriority;
    }

    public int getTypeCode() {
        return mTypeCode;
    }

    public void setType(int type) {
        mTypeCode = type;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isChecked() {
        return mSelectable;
    }

    public View inflateView() {
        mItemView = View.inflate(mContext, mLayoutRes, null);
        return mItemView;
    }

    /**
     * Must run before updateViews or refreshViews draw anything. updateViews uses these subviews
     * without null checks, while updateStatusView does nothing until mStatusView is set.
     */
    public void bindView(View view) {
        mItemView = view;

        mIconView = (ImageView) mItemView.findViewById(R.id.icon);
        mStatusView = (ImageView) mItemView.findViewById(R.id.status_img);
        mStatusView.setOnClickListener(this);
        mTitleView = (TextView) mItemView.findViewById(R.id.title);
        mSummaryView = (TextView) mItemView.findViewById(R.id.summary);
        mActionButton = (Button) mItemView.findViewById(R.id.opt_action_btn);
        mActionView = mItemView.findViewById(R.id.opt_action);
        mActionView.setOnClickListener(this);
        mActionButton.setOnClickListener(this);
    }

    public void applyTitleStyle() {
        mTitleView.setTextColor(mResources.getColor(R.color.settings_itemcolor_title));
    }

    public void refreshViews() {
            // Update icon
        updateStatusView(true);
    }

    protected void updateStatusView(boolean animate) {
        if (null != mStatusView) {
            if (mStatus == STATUS_SELECTED) {
                mStatusView.setVisibility(View.VISIBLE);
                mActionButton.setVisibility(View.GONE);
                mActionView.setVisibility(View.GONE);
                mStatusView.setImageResource(R.drawable.item_checked);
            } else if (mStatus == STATUS_UNSELECTED) {
                mStatusView.setVisibility(View.VISIBLE);
                mActionButton.setVisibility(View.GONE);
                mActionView.setVisibility(View.GONE);
                mStatusView.setImageResource(R.drawable.item_unchecked);
            } else if (mStatus == STATUS_NONSELECTABLE) {
                mStatusView.setVisibility(View.GONE);
                mActionButton.setVisibility(View.VISIBLE);
                mActionView.setVisibility(View.VISIBLE);
            } else if (mStatus == STATUS_DONE) {
                // The done image is always set, but the switch from the action button to the
                // status image happens only while the action button is showing.
                mStatusView.setImageResource(R.drawable.opt_item_ok);
                if (mActionButton.getVisibility() == View.VISIBLE) {
                    mStatusView.setVisibility(View.VISIBLE);
                    mActionButton.setVisibility(View.GONE);
                    mActionView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void updateViews() {
        mIconView.setImageDrawable(mIcon);
        updateStatusView(false);
        mTitleView.setText(mTitle);
        mSummaryView.setText(mSummary);
    }

    public void onActionClick() {
    }

    /**
     * Empty hooks. onClick calls onAction for both the action area and the action button, so
     * subclasses override onAction to react.
     */
    protected void onAction() {
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view identity, so bindView must have attached this item as the
        // listener to these same views.
        if (v == mStatusView) {
            // Only SELECTED and UNSELECTED toggle. Other statuses stay as they are, but the view is
            // still redrawn and the listener still told.
            if (mStatus == STATUS_SELECTED) {
                mStatus = STATUS_UNSELECTED;
            } else if (mStatus == STATUS_UNSELECTED) {
                mStatus = STATUS_SELECTED;
            }
            updateStatusView(true);

            if (mItemListener != null) {
                mItemListener.onItemChanged(this);
            }
        } else if (mActionView == v) {
            onAction();
        }  else if (mActionButton == v) {
            onAction();
        }
    }

    @Override
    public int compareTo(Object another) {
        // Sorting uses status only. The argument must be an OptimizeItem, or the cast throws
        // ClassCastException.
        return compareStatus((OptimizeItem) another);
    }

    @Override
    public String toString() {
        return mTitle + ", status:" + mStatus;
    }

    public void setItemListener(OnItemStatusListener listener) {
        mItemListener = listener;
    }

    public int compareStatus(OptimizeItem opt) {
        // A lower status sorts first. For example, STATUS_SELECTED (1) comes before STATUS_DONE
        // (4).
        return mStatus > opt.mStatus ? 1 : mStatus < opt.mStatus ? -1 : 0;
    }
}
