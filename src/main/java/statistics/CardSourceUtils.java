package statistics;

import com.kg.v1.card.CardDataItemForMain;

import java.util.List;

/**
 * Marks cards with the list they were built for (reported with their clicks).
 */
public class CardSourceUtils {

    /** null-safe */
    public static void setSource(List<CardDataItemForMain> cards, int source) {
        if (cards != null) {
            for (CardDataItemForMain card : cards) {
                card.setSource(source);
            }
        }
    }
}
