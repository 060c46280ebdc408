package biz.garrinor.businessbase.processtoken;

import biz.garrinor.codsus.entity.Country;
import biz.garrinor.codsus.entity.Operator;
import biz.garrinor.codsus.entity.Route;
import biz.garrinor.codsus.entity.Shortcode;
import biz.garrinor.codsus.entity.Subscriber;
import biz.garrinor.codsus.entity.Subscription;
import biz.garrinor.codsus.model.CountryProvider;
import biz.garrinor.codsus.model.GenericShortcodeProvider;
import biz.garrinor.codsus.model.OperatorProvider;
import biz.garrinor.codsus.model.SubscriptionProvider;
import biz.garrinor.provider.imp.DataProviderFactory;
import biz.garrinor.provider.imp.MemoryStore;

import java.util.Map;

/**
 * Stand-in for the subscription process token of the maker's framework: a view over the message map of one MO,
 * keeping its subscription, subscriber, route and shortcode under their own keys.
 */
public class DefaultSubscriptionProcessToken {

    private static final String PROVIDERS_MODULE = "codsusProviders";

    private static final String SUBSCRIPTIONOBJ_KEY = "subscription";
    private static final String SUBSCRIBEROBJ_KEY = "subscriber";
    private static final String SHORTCODEOBJ_KEY = "shortcode";
    private static final String ROUTEOBJ_KEY = "route";

    private final Map<String, Object> message;

    private final DataProviderFactory factory = new DataProviderFactory();

    public DefaultSubscriptionProcessToken(Map<String, Object> message) {
        this.message = message;
    }

    public Subscription getSubscription() {
        return (Subscription) message.get(SUBSCRIPTIONOBJ_KEY);
    }

    public Subscriber getSubscriber() {
        return (Subscriber) message.get(SUBSCRIBEROBJ_KEY);
    }

    public Route getRoute() {
        return (Route) message.get(ROUTEOBJ_KEY);
    }

    public Subscription loadSubscription(Subscription subscription) {
        message.put(SUBSCRIPTIONOBJ_KEY, subscription);
        return subscription;
    }

    public Subscription loadSubscription(long subscriptionId) {
        SubscriptionProvider provider = (SubscriptionProvider) factory.make(PROVIDERS_MODULE, Subscription.class);
        return loadSubscription(provider.getById(subscriptionId));
    }

    public Subscriber loadSubscriber(Subscriber subscriber) {
        message.put(SUBSCRIBEROBJ_KEY, subscriber);
        return subscriber;
    }

    public Route loadRoute(long routeId) {
        Route route = MemoryStore.first(Route.class, found -> found.getRouteId() == routeId);
        message.put(ROUTEOBJ_KEY, route);
        return route;
    }

    public Shortcode loadShortcode(long shortcodeId) {
        GenericShortcodeProvider provider = (GenericShortcodeProvider) factory.make(PROVIDERS_MODULE, "shortcodeProvider");
        Shortcode shortcode = provider.findById(shortcodeId);
        message.put(SHORTCODEOBJ_KEY, shortcode);
        return shortcode;
    }

    /**
     * @return the subscription that is the parent of the message's subscription, or null when it has none
     */
    public Subscription getParentSubscription() {
        Subscription subscription = getSubscription();
        if (subscription == null || subscription.getParentSubscriptionId() == null) {
            return null;
        }
        SubscriptionProvider provider = (SubscriptionProvider) factory.make(PROVIDERS_MODULE, Subscription.class);
        return provider.getById(subscription.getParentSubscriptionId());
    }

    public Country getCountry() {
        Route route = getRoute();
        if (route == null) {
            return null;
        }
        CountryProvider provider = (CountryProvider) factory.make(PROVIDERS_MODULE, Country.class);
        return provider.getById(route.getCountryId());
    }

    public Operator getOperator() {
        Route route = getRoute();
        if (route == null) {
            return null;
        }
        OperatorProvider provider = (OperatorProvider) factory.make(PROVIDERS_MODULE, Operator.class);
        return provider.getById(route.getOperatorId());
    }
}
