/*
 * Checks how CreateSubscriber and ChangeStatusSubscriber set a subscriber's status and counters,
 * both on the subscriber left in the message and on the row read back from the store.
 */
package biz.garrinor.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import biz.garrinor.billing.entity.BillingResponse;
import biz.garrinor.businessbase.processtoken.DefaultBillingProcessToken;
import biz.garrinor.codsus.entity.Subscriber;
import biz.garrinor.subscription.business.handlers.ChangeStatusSubscriber;
import biz.garrinor.subscription.business.handlers.CreateSubscriber;

import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.time.DateUtils;
import org.junit.Test;

/**
 * The status of a new subscriber and its changes.
 */
public class SubscriberStatusTest extends BackendTestCase {

    /**
     * Returns the subscriber object that the handler leaves in the message, which tests compare
     * with the stored row.
     */
    private static Subscriber changeStatus(Map<String, Object> message, String status) throws Exception {
        new ChangeStatusSubscriber().execute(params(message, "NewStatus", status));
        return (Subscriber) message.get("subscriber");
    }

    @Test
    public void aSubscriberIsCreatedWithTheStatusGiven() {
        // Status "pending" is stored as 2, while a subscriber created with no Status parameter
        // gets 1.
        new CreateSubscriber().execute(params(loaded(NEW, "FUTBOL"), "Status", "pending"));

        assertEquals(2, stored(NEW, 100).getStatus());
    }

    @Test
    public void theLastChargeGivesThePointsOfAMessage() throws Exception {
        Map<String, Object> message = loaded(ACTIVE, "FUTBOL");
        BillingResponse response = new BillingResponse();
        response.setAmount(3.0);
        // With a last charge of 3.0, increasemsgseq adds 3 points, so 7 + 3 = 10 instead of the 12
        // reached with no charge.
        message.put(DefaultBillingProcessToken.LAST_CHARGE_KEY, response);

        assertEquals(Long.valueOf(10), changeStatus(message, "increasemsgseq").getPoints());
        assertEquals(Long.valueOf(10), stored(ACTIVE, 100).getPoints());
    }

    @Test
    public void deactivatingASubscriberDeactivatesItInTheChildSubscriptions() throws Exception {
        // Deactivating through the parent FUTBOL also sets status 0 on the sender's row in child
        // subscription 101.
        changeStatus(loaded(ACTIVE, "FUTBOL"), "deactivate");

        assertEquals(0, stored(ACTIVE, 100).getStatus());
        assertEquals(0, stored(ACTIVE, 101).getStatus());
    }

    @Test
    public void activatingAPendingSubscriberStartsItAgain() throws Exception {
        // Activating a pending subscriber sets status 1, restarts the correlative at 1 and gives
        // the stored row today's creation date.
        Subscriber subscriber = changeStatus(loaded(PENDING, "FUTBOL"), "activate");

        assertEquals(1, subscriber.getStatus());
        assertEquals(Long.valueOf(1), subscriber.getMessageCorrelative());
        assertTrue(DateUtils.isSameDay(new Date(), stored(PENDING, 100).getCreationDate()));
    }
}
