/*
 * Lifts the blacklist for one msisdn and subscription, using a message map that holds "Origin",
 * "subscription", "shortcode" and "route". remove reads the active general-blacklist entry and
 * does nothing if there is none. A total ("0") entry is downgraded to level "3", and the msisdn is
 * then added to the subscription blacklist of every other MO subscription on the same shortcode
 * and route. That keeps the msisdn blocked everywhere except the subscription being removed. A
 * non-total entry instead causes the per-subscription row for this subscription to be deleted.
 * Providers are created from the factory inside each method.
 */
package biz.garrinor.subscription.blacklist;

import biz.garrinor.codsus.entity.GeneralBlacklist;
import biz.garrinor.codsus.entity.GenericShortcodeBySubs;
import biz.garrinor.codsus.entity.Route;
import biz.garrinor.codsus.entity.Shortcode;
import biz.garrinor.codsus.entity.Subscription;
import biz.garrinor.codsus.entity.SubscriptionBlacklist;
import biz.garrinor.codsus.entity.SubscriptionBlacklistId;
import biz.garrinor.codsus.model.GeneralBlacklistProvider;
import biz.garrinor.codsus.model.GenericShortcodeBySubsProvider;
import biz.garrinor.codsus.model.ShortcodeBySubsType;
import biz.garrinor.codsus.model.SubscriptionBlacklistProvider;
import biz.garrinor.configuration.utils.PropertyUtils;
import biz.garrinor.provider.imp.DataProviderFactory;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * This class removes a given msisdn from blacklisted databases. This class take account three tables
 * generalBlacklist, subscriptionBlacklist and genericShortcodeBySubs.
 *
 */
public class BlacklistRemover {
    /**
     * Message key under which the msisdn is carried; its value is converted to a long through
     * PropertyUtils.toLong.
     */
    private static final String ORIGIN_KEY = "Origin";


    private static final String SUBSCRIPTIONOBJ_KEY = "subscription";
    private static final String SHORTCODEOBJ_KEY = "shortcode";
    private static final String ROUTEOBJ_KEY = "route";


    /**
     * Level values stored on the general blacklist: "0" blocks every subscription, and "3" defers
     * to per-subscription rows.
     */
    private static final String BLACKLISTED_TOTALLY = "0";
    private static final String BLACKLISTED_SUBSCRIPTION = "3";


    private static final String PROVIDERS_MODULE = "codsusProviders";


    private static final String SUBSCRIPTIONREQ_ERROR = "subscription can't be null";


    private long extractMsisdn(Map<String, Object> message)
    {
        Object msisdnObj = message.get(ORIGIN_KEY);
        Validate.notNull(msisdnObj, "Origin can't be empty");

        return PropertyUtils.toLong(msisdnObj);
    }

    /**
     * Checks before inserting, so repeated calls for the same msisdn and subscription leave a
     * single row; the entity built beforehand is saved only when no row exists.
     */
    private void addInSubscriptionBlacklistWhenNotExists(long msisdn, long subscriptionId)
    {
        DataProviderFactory factory = new DataProviderFactory();

        SubscriptionBlacklistProvider subscriptionblProvider = (SubscriptionBlacklistProvider) factory.make(PROVIDERS_MODULE, "subscriptionBlacklistProvider");

        SubscriptionBlacklist bl = new SubscriptionBlacklist();
        SubscriptionBlacklistId blid = new SubscriptionBlacklistId(msisdn, subscriptionId);
        bl.setId(blid);
        Object found = subscriptionblProvider.findByMsisdnAndSubscriptionId(msisdn, subscriptionId);
        if (found == null) {
            subscriptionblProvider.add(bl);
        }
    }

    /**
     * Requires shortcode, route and subscription in the message and throws
     * IllegalArgumentException if any is missing.
     */
    private void addSubscriptionBlacklistComplement(Map<String, Object> message)
    {
        long msisdn = extractMsisdn(message);


        Shortcode shortcode = (Shortcode) message.get(SHORTCODEOBJ_KEY);
        Validate.notNull(shortcode, "shortcode can't be null");

        Route route = (Route) message.get(ROUTEOBJ_KEY);
        Validate.notNull(route, "route can't be null");

        Subscription subscription = (Subscription) message.get(SUBSCRIPTIONOBJ_KEY);
        Validate.notNull(subscription, SUBSCRIPTIONREQ_ERROR);

        DataProviderFactory factory = new DataProviderFactory();
        GenericShortcodeBySubsProvider sbsProvider = (GenericShortcodeBySubsProvider) factory.make(PROVIDERS_MODULE, "shortcodeBySubsProvider");


        // This is the same MO shortcode-by-subscription query used to build SubscriptionInfo, so
        // the list covers every subscription reachable on this shortcode and route.
        Iterator<GenericShortcodeBySubs> subscriptionsIt = sbsProvider.findByShortcodeIdRouteIdAndType(shortcode.getShortcodeId(), route.getRouteId(), ShortcodeBySubsType.MO);

        long ignoredSubscriptionId = subscription.getSubscriptionId();

        while (subscriptionsIt.hasNext()) {
            GenericShortcodeBySubs scbysubs = subscriptionsIt.next();

            long subscriptionId = scbysubs.getSubscriptionId();
            // The subscription being removed is skipped, so it is the only one the msisdn is not
            // re-blocked on.
            if (subscriptionId != ignoredSubscriptionId) {
                addInSubscriptionBlacklistWhenNotExists(msisdn, subscriptionId);
            }
        }
    }

    /**
     * Also requires shortcode and route in the message, failing otherwise, although the lookup
     * uses only the msisdn and subscription id. A missing row is a silent no-op.
     */
    private void removeRecord(Map<String, Object> message)
    {
        long msisdn = extractMsisdn(message);

        DataProviderFactory factory = new DataProviderFactory();

        Shortcode shortcode = (Shortcode) message.get(SHORTCODEOBJ_KEY);
        Validate.notNull(shortcode, "shortcode can't be null");

        Route route = (Route) message.get(ROUTEOBJ_KEY);
        Validate.notNull(route, "route can't be null");

        Subscription subscription = (Subscription) message.get(SUBSCRIPTIONOBJ_KEY);
        Validate.notNull(subscription, SUBSCRIPTIONREQ_ERROR);


        SubscriptionBlacklistProvider subscriptionblProvider = (SubscriptionBlacklistProvider) factory.make(PROVIDERS_MODULE, "subscriptionBlacklistProvider");

        long subscriptionId = subscription.getSubscriptionId();
        SubscriptionBlacklist found = subscriptionblProvider.findByMsisdnAndSubscriptionId(msisdn, subscriptionId);

        if (found != null) {
            subscriptionblProvider.remove(found);
        }

    }

    public void remove(Map<String, Object> message)
    {
        Subscription subscription = (Subscription) message.get(SUBSCRIPTIONOBJ_KEY);
        // Checked before any lookup, so a missing subscription fails even when the msisdn has no
        // general entry.
        Validate.notNull(subscription, SUBSCRIPTIONREQ_ERROR);

        DataProviderFactory factory = new DataProviderFactory();
        GeneralBlacklistProvider provider = (GeneralBlacklistProvider) factory.make(PROVIDERS_MODULE, "generalBlacklistProvider");

        long msisdn = extractMsisdn(message);
        GeneralBlacklist generalBl = provider.findActiveByMsisdn(msisdn);
        if (generalBl == null) {
            // Without an active general entry there is nothing to lift, so the per-subscription
            // tables are left untouched.
            return;
        }

        if (BLACKLISTED_TOTALLY.equals(generalBl.getLevel())) {
            // The level is updated before the complement rows are added. If the complement step
            // then throws on a missing shortcode or route, the downgrade has already been passed
            // to the provider.
            generalBl.setLevel(BLACKLISTED_SUBSCRIPTION);
            provider.update(generalBl);
            addSubscriptionBlacklistComplement(message);
        } else {
            removeRecord(message);
        }
    }
}
