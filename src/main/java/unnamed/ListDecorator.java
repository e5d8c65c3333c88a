package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Animates rows of a ListView out, by adapter position, and tells its listener when they are gone.
 * Rows that are not on screen have nothing to animate; the listener is told all the same.
 */
public class ListDecorator {
    /**
     * Length of a row's exit, in ms.
     */
    static final long DURATION = 300L;

    private final OptimizeAdapter adapter;
    private final ListItemListener listener;
    private ListView listView;

    public ListDecorator(OptimizeAdapter adapter, ListItemListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    public void bindListView(ListView view) {
        listView = view;
    }

    /**
     * Animates the rows out together, then empties the list of animations and calls onRefresh.
     */
    public void startAnimation(ArrayList animations) {
        boolean animated = false;
        for (Object item : animations) {
            ListItemAnimation animation = (ListItemAnimation) item;
            if (animation.position < adapter.getCount()) {
                animated |= animateRow(rowAt(animation.position), animation.type);
            }
        }
        animations.clear();
        if (animated) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onRefresh();
                }
            }, DURATION);
        } else {
            listener.onRefresh();
        }
    }

    /**
     * Animates one row, given with its view, out and then calls onItemDismiss for its position.
     */
    public void startAnimation(final ListItemAnimation animation, View rowView) {
        if (animateRow(rowView, animation.type)) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onItemDismiss(listView, animation.position);
                }
            }, DURATION);
        } else {
            listener.onItemDismiss(listView, animation.position);
        }
    }

    private View rowAt(int position) {
        if (listView == null) {
            return null;
        }
        return listView.getChildAt(position - listView.getFirstVisiblePosition());
    }

    private boolean animateRow(View row, ListAnimationType type) {
        if (row == null || listView == null) {
            return false;
        }
        Animation exit;
        if (type == ListAnimationType.SLIDE_LEFT_OUT) {
            exit = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        } else {
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f));
            set.addAnimation(new AlphaAnimation(1f, 0f));
            exit = set;
        }
        exit.setDuration(DURATION);
        // The row stays out of sight until the list is refreshed.
        exit.setFillAfter(true);
        row.startAnimation(exit);
        return true;
    }
}
