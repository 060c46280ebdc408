/*
 * Resolves a destination and SMSC pair into the route, the free incoming shortcode and the
 * subscriptions attached to that shortcode for MO traffic, and bundles them into a
 * SubscriptionInfo. The find method validates the key, looks up the route by SMSC, then looks up
 * the shortcode by destination using the route's operator and country. It then fetches the MO
 * shortcode-by-subscription rows for that shortcode id and route id. Each row's subscription id is
 * resolved through SubscriptionAndKeywordsCachedProvider. Providers are built from the factory on
 * every call, so nothing is kept between calls.
 */
package biz.garrinor.subscription;

import biz.garrinor.codsus.entity.GenericShortcode;
import biz.garrinor.codsus.entity.GenericShortcodeBySubs;
import biz.garrinor.codsus.entity.Route;
import biz.garrinor.codsus.model.GenericShortcodeBySubsProvider;
import biz.garrinor.codsus.model.GenericShortcodeProvider;
import biz.garrinor.codsus.model.RouteProvider;
import biz.garrinor.codsus.model.ShortcodeBySubsType;
import biz.garrinor.provider.imp.DataProviderFactory;
import biz.garrinor.subscription.cache.SubscriptionAndKeywords;
import biz.garrinor.subscription.cache.SubscriptionAndKeywordsCachedProvider;
import biz.garrinor.subscription.cache.SubscriptionCacheId;
import biz.garrinor.subscription.cache.SubscriptionInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Provider for getting information related with subscription id.
 *
 *
 */
public class SubscriptionInfoProvider {
    private static final String PROVIDERS_MODULE = "codsusProviders";

    /**
     * Produces one entry per row, in iterator order, with each entry added exactly as
     * findSubscription returns it; a subscription id that appears twice yields two entries, and an
     * empty iterator yields an empty list.
     */
    private Collection<SubscriptionAndKeywords> getSubscriptionAndKeywords(Iterator<GenericShortcodeBySubs> shortcodeBySubs)
    {
        SubscriptionAndKeywordsCachedProvider provider = new SubscriptionAndKeywordsCachedProvider();
        List<SubscriptionAndKeywords> subscriptionStructures = new ArrayList<>();

        while (shortcodeBySubs.hasNext()) {
            GenericShortcodeBySubs scbysub = shortcodeBySubs.next();
            long subscriptionId = scbysub.getSubscriptionId();
            SubscriptionAndKeywords subsInfo = provider.findSubscription(subscriptionId);
            subscriptionStructures.add(subsInfo);
        }

        return subscriptionStructures;
    }

    public SubscriptionInfo find(SubscriptionCacheId key)
    {
        String destination = key.getDestination();
        String smsc = key.getSmsc();

        // Validate.notEmpty rejects both null and "" with IllegalArgumentException before any
        // provider is built.
        Validate.notEmpty(destination, "Destination property can't be empty");
        Validate.notEmpty(smsc, "Smsc property can't be empty");


        DataProviderFactory factory = new DataProviderFactory();
        RouteProvider routeProvider = (RouteProvider) factory.make(PROVIDERS_MODULE, "routeProvider");



        Route route = routeProvider.getBySmsc(smsc);
        // A missing route must stop processing here, because its operator, country and route ids
        // feed both later lookups.
        Validate.notNull(route, "Route can't be found for smsc " + smsc);

        GenericShortcodeProvider provider = (GenericShortcodeProvider) factory.make(PROVIDERS_MODULE, "shortcodeProvider");


        // The same destination can only be resolved within the operator and country of the route
        // found for the SMSC.
        GenericShortcode shortcode = provider.findIncomingFreeByShortcode(destination, route.getOperatorId(), route.getCountryId());
        Validate.notNull(shortcode, "generic short code can't be found for destination " + destination);

        GenericShortcodeBySubsProvider shortcodeBySubsProvider = (GenericShortcodeBySubsProvider) factory.make(PROVIDERS_MODULE, "shortcodeBySubsProvider");
        // Only rows of type MO are read, and they are keyed by both shortcode id and route id, so
        // one shortcode can map to different subscriptions on different routes.
        Iterator<GenericShortcodeBySubs> shortcodeBySubs = shortcodeBySubsProvider.findByShortcodeIdRouteIdAndType(shortcode.getShortcodeId(), route.getRouteId(), ShortcodeBySubsType.MO);

        Collection<SubscriptionAndKeywords> subscriptionAndKeywords = getSubscriptionAndKeywords(shortcodeBySubs);

        SubscriptionInfo info = new SubscriptionInfo(subscriptionAndKeywords, shortcode, route);

        return info;
    }
}
