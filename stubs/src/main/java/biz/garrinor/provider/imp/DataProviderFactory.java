package biz.garrinor.provider.imp;

import biz.garrinor.codsus.entity.Country;
import biz.garrinor.codsus.entity.CustomMessage;
import biz.garrinor.codsus.entity.DefaultMessage;
import biz.garrinor.codsus.entity.GeneralBlacklist;
import biz.garrinor.codsus.entity.GenericShortcode;
import biz.garrinor.codsus.entity.GenericShortcodeBySubs;
import biz.garrinor.codsus.entity.Message;
import biz.garrinor.codsus.entity.MiscMessage;
import biz.garrinor.codsus.entity.MsisdnSession;
import biz.garrinor.codsus.entity.Operator;
import biz.garrinor.codsus.entity.Route;
import biz.garrinor.codsus.entity.ShortcodeBySubs;
import biz.garrinor.codsus.entity.Subscriber;
import biz.garrinor.codsus.entity.Subscription;
import biz.garrinor.codsus.entity.SubscriptionBlacklist;
import biz.garrinor.codsus.entity.SubscriptionKeyword;
import biz.garrinor.codsus.entity.TriviaMessage;
import biz.garrinor.codsus.model.CountryProvider;
import biz.garrinor.codsus.model.CustomMessageProvider;
import biz.garrinor.codsus.model.DefaultMessageProvider;
import biz.garrinor.codsus.model.GeneralBlacklistProvider;
import biz.garrinor.codsus.model.GenericShortcodeBySubsProvider;
import biz.garrinor.codsus.model.GenericShortcodeProvider;
import biz.garrinor.codsus.model.MessageProvider;
import biz.garrinor.codsus.model.MiscMessageProvider;
import biz.garrinor.codsus.model.MsisdnSessionProvider;
import biz.garrinor.codsus.model.OperatorProvider;
import biz.garrinor.codsus.model.RouteProvider;
import biz.garrinor.codsus.model.ShortcodeBySubsType;
import biz.garrinor.codsus.model.SubscriberProvider;
import biz.garrinor.codsus.model.SubscriptionBlacklistProvider;
import biz.garrinor.codsus.model.SubscriptionKeywordProvider;
import biz.garrinor.codsus.model.SubscriptionProvider;
import biz.garrinor.codsus.model.TriviaMessageProvider;

import java.util.Date;
import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang.time.DateUtils;

/**
 * Stand-in for the data provider factory of the maker's framework: it makes the providers of the module
 * codsusProviders, by name or by entity class, over the tables of the MemoryStore.
 */
public class DataProviderFactory {

    private static final String PROVIDERS_MODULE = "codsusProviders";

    private static <T extends Message> Iterator<T> findByOrder(Class<T> table, long subscriptionId, Long order) {
        return MemoryStore.select(table, found -> found.getSubscriptionId() == subscriptionId && Objects.equals(found.getOrder(), order));
    }

    public Object make(String module, Class entity) {
        return make(module, StringUtils.uncapitalize(entity.getSimpleName()) + "Provider");
    }

    public Object make(String module, String name) {
        Validate.isTrue(PROVIDERS_MODULE.equals(module), "unknown providers module " + module);
        switch (name) {
        case "routeProvider":
            return (RouteProvider) smsc -> MemoryStore.first(Route.class, route -> route.getSmsc().equals(smsc));
        case "countryProvider":
            return (CountryProvider) id -> MemoryStore.first(Country.class, country -> country.getCountryId() == id);
        case "operatorProvider":
            return (OperatorProvider) id -> MemoryStore.first(Operator.class, operator -> operator.getOperatorId() == id);
        case "shortcodeProvider":
            return new GenericShortcodeProvider() {
                public GenericShortcode findIncomingFreeByShortcode(String shortcode, long operatorId, long countryId) {
                    return MemoryStore.first(GenericShortcode.class, found -> found.getShortcode().equals(shortcode)
                            && found.getOperatorId() == operatorId && found.getCountryId() == countryId);
                }

                public GenericShortcode findById(long shortcodeId) {
                    return MemoryStore.first(GenericShortcode.class, found -> found.getShortcodeId() == shortcodeId);
                }
            };
        case "shortcodeBySubsProvider":
            return new GenericShortcodeBySubsProvider() {
                public Iterator<GenericShortcodeBySubs> findByShortcodeIdRouteIdAndType(long shortcodeId, long routeId, ShortcodeBySubsType type) {
                    return MemoryStore.select(GenericShortcodeBySubs.class, found -> found.getShortcodeId() == shortcodeId
                            && found.getRouteId() == routeId && type.name().equals(found.getType()));
                }

                public Iterator<ShortcodeBySubs> findBySubscriptionIdAndType(long subscriptionId, ShortcodeBySubsType type) {
                    return MemoryStore.select(GenericShortcodeBySubs.class, (ShortcodeBySubs found) -> found.getSubscriptionId() == subscriptionId
                            && type.name().equals(found.getType()));
                }
            };
        case "subscriptionProvider":
            return new SubscriptionProvider() {
                public Subscription getById(long subscriptionId) {
                    return MemoryStore.first(Subscription.class, found -> found.getSubscriptionId() == subscriptionId);
                }

                public Iterator<Subscription> getChildrenByParentId(long parentSubscriptionId) {
                    return MemoryStore.select(Subscription.class, found -> Objects.equals(found.getParentSubscriptionId(), parentSubscriptionId));
                }
            };
        case "subscriptionKeywordProvider":
            return (SubscriptionKeywordProvider) (subscriptionId, keyword) -> {
                Pattern like = Pattern.compile(Pattern.quote(keyword).replace("%", "\\E.*\\Q"));
                return MemoryStore.select(SubscriptionKeyword.class, found -> found.getSubscriptionId() == subscriptionId
                        && like.matcher(found.getKeyword()).matches());
            };
        case "subscriberProvider":
            return new SubscriberProvider() {
                public Subscriber getByMsisdnAndSubscriptionId(long msisdn, long subscriptionId) {
                    return MemoryStore.first(Subscriber.class, found -> found.getMsisdn() == msisdn && found.getSubscriptionId() == subscriptionId);
                }

                public void create(Subscriber subscriber) {
                    MemoryStore.add(subscriber);
                }

                public void update(Subscriber subscriber) {
                    MemoryStore.update(subscriber);
                }
            };
        case "customMessageProvider":
            return (CustomMessageProvider) (Date day, long subscriptionId) -> MemoryStore.select(CustomMessage.class,
                    found -> found.getSubscriptionId() == subscriptionId && DateUtils.isSameDay(found.getScheduledDate(), day));
        case "messageProvider":
            return (MessageProvider) (subscriptionId, order) -> findByOrder(Message.class, subscriptionId, order);
        case "triviaMessageProvider":
            return (TriviaMessageProvider) (subscriptionId, order) -> findByOrder(TriviaMessage.class, subscriptionId, order);
        case "defaultMessageProvider":
            return (DefaultMessageProvider) subscriptionId -> MemoryStore.select(DefaultMessage.class,
                    found -> found.getSubscriptionId() == subscriptionId);
        case "miscMessageProvider":
            return (MiscMessageProvider) (subscriptionId, flag) -> MemoryStore.select(MiscMessage.class,
                    found -> found.getSubscriptionId() == subscriptionId && Objects.equals(found.getFlag(), flag));
        case "generalBlacklistProvider":
            return new GeneralBlacklistProvider() {
                public GeneralBlacklist findActiveByMsisdn(long msisdn) {
                    return MemoryStore.first(GeneralBlacklist.class, found -> found.getMsisdn() == msisdn);
                }

                public void update(GeneralBlacklist generalBlacklist) {
                    MemoryStore.update(generalBlacklist);
                }
            };
        case "subscriptionBlacklistProvider":
            return new SubscriptionBlacklistProvider() {
                public SubscriptionBlacklist findByMsisdnAndSubscriptionId(long msisdn, long subscriptionId) {
                    return MemoryStore.first(SubscriptionBlacklist.class, found -> found.getId().getMsisdn() == msisdn
                            && found.getId().getSubscriptionId() == subscriptionId);
                }

                public void add(SubscriptionBlacklist subscriptionBlacklist) {
                    MemoryStore.add(subscriptionBlacklist);
                }

                public void remove(SubscriptionBlacklist subscriptionBlacklist) {
                    MemoryStore.remove(subscriptionBlacklist);
                }
            };
        case "msisdnSessionProvider":
            return new MsisdnSessionProvider() {
                public MsisdnSession findByMsisdnAndCode(long msisdn, String code) {
                    return MemoryStore.first(MsisdnSession.class, found -> found.getMsisdn() == msisdn && found.getCode().equals(code));
                }

                public void create(MsisdnSession session) {
                    MemoryStore.add(session);
                }

                public void update(MsisdnSession session) {
                    MemoryStore.update(session);
                }
            };
        default:
            throw new IllegalArgumentException("unknown provider " + name + " in module " + module);
        }
    }
}
