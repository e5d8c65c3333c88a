package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Holds the result page's cards and passes the page's life cycle on to them: resume to
 * onDismissed, pause to onLaunched, destroy to onTimeout.
 */
public class CardManager {
    private final ArrayList<SystemDetailTipView> cards = new ArrayList<SystemDetailTipView>();
    private ItemAdapter adapter;

    public CardManager(Context context) {
    }

    /**
     * Keeps the card only if it is to be shown now.
     */
    public void addCard(SystemDetailTipView card) {
        if (card != null && card.isShown()) {
            cards.add(card);
        }
    }

    public boolean hasCards() {
        return !cards.isEmpty();
    }

    public int getCardCount() {
        return cards.size();
    }

    public int countCards(CardSize size) {
        int count = 0;
        for (SystemDetailTipView card : cards) {
            if (card.getState() == size) {
                count++;
            }
        }
        return count;
    }

    public ItemAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ItemAdapter(cards);
        }
        return adapter;
    }

    public void onResume() {
        for (SystemDetailTipView card : cards) {
            card.onDismissed();
        }
    }

    public void onPause() {
        for (SystemDetailTipView card : cards) {
            card.onLaunched();
        }
    }

    public void onDestroy() {
        for (SystemDetailTipView card : cards) {
            card.onTimeout();
        }
    }
}
