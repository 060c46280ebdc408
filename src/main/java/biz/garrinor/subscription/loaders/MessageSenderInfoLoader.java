/*
 * Gathers what is needed to send a message to one msisdn under one subscription: the subscription,
 * the subscriber if there is one, and the first BROADCAST shortcode-by-subscription entry with its
 * route and shortcode. From these it sets the Destination, Smsc, Origin, Keyword and Message
 * entries. The varargs load checks and unboxes its two params and delegates to the typed overload,
 * which does all the work through a DefaultSubscriptionProcessToken built over the map. A missing
 * subscription, broadcast entry, route or shortcode throws IllegalArgumentException.
 */
package biz.garrinor.subscription.loaders;

import biz.garrinor.businessbase.processtoken.DefaultSubscriptionProcessToken;
import biz.garrinor.codsus.entity.GenericShortcodeBySubs;
import biz.garrinor.codsus.entity.Route;
import biz.garrinor.codsus.entity.Shortcode;
import biz.garrinor.codsus.entity.ShortcodeBySubs;
import biz.garrinor.codsus.entity.Subscriber;
import biz.garrinor.codsus.entity.Subscription;
import biz.garrinor.codsus.model.GenericShortcodeBySubsProvider;
import biz.garrinor.codsus.model.ShortcodeBySubsType;
import biz.garrinor.codsus.model.SubscriberProvider;
import biz.garrinor.provider.imp.DataProviderFactory;
import biz.garrinor.subscription.core.CoreSubscriptionBusinessException;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class MessageSenderInfoLoader implements InformationLoader {
    private static final String PROVIDERS_MODULE = "codsusProviders";
    /**
     * Reached through the InformationLoader interface; a direct call with two long arguments picks
     * the typed overload below instead. Exactly two params are required, so one or three throw
     * CoreSubscriptionBusinessException. Both must be Long, so an Integer fails the cast.
     */
    @Override
    public void load(final Map<String, Object> info, final Object... params) {
        if(params.length != 2) {
            throw new CoreSubscriptionBusinessException("Invalid params: msisdn and subscriptionId are necessary");
        }
        Long msisdn = (Long)params[0];
        Long subscriptionId = (Long)params[1];
        Validate.notNull(msisdn, "msisdn can't be null");
        Validate.notNull(subscriptionId, "subscriptionId can't be null");
        load(info, msisdn.longValue(), subscriptionId.longValue());
    }
    
    public void load(final Map<String, Object> info, final long msisdn, 
            final long subscriptionId) {
        /* We get information about subscription */
        final DefaultSubscriptionProcessToken processToken = new DefaultSubscriptionProcessToken(info);
        processToken.loadSubscription(subscriptionId);
        final Subscription subscription = processToken.getSubscription();
        Validate.notNull(subscription,
                "subscription can't be found");
        info.put("subscription", subscription);
        
        /* Now, we load the subscriber, if there is one */
        final DataProviderFactory factory = new DataProviderFactory();
        final SubscriberProvider subscriberProvider = (SubscriberProvider)factory.
                make(PROVIDERS_MODULE, Subscriber.class);
        final Subscriber subscriber = subscriberProvider.getByMsisdnAndSubscriptionId(
                msisdn, subscriptionId);
        // A missing subscriber is not an error; the token is simply left without one.
        if(subscriber != null) {
            processToken.loadSubscriber(subscriber);
        }
        
        /* At this moment, we need to process shortcode-by-subscription. */
        final GenericShortcodeBySubsProvider shortcodeBySubsProvider = (GenericShortcodeBySubsProvider)factory.
        make(PROVIDERS_MODULE, "shortcodeBySubsProvider");
        
        final long subsId = subscription.getSubscriptionId();
        final Iterator<ShortcodeBySubs> scbysubsIt = shortcodeBySubsProvider.findBySubscriptionIdAndType(subsId, 
                ShortcodeBySubsType.BROADCAST);
        // At least one BROADCAST entry is required; when there are several, only the first from
        // the iterator is used.
        Validate.isTrue(scbysubsIt.hasNext(),
                "Shortcode for broadcast can't be found [subs id" + subsId + "]");
        // The entry must be a GenericShortcodeBySubs, otherwise the cast throws.
        final GenericShortcodeBySubs shortcodeBySubs = (GenericShortcodeBySubs)scbysubsIt.next();
        final long routeId = shortcodeBySubs.getRouteId();
        final long shortcodeId = shortcodeBySubs.getShortcodeId();
        final Route route = processToken.loadRoute(routeId);
        final Shortcode shortcode = processToken.loadShortcode(shortcodeId);
        Validate.notNull(route, "route can't be null");
        Validate.notNull(shortcode, "shortcode can't be null");
        
        /* Needed information for sending. */
        info.put("Destination", String.valueOf(msisdn));
        // Addresses are set for an outgoing message: Destination is the msisdn as a decimal
        // string, and Origin is the shortcode. This is the reverse of the loaders that read Origin
        // as the msisdn.
        info.put("Smsc", route.getSmsc());
        info.put("Origin", shortcode.getShortcode());
        final String keyword = subscription.getSubscriptionKeyword();
        info.put("Keyword", keyword);
        // The message text is the subscription keyword, the same as Keyword; for example, keyword
        // 'NEWS' sets both entries to 'NEWS'.
        info.put("Message", keyword);
        
        
    }
    
}
