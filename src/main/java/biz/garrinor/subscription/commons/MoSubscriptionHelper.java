package biz.garrinor.subscription.commons;

import biz.garrinor.businessbase.processtoken.DefaultSubscriptionProcessToken;
import biz.garrinor.codsus.entity.Subscriber;
import biz.garrinor.codsus.entity.Subscription;
import biz.garrinor.configuration.utils.PropertyUtils;
import biz.garrinor.subscription.business.msgdiscovery.PointsCalculator;

import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * This class is a facility to handle subscription processToken and subscribers.
 * 
 * It wraps some processToken and subscription primitives
 */
public class MoSubscriptionHelper {

    /**
     * Keys and status codes shared by the subscription helpers. SubscriberHelper casts these
     * status codes to byte when it stores them on a Subscriber.
     */
    public static final String SUBSCRIPTIONOBJ_KEY = "subscription";

    public static final String SUBSCRIPTIONID_KEY = "subscriptionId";

    public static final String SHORTCODEOBJ_KEY = "shortcode";

    public static final String PARENTSUBSCRIBEROBJ_KEY = "parentSubscriber";

    public static final int ACTIVE_STATUS = 1;

    public static final int INACTIVE_STATUS = 0;

    public static final int PENDING_STATUS = 2;

    public static final int PENDINGM_STATUS = 3;

    /**
     * Get the MSISDN from the map.
     * If the processtoken has a Subscriber entity its MSISDN is used, otherwise the Origin of the message
     * @param messageInformation is the map containing the processtoken information
     * @return the MSISDN if it is in the map
     */
    public long getMsisdn(Map<String, Object> messageInformation) {
        // The MSISDN of the subscriber in the process token takes precedence over the message
        // Origin.
        DefaultSubscriptionProcessToken processtoken = new DefaultSubscriptionProcessToken(messageInformation);
        Subscriber subscriber = processtoken.getSubscriber();
        if (subscriber != null) {
            return subscriber.getMsisdn();
        }

        Object msisdnObj = messageInformation.get("Origin");
        Validate.notNull(msisdnObj, "Origin can't be empty");

        // Origin may be any object here, unlike in subscribe, which casts it to String.
        return PropertyUtils.toLong(msisdnObj);
    }

    /**
     * Get the subscription object from the map
     * @param messageInformation is the map with the information of the message
     * @return the subscription object if it is in the map
     */
    public Subscription getSubscription(Map<String, Object> messageInformation) {
        DefaultSubscriptionProcessToken processtoken = new DefaultSubscriptionProcessToken(messageInformation);
        return processtoken.getSubscription();
    }

    /**
     * Check if the subscriber taken from the message information has the ACTIVE state.
     * 
     * @param message is the map with the information of the message
     * @return true if the msisdn belong to a subscriber and it have a ACTIVE state
     */
    public boolean isActive(Map<String, Object> message) {
        return checkStatus(message, ACTIVE_STATUS);
    }

    /**
     * Check if the subscriber taken from the message information has the INACTIVE state.
     * 
     * @param message is the map with the information of the message
     * @return true if the msisdn belong to a subscriber and it have a INACTIVE state
     */

    public boolean isInactive(Map<String, Object> message) {
        return checkStatus(message, INACTIVE_STATUS);
    }

    /**
     * Check if the subscriber taken from the message information has the PENDING state.
     * 
     * @param message is the map with the information of the message
     * @return true if the msisdn belong to a subscriber and it have a PENDING state
     */

    public boolean isPending(Map<String, Object> message) {
        return checkStatus(message, PENDING_STATUS);
    }

    /**
     * Check if the subscriber taken from the message information has the PENDINGM state.
     * 
     * @param message is the map with the information of the message
     * @return true if the msisdn belong to a subscriber and it have a PENDINGM state
     */

    public boolean isPendingM(Map<String, Object> message) {
        return checkStatus(message, PENDINGM_STATUS);
    }

    /**
     * Check the status of the subscriber in the message. Returns false if there is no subscriber.
     * 
     * @param message is the map of message's information
     * @param checkingStatus is the status to check with
     * @return true if status are equals
     */

    private boolean checkStatus(Map<String, Object> message, int checkingStatus) {
        // Without a subscriber every check returns false, so isInactive is false for an MSISDN
        // that has never subscribed.
        DefaultSubscriptionProcessToken processtoken = new DefaultSubscriptionProcessToken(message);

        Subscriber subscriber = processtoken.getSubscriber();
        if (subscriber != null) {
            int status = subscriber.getStatus();
            return checkingStatus == status;
        }
        return false;
    }

    /**
     * Check if the message information contains a subscriber.
     * 
     * @param message is the map with the information of the message
     * @return true if the msisdn belong to a subscriber
     */
    public boolean isSubscriber(Map<String, Object> message) {

        DefaultSubscriptionProcessToken processtoken = new DefaultSubscriptionProcessToken(message);
        Subscriber subscriber = processtoken.getSubscriber();

        return (subscriber != null);
    }

    /**
     * This method subscribes a new msisdn. It reads from the (@message) the Origin (MSISDN), the media and the
     * subscription information
     * 
     * @param message is the message map
     * @param status is the new subscriber status
     * @return the new subscriber
     */
    public Subscriber subscribe(Map<String, Object> message, SubscriberStatus status) {
        Validate.notNull(status, "subscriber status can't be empty");

        DefaultSubscriptionProcessToken processtoken = new DefaultSubscriptionProcessToken(message);

        // Origin must be a String here, otherwise this throws ClassCastException. Keyword and
        // MEDIA may be null; an empty MEDIA becomes "mobile" when the subscriber is built.
        String origin = (String) message.get("Origin");
        String keyword = (String) message.get("Keyword");
        String media = (String) message.get("MEDIA");

        Subscription subscription = processtoken.getSubscription();
        Validate.notNull(subscription, "subscription can't be null");

        long msisdn = PropertyUtils.toLong(origin);

        SubscriberInformation subsInfo = new SubscriberInformation();
        subsInfo.setSubscription(subscription);
        subsInfo.setKeyword(keyword);
        subsInfo.setMsisdn(msisdn);
        subsInfo.setStatus(status);
        subsInfo.setMedia(media);

        SubscriberHelper helper = new SubscriberHelper();
        Subscriber subscriber = helper.createSubscriber(subsInfo);

        // The created subscriber is loaded into the process token built on this message map.
        processtoken.loadSubscriber(subscriber);

        return subscriber;
    }

    /**
     * This method change the state of one subscriber. If status is INCREASEMSGSEQ the number of points the
     * subscriber wins with this message is calculated
     * 
     * @param messageInfo is the message map
     * @param status is the new subscriber status
     * @return the subscriber with the new status
     */
    public Subscriber changeStatus(Map<String, Object> messageInfo, NewSubscriberStatus status) {

        Validate.notNull(status, "new subscriber status can't be null");

        DefaultSubscriptionProcessToken processtoken = new DefaultSubscriptionProcessToken(messageInfo);

        Subscriber subscriber = processtoken.getSubscriber();
        Validate.notNull(subscriber, "subscriber can't be null");

        Subscription subscription = processtoken.getSubscription();
        Validate.notNull(subscription, "subscription can't be null");

        // Points are calculated only for INCREASEMSGSEQ. Every other status passes 0.
        long pointsToAdd = 0;

        if (status == NewSubscriberStatus.INCREASEMSGSEQ) {
            PointsCalculator pointsCalculator = new PointsCalculator();
            pointsToAdd = pointsCalculator.calculate(messageInfo);
        }

        NewSubscriberInformation subscriberInformation = new NewSubscriberInformation();

        subscriberInformation.setPointsToAdd(pointsToAdd);
        subscriberInformation.setStatus(status);
        subscriberInformation.setSubscriber(subscriber);
        subscriberInformation.setSubscription(subscription);

        SubscriberHelper helper = new SubscriberHelper();
        subscriber = helper.changeStatus(subscriberInformation);

        // The subscriber returned by the helper is a saved copy, not the object read from the
        // token, so it is loaded back into the token.
        processtoken.loadSubscriber(subscriber);

        return subscriber;
    }

}
