/*
 * Static checks over a subscription message, plus one sending routine. Each boolean method takes
 * the message as an Object, casts it to a Map<String, Object> and answers by reading entities from
 * it, mostly through a freshly built MoSubscriptionHelper or DefaultSubscriptionProcessToken.
 * Nothing is kept between calls, except that hasInvalidParent writes its answer back into the map.
 * send resolves a queue profile from the subscription's operator and country, wraps the queue
 * sender so it carries a free route, and lets MessageSenderInfoLoader fill in the addressing
 * before the single text goes out.
 */
package biz.garrinor.subscription.commons;

import biz.garrinor.businessbase.msgsender.MsgSender;
import biz.garrinor.businessbase.msgsender.MsgSenderFactory;
import biz.garrinor.businessbase.processtoken.DefaultSubscriptionProcessToken;
import biz.garrinor.codsus.entity.Country;
import biz.garrinor.codsus.entity.Operator;
import biz.garrinor.codsus.entity.Subscriber;
import biz.garrinor.codsus.entity.Subscription;
import biz.garrinor.codsus.model.CountryProvider;
import biz.garrinor.codsus.model.OperatorProvider;
import biz.garrinor.codsus.model.SubscriberProvider;
import biz.garrinor.codsus.model.SubscriptionProvider;
import biz.garrinor.provider.imp.DataProviderFactory;
import biz.garrinor.subscription.business.msgsender.ExtraInfoQueueSender;
import biz.garrinor.subscription.loaders.MessageSenderInfoLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.time.DateUtils;

public final class Utilities {
    /**
     * Module name handed to DataProviderFactory for every provider lookup in this class.
     */
    private static final String PROVIDERS_MODULE = "codsusProviders";
    /**
     * Map key under which hasInvalidParent stores its computed answer for reuse.
     */
    private static final String HAS_INACTIVEPARENTSUBS = "hasInactiveParentSubs";
    
    /**
     * Not instantiable; all members are static.
     */
    private Utilities() {
        
    }
    
    /**
     * True only for a subscriber whose status-change and creation timestamps are the same
     * millisecond and fall on today's calendar date, meaning created today and not changed since.
     * A message with no subscriber gives false.
     */
    public static boolean isJustSubscription(final Object objMessage) {
        @SuppressWarnings("unchecked")
        final Map<String, Object> message = (Map<String, Object>)objMessage;
        final DefaultSubscriptionProcessToken processToken = new DefaultSubscriptionProcessToken(message);
        final Subscriber subscriber = processToken.getSubscriber();
        if(subscriber != null) {
            final Date changeDate = subscriber.getChangeStatus();
            final Date creationDate = subscriber.getCreationDate();
            // Exact millisecond match: created at 10:00:00.000 and changed at 10:00:00.001 already
            // counts as changed and returns false.
            if(changeDate.getTime() == creationDate.getTime()) {
                final Date today = new Date();
                // isSameDay compares the calendar day in the default time zone, so a subscriber
                // created yesterday at 23:59 and not changed since gives false.
                return DateUtils.isSameDay(changeDate, today);
            }
        }
        return false;
    }
    
    public static boolean isBlacklistStateMachineAcceptedKeyword(final Object objMessage) {
        @SuppressWarnings("unchecked")
        final Map<String, Object> message = (Map<String, Object>)objMessage;
        final BlacklistedMoStateMachine machine = new BlacklistedMoStateMachine();
        return machine.isAcceptedKeyword(message);
    }
    
    public static boolean isInBlacklist(final Object objMessage) {
        @SuppressWarnings("unchecked")
        final Map<String, Object> message = (Map<String, Object>)objMessage;
        final BlacklistedMoManager manager = new BlacklistedMoManager();
        return manager.isInList(message);
    }
    
    public static boolean isActive(final Object objMessage) {
        @SuppressWarnings("unchecked")
        final Map<String, Object> message = (Map<String, Object>)objMessage;
        final MoSubscriptionHelper subscriptionHelper = new MoSubscriptionHelper();
        return subscriptionHelper.isActive(message);
    }
    
    public static boolean isInactive(final Object objMessage) {
        @SuppressWarnings("unchecked")
        final Map<String, Object> message = (Map<String, Object>)objMessage;
        final MoSubscriptionHelper subscriptionHelper = new MoSubscriptionHelper();
        return subscriptionHelper.isInactive(message);
    }
    
    /**
     * Pending in either sense, the plain check or the M variant; isPendingS and isPendingM below
     * test each one alone.
     */
    public static boolean isPending(final Object objMessage) {
        @SuppressWarnings("unchecked")
        final Map<String, Object> message = (Map<String, Object>)objMessage;
        final MoSubscriptionHelper subscriptionHelper = new MoSubscriptionHelper();
        return subscriptionHelper.isPending(message) || subscriptionHelper.isPendingM(message);
    }
    
    public static boolean isPendingS(final Object objMessage) {
        @SuppressWarnings("unchecked")
        final Map<String, Object> message = (Map<String, Object>)objMessage;
        final MoSubscriptionHelper subscriptionHelper = new MoSubscriptionHelper();
        return subscriptionHelper.isPending(message);
    }
    
    public static boolean isPendingM(final Object objMessage) {
        @SuppressWarnings("unchecked")
        final Map<String, Object> message = (Map<String, Object>)objMessage;
        final MoSubscriptionHelper subscriptionHelper = new MoSubscriptionHelper();
        return subscriptionHelper.isPendingM(message);
    }
    
    /**
     * Answers whether the subscription's parent is missing or not active for this msisdn, and
     * caches the answer in the message. Example: a parent id of 0 or null gives false; parent id 5
     * with no subscriber row for this msisdn gives true; a row whose status differs from
     * ACTIVE_STATUS gives true. Once stored, later calls on the same map return the cached value
     * without a lookup.
     */
    public static boolean hasInvalidParent(final Object objMessage) {
        @SuppressWarnings("unchecked")
        final Map<String, Object> message = (Map<String, Object>)objMessage;
        // A non-Boolean value under this key would fail the cast.
        Boolean hasInactiveParentSubs = (Boolean)message.get(HAS_INACTIVEPARENTSUBS);
        if(hasInactiveParentSubs == null) {
            hasInactiveParentSubs = false;
            final MoSubscriptionHelper subscriptionHelper = new MoSubscriptionHelper();
            final DataProviderFactory factory = new DataProviderFactory();
            final Subscription subscription = subscriptionHelper.getSubscription(message);
            // Validate.notNull throws IllegalArgumentException with this text when the message
            // carries no subscription.
            Validate.notNull(subscription,
                    "subscription can't be null");
            final Long parentSubscriptionId = subscription.getParentSubscriptionId();
            // Zero and negative ids count as no parent, so the answer stays false.
            if(parentSubscriptionId != null && parentSubscriptionId > 0) {
                final SubscriberProvider subscriberProvider = (SubscriberProvider)factory.make(PROVIDERS_MODULE, "subscriberProvider");
                final long msisdn = subscriptionHelper.getMsisdn(message);
                // The parent is checked through the same caller msisdn, so this looks for the
                // caller's own subscription to the parent.
                final Subscriber parentSubscriber  = subscriberProvider.getByMsisdnAndSubscriptionId(msisdn,
                        parentSubscriptionId);
                if(parentSubscriber != null) {
                    hasInactiveParentSubs = parentSubscriber.getStatus() != MoSubscriptionHelper.ACTIVE_STATUS;
                } else {
                    hasInactiveParentSubs = true;
                }
            }
            // Stored whether true or false, so the provider is queried at most once per message.
            message.put(HAS_INACTIVEPARENTSUBS, hasInactiveParentSubs);
        } 
        return hasInactiveParentSubs;  
    }

    /**
     * Only tests that a parent id is present. Unlike hasInvalidParent, an id of 0 still counts
     * here and returns true.
     */
    public static boolean hasParentSubscription(final Object objMessage) {
        @SuppressWarnings("unchecked")
        final Map<String, Object> message = (Map<String, Object>)objMessage;
        final MoSubscriptionHelper subscriptionHelper = new MoSubscriptionHelper();
        final Subscription subscription = subscriptionHelper.getSubscription(message);
        Validate.notNull(subscription,
                "subscription can't be null");
        return subscription.getParentSubscriptionId() != null;
    }

    /**
     * Asks the process token for the parent Subscription itself, so the answer depends on what the
     * token resolves rather than on the raw parent id.
     */
    public static boolean isSubscriptionChild(final Object objMessage) {
        @SuppressWarnings("unchecked")
        final Map<String, Object> message = (Map<String, Object>)objMessage;
        final DefaultSubscriptionProcessToken processtoken = new DefaultSubscriptionProcessToken(message);
        final Subscription parentSubscription = processtoken.getParentSubscription();
        return parentSubscription != null;
    }

    public static boolean isSubscriber(final Object objMessage) {
        @SuppressWarnings("unchecked")
        final Map<String, Object> message = (Map<String, Object>)objMessage;
        final MoSubscriptionHelper subscriptionHelper = new MoSubscriptionHelper();
        return subscriptionHelper.isSubscriber(message);
    }

    /**
     * Builds the queue profile path from the subscription's operator description and country name,
     * both lower-cased with the default locale. For example, operator 'OPA' in country 'Chile'
     * gives 'mtsender-freeslot/opa/chile/'. A missing subscription, country or operator throws
     * IllegalArgumentException.
     */
    private static String generateProfile(final long subscriptionId) {
        final DataProviderFactory factory = new DataProviderFactory();
        final SubscriptionProvider subscriptionProvider = (SubscriptionProvider)factory
                .make(PROVIDERS_MODULE, Subscription.class);
        final Subscription subscription = subscriptionProvider.getById(subscriptionId);
        Validate.notNull(subscription, "subscription can't be null");
        final long operatorId = subscription.getOperatorId();
        final long countryId = subscription.getCountryId();
        final CountryProvider countryProvider = (CountryProvider)factory.make(PROVIDERS_MODULE, Country.class);
        final OperatorProvider operatorProvider = (OperatorProvider)factory.make(PROVIDERS_MODULE, Operator.class);
        final Country country = countryProvider.getById(countryId);
        Validate.notNull(country, "country can't be null");
        final Operator operator = operatorProvider.getById(operatorId);
        Validate.notNull(operator, "operator can't be null");
        return "mtsender-freeslot/" + operator.getDescription().toLowerCase()
                + "/" + country.getName().toLowerCase() + "/";
        
    }

    /**
     * Sends one text to msisdn under subscriptionId. The profile is resolved first, so an unknown
     * subscription, country or operator fails before any sender is built or anything is queued.
     */
    public static void send(final long msisdn, final long subscriptionId, final String message) {
        final MsgSenderFactory factory = new MsgSenderFactory();
        final String profile = generateProfile(subscriptionId);
        MsgSender msgSender = factory.make("QueueSender", profile);
        
        final Map<String, String> definition = new HashMap<String, String>();
        definition.put("Route", "Free");
        // Replaces msgSender, so the send below goes through the wrapper carrying Route=Free
        // rather than through the bare queue sender.
        msgSender = new ExtraInfoQueueSender(msgSender, definition);
        
        final List<String> textMessages = new ArrayList<String>();
        textMessages.add(message);
        
        final Map<String, Object> messageInformation = new HashMap<String, Object>();
        
        final MessageSenderInfoLoader loader = new MessageSenderInfoLoader();
        // Called with primitive longs, this resolves to the loader's two-long overload, which puts
        // Destination, Smsc, Origin, Keyword and Message into the map before sending.
        loader.load(messageInformation, msisdn, subscriptionId);
        msgSender.send(messageInformation, textMessages);
    }
}
