/*
 * Checks the origin shortcode and the information with which SendSubscriptionMsg queues a
 * subscription's texts. The Charged route sends from another shortcode than the free one, a child
 * subscription sends from its parent's shortcode with its own id, and when there is no text
 * nothing is queued.
 */
package biz.garrinor.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import biz.garrinor.businessbase.msgsender.QueueSender;
import biz.garrinor.subscription.business.handlers.SendSubscriptionMsg;

import java.util.Map;

import org.junit.Test;

/**
 * The short code and information that a subscription's messages are sent with.
 */
public class SendingTest extends BackendTestCase {

    /**
     * Every send here uses the mtsender profile, so each test passes only its own discovery and
     * route parameters.
     */
    private static void send(Map<String, Object> message, String... pairs) throws Exception {
        Map<String, Object> params = params(message, pairs);
        params.put("SenderParameter", "mtsender");
        new SendSubscriptionMsg().execute(params);
    }

    @Test
    public void theChargedRouteSendsFromTheFirstMtShortcode() throws Exception {
        send(loaded(ACTIVE, "FUTBOL"), "MsgDiscoveryStrategy", "M2ALG", "Parameter", "A", "Route", "Charged");

        assertEquals("5557", QueueSender.QUEUED.get(0).info.get("Origin"));
        assertEquals("Charged", QueueSender.QUEUED.get(0).info.get("Route"));
    }

    @Test
    public void aChildSubscriptionSendsFromItsParentsShortcode() throws Exception {
        Map<String, Object> message = loaded(ACTIVE, "GOLES");
        message.put("SendMessage", "Goal!");
        // No discovery strategy is given, so the text left under SendMessage is what gets queued.
        send(message);

        QueueSender.Queued queued = QueueSender.QUEUED.get(0);
        assertEquals("Goal!", queued.text);
        assertEquals("5556", queued.info.get("Origin"));
        assertEquals("101", queued.info.get("subscriptionId"));
    }

    @Test
    public void nothingIsQueuedWhenThereIsNoMessage() throws Exception {
        // The flag NONE yields no text from M2, so nothing reaches the queue.
        send(loaded(ACTIVE, "FUTBOL"), "MsgDiscoveryStrategy", "M2ALG", "Parameter", "NONE");

        assertTrue(QueueSender.QUEUED.isEmpty());
    }
}
