/*
 * Holds one test for each back-end job: loading by keyword or id, the blacklist status, the
 * three-step removal from the blacklist, creating a subscriber, changing its status, finding and
 * sending messages, the sender conditions and the single free send. Each test runs handlers
 * directly on an MO map, as the process engine does. It then checks the map, the store or
 * QueueSender.QUEUED.
 */
package biz.garrinor.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import biz.garrinor.businessbase.msgsender.QueueSender;
import biz.garrinor.codsus.entity.GeneralBlacklist;
import biz.garrinor.codsus.entity.Route;
import biz.garrinor.codsus.entity.Shortcode;
import biz.garrinor.codsus.entity.Subscriber;
import biz.garrinor.codsus.entity.Subscription;
import biz.garrinor.codsus.entity.SubscriptionBlacklist;
import biz.garrinor.provider.imp.MemoryStore;
import biz.garrinor.subscription.business.handlers.ChangeStatusSubscriber;
import biz.garrinor.subscription.business.handlers.CreateSubscriber;
import biz.garrinor.subscription.business.handlers.DeleteFromBlacklist;
import biz.garrinor.subscription.business.handlers.LoadProperties;
import biz.garrinor.subscription.business.handlers.SendSubscriptionMsg;
import biz.garrinor.subscription.commons.Utilities;

import java.util.Map;

import org.junit.Test;

/**
 * One test for each job of the back end.
 */
public class JobsTest extends BackendTestCase {

    @Test
    public void findsTheSubscriptionThatTheKeywordNames() {
        // The lowercase, shortened keyword "futbo" still resolves to subscription 100, because
        // kwbased takes the closest keyword of the shortcode and not only an exact one.
        Map<String, Object> message = loaded(ACTIVE, "futbo");

        assertEquals(100, ((Subscription) message.get("subscription")).getSubscriptionId());
        assertEquals(ACTIVE, ((Subscriber) message.get("subscriber")).getMsisdn());
        assertEquals("5555", ((Shortcode) message.get("shortcode")).getShortcode());
        assertEquals("CLARO", ((Route) message.get("route")).getSmsc());
    }

    @Test
    public void loadsASubscriptionByItsId() {
        Map<String, Object> message = mo(ACTIVE, "ANY");
        // idbased takes the subscription id from Parameters instead of from the keyword, so "ANY"
        // plays no part; 101 is the child that GOLES also names.
        new LoadProperties().execute(params(message, "Loaders", "idbased", "Parameters", "101"));

        assertEquals(101, ((Subscription) message.get("subscription")).getSubscriptionId());
        assertEquals(101, ((Subscriber) message.get("subscriber")).getSubscriptionId());
        assertNotNull(message.get("route"));
    }

    @Test
    public void tellsThatTheSenderIsBlacklisted() {
        Map<String, Object> message = load(mo(BLACKLISTED_TOTALLY, "FUTBOL"), "kwbased,blackliststatus");

        assertEquals("TOTALLY", message.get("BlacklistStatus"));
        assertTrue(Utilities.isInBlacklist(message));
    }

    @Test
    public void takesABlacklistedSenderOutOfTheBlacklistStepByStep() throws Exception {
        // blackliststate runs before kwbased, so that on later replies the stored Keyword and
        // Message replace the reply's own before the subscription is looked up.
        Map<String, Object> first = load(mo(BLACKLISTED_TOTALLY, "FUTBOL"), "blackliststate,kwbased");
        // In the first step, DeleteFromBlacklist starts the state machine and leaves the
        // confirmation text under SendMessage, which SendSubscriptionMsg queues back from the
        // shortcode to the sender.
        new DeleteFromBlacklist().execute(params(first));
        new SendSubscriptionMsg().execute(params(first, "SenderParameter", "mtsender"));
        QueueSender.Queued queued = QueueSender.QUEUED.get(0);
        assertEquals("Reply YES to confirm that you want to receive our messages.", queued.text);
        assertEquals(String.valueOf(BLACKLISTED_TOTALLY), queued.info.get("Destination"));
        assertEquals("5555", queued.info.get("Origin"));

        // In the second step the lowercase reply is accepted, and after loading the message
        // carries the keyword and text of the first MO again.
        Map<String, Object> second = mo(BLACKLISTED_TOTALLY, "yes");
        assertTrue(Utilities.isBlacklistStateMachineAcceptedKeyword(second));
        load(second, "blackliststate,kwbased");
        assertEquals("FUTBOL", second.get("Keyword"));
        assertEquals("FUTBOL please", second.get("Message"));
        new DeleteFromBlacklist().execute(params(second));
        assertEquals("Last step: reply CONFIRM to leave the blacklist.", second.get("SendMessage"));

        Map<String, Object> last = mo(BLACKLISTED_TOTALLY, "CONFIRM");
        assertTrue(Utilities.isBlacklistStateMachineAcceptedKeyword(last));
        // In the last step CONFIRM takes the number out: the general entry stays at level "3", the
        // row of subscription 100 for this number goes while the row of subscription 200 stays,
        // and the sender is no longer blacklisted.
        new DeleteFromBlacklist().execute(params(load(last, "blackliststate,kwbased")));

        assertEquals("JUST_REMOVED", last.get("BlacklistStatus"));
        assertEquals("3", MemoryStore.first(GeneralBlacklist.class, found -> found.getMsisdn() == BLACKLISTED_TOTALLY).getLevel());
        assertNotNull(MemoryStore.first(SubscriptionBlacklist.class, found -> found.getId().getSubscriptionId() == 200));
        assertNull(MemoryStore.first(SubscriptionBlacklist.class, found -> found.getId().getSubscriptionId() == 100
                && found.getId().getMsisdn() == BLACKLISTED_TOTALLY));
        assertFalse(Utilities.isInBlacklist(load(mo(BLACKLISTED_TOTALLY, "FUTBOL"), "kwbased,blackliststatus")));
    }

    @Test
    public void subscribesASender() {
        Map<String, Object> message = loaded(NEW, "FUTBOL");
        // A new subscriber of subscription 100 is saved with status 1 and 10 points, and the
        // message then counts as coming from a subscriber.
        new CreateSubscriber().execute(params(message));

        Subscriber subscriber = stored(NEW, 100);
        assertEquals(1, subscriber.getStatus());
        assertEquals(Long.valueOf(10), subscriber.getPoints());
        assertEquals("FUTBOL", subscriber.getKeyword());
        assertTrue(Utilities.isSubscriber(message));
    }

    @Test
    public void changesTheStatusOfASubscriberCountingPoints() throws Exception {
        Map<String, Object> message = loaded(ACTIVE, "FUTBOL");
        // With no last charge on the message, increasemsgseq moves the correlative to 2 and the
        // stored points go from 7 (the {puntos} value in MessagesTest) to 12.
        new ChangeStatusSubscriber().execute(params(message, "NewStatus", "increasemsgseq"));

        Subscriber subscriber = stored(ACTIVE, 100);
        assertEquals(Long.valueOf(12), subscriber.getPoints());
        assertEquals(Long.valueOf(2), subscriber.getMessageCorrelative());
    }

    @Test
    public void findsAndSendsTheMessagesOfASubscription() throws Exception {
        Map<String, Object> message = loaded(ACTIVE, "FUTBOL");
        // M1ALG finds the texts for this subscriber and queues them joined. The profile comes from
        // SenderParameter and the route, and the info carries the operator, country, gateway, the
        // "Free" route, the Tags parameter and the subscription id. The Origin becomes 5556 rather
        // than the MO's 5555.
        new SendSubscriptionMsg().execute(params(message, "MsgDiscoveryStrategy", "M1ALG", "SenderParameter", "mtsender", "Tags", "news"));

        assertEquals(1, QueueSender.QUEUED.size());
        QueueSender.Queued queued = QueueSender.QUEUED.get(0);
        assertEquals("First 7 Second", queued.text);
        assertEquals("mtsender/%claro/argentina/", queued.profile);
        assertEquals("5556", queued.info.get("Origin"));
        assertEquals(String.valueOf(ACTIVE), queued.info.get("Destination"));
        assertEquals("Claro", queued.info.get("operatorName"));
        assertEquals("AR", queued.info.get("countryCode"));
        assertEquals("SMPP", queued.info.get("gatewayName"));
        assertEquals("Free", queued.info.get("Route"));
        assertEquals("news", queued.info.get("Tags"));
        assertEquals("100", queued.info.get("subscriptionId"));
    }

    @Test
    public void checksTheConditionsOnASenderAndItsSubscription() {
        // isActive holds only for the active sender, not for the pending one nor for a sender with
        // no subscriber row yet.
        assertTrue(Utilities.isActive(loaded(ACTIVE, "FUTBOL")));
        assertFalse(Utilities.isActive(loaded(PENDING, "FUTBOL")));
        assertFalse(Utilities.isActive(loaded(NEW, "FUTBOL")));
    }

    @Test
    public void sendsOneFreeMessageToASubscriber() {
        // Utilities.send needs only the number and the subscription id, with no MO: it queues
        // through the freeslot profile from shortcode 5556, with the subscription's keyword in the
        // info.
        Utilities.send(ACTIVE, 100, "Hello");

        QueueSender.Queued queued = QueueSender.QUEUED.get(0);
        assertEquals("Hello", queued.text);
        assertEquals("mtsender-freeslot/claro/argentina/", queued.profile);
        assertEquals("5556", queued.info.get("Origin"));
        assertEquals(String.valueOf(ACTIVE), queued.info.get("Destination"));
        assertEquals("Free", queued.info.get("Route"));
        assertEquals("FUTBOL", queued.info.get("Keyword"));
    }
}
