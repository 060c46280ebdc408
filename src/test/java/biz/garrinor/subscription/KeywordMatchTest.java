/*
 * Checks how the kwbased loader maps the MO keyword to a subscription. A child's keyword selects
 * the child and its subscriber row. A keyword too far from every known one is refused, and so is
 * an empty keyword, each with an IllegalArgumentException.
 */
package biz.garrinor.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import biz.garrinor.codsus.entity.Subscriber;
import biz.garrinor.codsus.entity.Subscription;

import java.util.Map;

import org.junit.Test;

/**
 * The closest keyword of the MO's shortcode, children included, names the subscription.
 */
public class KeywordMatchTest extends BackendTestCase {

    @Test
    public void aChildSubscriptionsKeywordFindsTheChild() {
        Map<String, Object> message = loaded(ACTIVE, "GOLES");

        assertEquals(101, ((Subscription) message.get("subscription")).getSubscriptionId());
        assertEquals(101, ((Subscriber) message.get("subscriber")).getSubscriptionId());
    }

    @Test
    public void aFarKeywordIsRefused() {
        // "FUTBOLITO" is not close enough to any keyword, so loading throws instead of picking
        // one.
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> loaded(ACTIVE, "FUTBOLITO"));

        assertEquals("can't do best match of keyword", error.getMessage());
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> loaded(ACTIVE, ""));

        assertEquals("Keyword property can't be empty", error.getMessage());
    }
}
