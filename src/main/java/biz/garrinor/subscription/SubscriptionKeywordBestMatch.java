/*
 * Picks the subscription whose keyword is closest to an incoming word by case-insensitive
 * Levenshtein distance. findBestMatch flattens the keywords of the whole subscription tree,
 * parents before children. It then keeps the keyword with the smallest distance whose distance
 * divided by the longer string's length is at most 0.3. A second depth-first walk returns the tree
 * node whose subscription id matches that keyword's. The result is null when no keyword is close
 * enough.
 */
package biz.garrinor.subscription;

import biz.garrinor.codsus.entity.Subscription;
import biz.garrinor.codsus.entity.SubscriptionKeyword;
import biz.garrinor.subscription.cache.SubscriptionAndKeywords;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.xmlbeans.impl.common.Levenshtein;
import org.drools.core.util.StringUtils;

/**
 * Subscription keyword best matching algorithm
 *
 *
 */
public class SubscriptionKeywordBestMatch {
    /**
     * Acts as an upper bound that any accepted distance falls below, so the first keyword passing
     * the ratio test always replaces it.
     */
    private static final int DEFAULT_MINDISTANCE = 999;


    /**
     * Max ratio allowed for execute matching
     */
    private static final double MAX_RATIO = 0.3;

    private void mergeKeywords(List<SubscriptionKeyword> merged, Collection<SubscriptionAndKeywords> subscriptionAndKeywords)
    {
        // Recursion is depth-first, with each node's own keywords added before those of its
        // children, and that order decides ties later.
        for (SubscriptionAndKeywords sk : subscriptionAndKeywords) {
            Collection<SubscriptionKeyword> keywords = sk.getKeywords();
            merged.addAll(keywords);
            Collection<SubscriptionAndKeywords> children = sk.getChildren();
            mergeKeywords(merged, children);
        }
    }

    private SubscriptionKeyword keywordBestMatch(Collection<SubscriptionKeyword> keywords, String keyword)
    {
        int minDistance = DEFAULT_MINDISTANCE;
        SubscriptionKeyword accepted = null;

        // The incoming keyword must not be null, since it is lower-cased before the loop.
        String lk = keyword.toLowerCase();
        for (SubscriptionKeyword k : keywords) {
            String kw = k.getKeyword();



            // Skipping null or empty keywords also guarantees that maxLength below is at least 1,
            // so the ratio never divides by zero.
            if (StringUtils.isEmpty(kw))
                    continue;

            kw = kw.toLowerCase();



            int distance = Levenshtein.distance(lk, kw);


            int maxLength = Math.max(lk.length(), kw.length());
            // Example: "helo" against "hello" gives distance 1 over length 5, a ratio of 0.2,
            // which is accepted. "bat" against "cat" gives 1/3 ≈ 0.33, which is rejected.
            double ratio = ((double)distance) / maxLength;


            // Strict less-than keeps the earlier keyword on equal distances, so ties go to the
            // first keyword in depth-first merge order.
            if (distance < minDistance && ratio <= MAX_RATIO) {
                accepted = k;
                minDistance = distance;
            }
        }

        if (accepted != null) {
            return accepted;
        }

        return null;
    }

    /**
     * Checks each node before its children and returns the first match, or null if the id is
     * absent from the whole tree.
     */
    private SubscriptionAndKeywords findSubscriptionAndKeywords(Collection<SubscriptionAndKeywords> subscriptionAndKeywords, long subscriptionId)
    {
        for (SubscriptionAndKeywords sk : subscriptionAndKeywords) {
            Subscription subscription = sk.getSubscription();
            if (subscription.getSubscriptionId() == subscriptionId)
                return sk;

            Collection<SubscriptionAndKeywords> children = sk.getChildren();
            SubscriptionAndKeywords found = findSubscriptionAndKeywords(children, subscriptionId);
            if (found!= null) {
                return found;
            }
        }

        return null;
    }

    public SubscriptionAndKeywords findBestMatch(Collection<SubscriptionAndKeywords> subscriptionAndKeywords, String keyword)
    {
        List<SubscriptionKeyword> merged = new ArrayList<>();
        mergeKeywords(merged, subscriptionAndKeywords);

        SubscriptionKeyword accepted =  keywordBestMatch(merged, keyword);
        if (accepted != null) {
            // The winning keyword's subscription id is mapped back to its tree node, so the caller
            // gets the full subscription with its keywords and children.
            return findSubscriptionAndKeywords(subscriptionAndKeywords, accepted.getSubscriptionId());
        }

        return null;
    }
}
