/*
 * Checks the Utilities conditions on a loaded message: the two pending statuses, whether the
 * parent of a child subscription is valid for the sender, and whether the subscriber was created
 * today.
 */
package biz.garrinor.subscription;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import biz.garrinor.subscription.business.handlers.CreateSubscriber;
import biz.garrinor.subscription.commons.Utilities;

import java.util.Map;

import org.junit.Test;

/**
 * The rule conditions on a sender and its subscription.
 */
public class ConditionsTest extends BackendTestCase {

    @Test
    public void pendingCoversBothPendingStatuses() {
        Map<String, Object> pending = loaded(PENDING, "FUTBOL");
        Map<String, Object> pendingM = loaded(PENDINGM_IN_TRIVIA, "FUTBOL");

        assertTrue(Utilities.isPending(pending));
        assertFalse(Utilities.isPendingM(pending));
        assertTrue(Utilities.isPending(pendingM));
        assertTrue(Utilities.isPendingM(pendingM));
    }

    @Test
    public void aChildSubscriptionHasAnInvalidParentUnlessTheSenderIsActiveInTheParent() {
        // The sender inactive in the parent and the new sender fail for the child keyword GOLES,
        // the active sender passes, and FUTBOL is not flagged even for the sender inactive in the
        // parent.
        assertTrue(Utilities.hasInvalidParent(loaded(INACTIVE_PARENT, "GOLES")));
        assertTrue(Utilities.hasInvalidParent(loaded(NEW, "GOLES")));
        assertFalse(Utilities.hasInvalidParent(loaded(ACTIVE, "GOLES")));
        assertFalse(Utilities.hasInvalidParent(loaded(INACTIVE_PARENT, "FUTBOL")));
    }

    @Test
    public void justSubscriptionIsASubscriberCreatedToday() {
        Map<String, Object> message = loaded(NEW, "FUTBOL");
        // CreateSubscriber saves the subscriber that isJustSubscription then checks, and the
        // ACTIVE sender's older row does not count.
        new CreateSubscriber().execute(params(message));

        assertTrue(Utilities.isJustSubscription(message));
        assertFalse(Utilities.isJustSubscription(loaded(ACTIVE, "FUTBOL")));
    }
}
