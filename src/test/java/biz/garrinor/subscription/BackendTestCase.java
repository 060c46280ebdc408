/*
 * Base for the back-end tests: before each test it reloads the in-memory store from the JSON test
 * data and empties the shared send queue, so no test sees another test's writes or queued texts.
 * Its helpers build an incoming SMS as a map and wrap it with handler parameters under
 * "newObject". They also run LoadProperties on that map and read a subscriber back through the
 * data provider. Tests usually chain mo, then load or loaded, then a handler's execute, then check
 * the outcome with stored or QueueSender.QUEUED.
 */
package biz.garrinor.subscription;

import biz.garrinor.businessbase.msgsender.QueueSender;
import biz.garrinor.codsus.entity.Subscriber;
import biz.garrinor.codsus.model.SubscriberProvider;
import biz.garrinor.provider.imp.DataProviderFactory;
import biz.garrinor.provider.imp.MemoryStore;
import biz.garrinor.subscription.business.handlers.LoadProperties;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;

/**
 * Loads the test data into the in-memory store before each test, and builds MOs as the process engine does.
 */
public abstract class BackendTestCase {

    /**
     * Sender numbers that the tests look up in the loaded test data; each must match the rows that
     * the assertions rely on.
     */
    protected static final long ACTIVE = 5491100000002L;
    protected static final long PENDING = 5491100000003L;
    protected static final long PENDINGM_IN_TRIVIA = 5491100000004L;
    protected static final long INACTIVE_PARENT = 5491100000005L;
    protected static final long NEW = 5491100000001L;
    protected static final long BLACKLISTED_BY_SUBSCRIPTION = 5491100000008L;
    protected static final long BLACKLISTED_TOTALLY = 5491100000009L;

    /**
     * QUEUED is static and shared, so without this clearing a test's QUEUED.get(0) could read a
     * text queued by an earlier test.
     */
    @Before
    public void loadData() {
        MemoryStore.load("src/test/resources/test-data.json");
        QueueSender.QUEUED.clear();
    }

    /**
     * Builds an MO as the map that the handlers read: Origin is the sender's number as a string,
     * the shortcode and SMSC are fixed, and Message repeats the keyword, e.g. mo(ACTIVE, "FUTBOL")
     * gives Message "FUTBOL please".
     */
    protected static Map<String, Object> mo(long origin, String keyword) {
        Map<String, Object> message = new HashMap<>();
        message.put("Origin", String.valueOf(origin));
        message.put("Destination", "5555");
        message.put("Smsc", "CLARO");
        message.put("Keyword", keyword);
        message.put("Message", keyword + " please");
        return message;
    }

    /**
     * @param pairs the handler's parameters, names and values one after the other
     */
    protected static Map<String, Object> params(Map<String, Object> message, String... pairs) {
        Map<String, Object> params = new HashMap<>();
        params.put("newObject", message);
        // Pairs are read two at a time, so their count must be even; the message itself goes under
        // "newObject", where the handlers look for it.
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    /**
     * LoadProperties runs the comma-separated loaders, which fill the message map in place; the
     * same map is returned so that calls can be chained.
     */
    protected static Map<String, Object> load(Map<String, Object> message, String loaders) {
        new LoadProperties().execute(params(message, "Loaders", loaders));
        return message;
    }

    protected static Map<String, Object> loaded(long origin, String keyword) {
        return load(mo(origin, keyword), "kwbased");
    }

    /**
     * Reads the row from the store through the provider, so tests check what was saved rather than
     * the object left in the message.
     */
    protected static Subscriber stored(long msisdn, long subscriptionId) {
        SubscriberProvider provider = (SubscriberProvider) new DataProviderFactory().make("codsusProviders", Subscriber.class);
        return provider.getByMsisdnAndSubscriptionId(msisdn, subscriptionId);
    }
}
