/*
 * Creates and updates subscriber records through the data providers of the providers module.
 * createSubscriber builds a new subscriber with default fields from SubscriberInformation, maps
 * the requested SubscriberStatus to a stored status code and saves it. changeStatus fetches the
 * subscription if none was given and applies the requested NewSubscriberStatus to a bean clone
 * instead of the passed instance. It then updates and returns that clone. On deactivation it also
 * sets this MSISDN's subscribers of each child subscription to inactive.
 */
package biz.garrinor.subscription.commons;

import biz.garrinor.codsus.entity.Subscriber;
import biz.garrinor.codsus.entity.Subscription;
import biz.garrinor.codsus.model.SubscriberProvider;
import biz.garrinor.codsus.model.SubscriptionProvider;
import biz.garrinor.provider.imp.DataProviderFactory;
import biz.garrinor.subscription.core.CoreSubscriptionBusinessException;

import java.util.Date;
import java.util.Iterator;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.Validate;
import org.drools.core.util.StringUtils;

/**
 * This class is a facility for create and update subscriber state.
 */
public class SubscriberHelper {

    private static final String PROVIDERS_MODULE = "codsusProviders";

    /**
     * Builds an unsaved subscriber with starting defaults: message sequence 1, the subscription's
     * gift starting points, and the same instant for creation and status-change dates; status is
     * left for createSubscriber to set.
     */
    private Subscriber newSubscriber(SubscriberInformation subscriberInformation) {
        Subscription subscription = subscriberInformation.getSubscription();
        Validate.notNull(subscription, "subscription can't be empty");

        long msisdn = subscriberInformation.getMsisdn();
        String keyword = subscriberInformation.getKeyword();
        String media = subscriberInformation.getMedia();

        // A null or empty media falls back to "mobile".
        if (StringUtils.isEmpty(media)) {
            media = "mobile";
        }

        Subscriber subscriber = new Subscriber();
        Date date = new Date();

        subscriber.setChangeStatus(date);
        subscriber.setCreationDate(date);
        subscriber.setInTrivia("0");
        subscriber.setKeyword(keyword);
        subscriber.setMessageCorrelative(1L);
        subscriber.setSubscriptionMedia(media);
        subscriber.setCancellationMedia("-");
        subscriber.setPoints(subscription.getGiftStartingPoints());
        subscriber.setMsisdn(msisdn);
        subscriber.setSubscriptionId(subscription.getSubscriptionId());

        return subscriber;
    }

    /**
     * Looks up the subscriber provider by entity class on a new factory for each call.
     */
    private void saveSubscriber(Subscriber subscriber) {
        DataProviderFactory factory = new DataProviderFactory();
        SubscriberProvider subscriberProvider = (SubscriberProvider) factory.make(PROVIDERS_MODULE, Subscriber.class);

        subscriberProvider.create(subscriber);
    }

    public Subscriber createSubscriber(SubscriberInformation subscriberInformation) {
        Subscriber subscriber = newSubscriber(subscriberInformation);
        SubscriberStatus subscriberStatus = subscriberInformation.getStatus();
        Validate.notNull(subscriberStatus, "subscriber status can't be empty");

        // ACTIVE maps to 1 and PENDING to 2, while INACTIVE stays 0; a subscriber can't be created
        // with the PENDINGM code (3) here.
        byte status = MoSubscriptionHelper.INACTIVE_STATUS;
        if (subscriberStatus == SubscriberStatus.ACTIVE) {
            status = MoSubscriptionHelper.ACTIVE_STATUS;
        } else if (subscriberStatus == SubscriberStatus.PENDING) {
            status = MoSubscriptionHelper.PENDING_STATUS;
        }
        subscriber.setStatus(status);
        saveSubscriber(subscriber);

        return subscriber;
    }

    /**
     * Mutates the given subscriber in place; every branch except INCREASEMSGSEQ stamps the
     * status-change date, and a status outside the five values changes nothing.
     */
    private void changeStatus(Subscriber subscriber, NewSubscriberStatus status, NewSubscriberInformation subscriberInformation) {
        Date date = new Date();
        if (status == NewSubscriberStatus.ACTIVATE) {
            // Activation from either pending state resets the creation date to the activation
            // time; any activation restarts the message sequence at 1.
            if (subscriber.getStatus() == MoSubscriptionHelper.PENDING_STATUS || subscriber.getStatus() == MoSubscriptionHelper.PENDINGM_STATUS) {
                subscriber.setCreationDate(date);
            }
            subscriber.setStatus((byte) MoSubscriptionHelper.ACTIVE_STATUS);
            subscriber.setMessageCorrelative(1L);
            subscriber.setChangeStatus(date);
        } else if (status == NewSubscriberStatus.DEACTIVATE) {
            subscriber.setStatus((byte) MoSubscriptionHelper.INACTIVE_STATUS);
            subscriber.setChangeStatus(date);
        } else if (status == NewSubscriberStatus.PENDING) {
            subscriber.setStatus((byte) MoSubscriptionHelper.PENDING_STATUS);
            subscriber.setChangeStatus(date);
        } else if (status == NewSubscriberStatus.PENDINGM) {
            subscriber.setStatus((byte) MoSubscriptionHelper.PENDINGM_STATUS);
            subscriber.setChangeStatus(date);
        } else if (status == NewSubscriberStatus.INCREASEMSGSEQ) {
            // Example: sequence 4 with 10 points and 5 to add becomes sequence 5 with 15 points;
            // null points count as 0.
            Long seq = subscriber.getMessageCorrelative();
            subscriber.setMessageCorrelative(seq + 1);

            Long points = subscriber.getPoints();
            if (points == null) {
                points = 0L;
            }

            long pointsToAdd = subscriberInformation.getPointsToAdd();
            points += pointsToAdd;
            subscriber.setPoints(points);
        }
    }

    /**
     * Returns the updated clone, so the caller's subscriber object keeps its old values.
     */
    public Subscriber changeStatus(NewSubscriberInformation subscriberInformation) {

        Subscriber subscriber = subscriberInformation.getSubscriber();
        Validate.notNull(subscriber, "subscriber can't be null");

        Subscription subscription = subscriberInformation.getSubscription();
        DataProviderFactory factory;
        // A missing subscription is fetched by the subscriber's subscription id; only deactivation
        // uses it, but it must be non-null for every status.
        if (subscription == null) {
            factory = new DataProviderFactory();
            SubscriptionProvider subscriptionProvider = (SubscriptionProvider) factory.make(PROVIDERS_MODULE, Subscription.class);
            subscription = subscriptionProvider.getById(subscriber.getSubscriptionId());
        }
        Validate.notNull(subscription, "subscription can't be null");

        NewSubscriberStatus status = subscriberInformation.getStatus();

        Subscriber clone = null;
        // BeanUtils copies the bean properties to a new instance, and any failure is wrapped in
        // CoreSubscriptionBusinessException.
        try {
            clone = (Subscriber) BeanUtils.cloneBean(subscriber);
        } catch (Exception e) {
            throw new CoreSubscriptionBusinessException("can't clone subscriber bean", e);
        }
        changeStatus(clone, status, subscriberInformation);

        // The factory is created here because above it is only assigned when the subscription had
        // to be fetched.
        factory = new DataProviderFactory();
        SubscriberProvider subscriberProvider = (SubscriberProvider) factory.make(PROVIDERS_MODULE, Subscriber.class);
        subscriberProvider.update(clone);

        Date date = new Date();
        // Deactivation cascades: for each child subscription, this MSISDN's subscriber, if one
        // exists, is set inactive with the same timestamp and updated; children without a
        // subscriber are skipped.
        if (status == NewSubscriberStatus.DEACTIVATE) {
            SubscriptionProvider subscriptionProvider = (SubscriptionProvider) factory.make(PROVIDERS_MODULE, Subscription.class);

            Iterator<Subscription> subscriptionChildren = subscriptionProvider.getChildrenByParentId(subscription.getSubscriptionId());

            while (subscriptionChildren.hasNext()) {
                Subscription subscriptionChild = subscriptionChildren.next();

                Subscriber subscriberChild = subscriberProvider.getByMsisdnAndSubscriptionId(subscriber.getMsisdn(), subscriptionChild.getSubscriptionId());

                if (subscriberChild != null) {
                    subscriberChild.setStatus((byte) MoSubscriptionHelper.INACTIVE_STATUS);
                    subscriberChild.setChangeStatus(date);
                    subscriberProvider.update(subscriberChild);
                }
            }
        }

        return clone;
    }

}
