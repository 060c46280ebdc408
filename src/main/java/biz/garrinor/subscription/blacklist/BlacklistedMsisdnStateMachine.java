/*
 * Keeps a per-msisdn step counter in an msisdn session row with code "BLACKLISTED", and stores the
 * first message seen as JSON in its extra info. current only reads: it returns state 0 with an
 * empty map when no session exists, otherwise the stored state and the parsed stored message. next
 * creates the session at state 1 when it is missing, or else increments the stored state. In both
 * cases it returns the originally stored message rather than the one passed in, except on
 * creation, when it returns the passed map. Both methods take the msisdn from "Origin".
 */
package biz.garrinor.subscription.blacklist;

import biz.garrinor.business.core.CoreBusinessException;
import biz.garrinor.codsus.entity.MsisdnSession;
import biz.garrinor.codsus.model.MsisdnSessionProvider;
import biz.garrinor.configuration.utils.PropertyUtils;
import biz.garrinor.provider.imp.DataProviderFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class BlacklistedMsisdnStateMachine implements BlacklistedStateMachine {

    private static final String MSISDNCODE_BLACKLISTED = "BLACKLISTED";
    private static final int INITIAL_STATE = 0;

    private long discoverMsisdn(Map<String, Object> message)
    {
        Object msisdnObj = message.get("Origin");
        Validate.notNull(msisdnObj, "Origin can't be null");

        return PropertyUtils.toLong(msisdnObj);
    }

    private int getNextStatus(int currentStatus)
    {
        // Increments by one on each call with no upper bound, so callers decide what each count
        // means.
        return currentStatus+1;
    }

    private Map<String, Object> toMap(String json)
    {
        try {
            JSONParser parser = new JSONParser();
            // A JSON object parses to a map. Any parse failure, or a ClassCastException for
            // non-object JSON, is wrapped in CoreBusinessException.
            return (Map<String, Object>) parser.parse(json);
        } catch (Exception e) {
            throw new CoreBusinessException("Can't parse json", e);
        }
    }

    private String toJson(Map<String, Object> message)
    {
        // Every value is stringified before serialising, so the types do not survive a round trip:
        // a Long origin of 5 is read back by toMap as the String "5". Null values are kept as JSON
        // null.
        Map<String, String> strMessage = new HashMap<>();

        //Firstly, we cast all the map to String
        for (Map.Entry<String, Object> entry : message.entrySet()) {
            Object objValue = entry.getValue();
            String value = null;
            if (objValue != null) {
                value = objValue.toString();
            }
            strMessage.put(entry.getKey(), value);
        }

        JSONObject jsonObject = new JSONObject(strMessage);
        return jsonObject.toJSONString();
    }


    @Override
    public BlacklistedState current(Map<String, Object> message)
    {
        DataProviderFactory factory = new DataProviderFactory();
        MsisdnSessionProvider provider = (MsisdnSessionProvider) factory.make("codsusProviders", "msisdnSessionProvider");

        long msisdn = discoverMsisdn(message);
        MsisdnSession session = provider.findByMsisdnAndCode(msisdn, MSISDNCODE_BLACKLISTED);
        if (session == null) {
            // The empty map satisfies BlacklistedState's non-null check; callers receive an
            // immutable map here.
            return new BlacklistedState(INITIAL_STATE, Collections.emptyMap());
        }

        String json = session.getExtrainfo();
        Map<String, Object> originalMessage = toMap(json);

        return new BlacklistedState(session.getStatus(), originalMessage);
    }

    @Override
    public BlacklistedState next(Map<String, Object> message)
    {

        DataProviderFactory factory = new DataProviderFactory();
        MsisdnSessionProvider provider = (MsisdnSessionProvider) factory.make("codsusProviders", "msisdnSessionProvider");


        long msisdn = discoverMsisdn(message);
        MsisdnSession session = provider.findByMsisdnAndCode(msisdn, MSISDNCODE_BLACKLISTED);

        // The passed message is returned only when the session is created; for an existing session
        // it is replaced by the stored one and is not persisted.
        Map<String, Object> originalMessage = message;

        if (session == null) {
            String jsonParams = toJson(message);


            session = new MsisdnSession();
            session.setMsisdn(msisdn);
            session.setCode(MSISDNCODE_BLACKLISTED);
            session.setExtrainfo(jsonParams);

            // A new session starts at state 1, since 0 is reserved for "no session" as reported by
            // current.
            int status = getNextStatus(INITIAL_STATE);
            session.setStatus(status);

            provider.create(session);
        } else {
            String json = session.getExtrainfo();
            originalMessage = toMap(json);


            int status = getNextStatus(session.getStatus());
            session.setStatus(status);
            provider.update(session);
        }


        return new BlacklistedState(session.getStatus(), originalMessage);
    }
}
