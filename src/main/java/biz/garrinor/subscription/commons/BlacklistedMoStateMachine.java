package biz.garrinor.subscription.commons;

import biz.garrinor.common.model.CachedPropertyProvider;
import biz.garrinor.configuration.utils.PropertyUtils;
import biz.garrinor.subscription.blacklist.BlacklistedMsisdnStateMachine;
import biz.garrinor.subscription.blacklist.BlacklistedState;
import biz.garrinor.subscription.blacklist.BlacklistedStateMachine;

import java.util.Map;

import org.apache.commons.lang.Validate;
import org.apache.xmlbeans.impl.common.Levenshtein;
import org.drools.core.util.StringUtils;

/**
 * 
 * This class can get the current message to be sent, and make the next step in the state machine
 */
public class BlacklistedMoStateMachine {

    /**
     * path to read properties file
     */
    private static final String PROPERTIES_PATH = "/blackedstatemachine/";
    /**
     * LastState key
     */
    private static final String LASTSTATE_KEY = "LastState";
    /**
     * default last status
     */
    private static final String DEFAULT_LASTSTATUS = "3";
    /**
     * state sms key
     */
    private static final String STATESMS_KEY = "StateSMS";
    /**
     * message text key
     */
    private static final String MESSAGETEXT_KEY = "SendMessage";
    /**
     * max difference between keywords to be accepted as valid
     */
    private static final double MAX_RATIO = 0.30;
    /**
     * accepted keywords tag
     */
    private static final String ACCEPTEDKEYWORDS_KEY = "AcceptedKeywords";
    /**
     * is accepted tag
     */
    private static final String ISACCEPTEDKW_KEY = "isAcceptedKw";
    /**
     * property provider
     */
    private static final CachedPropertyProvider PROPERTY_PROVIDER = new CachedPropertyProvider();

    /**
     * Inner method to put in messagePrincipal the original message and original keyword
     * @param message is the initial message
     * @param originalMessageInfo contains the original message and keyword
     */
    private void loadOriginalMessageAndKey(Map<String, Object> message, Map<String, Object> originalMessageInfo) {
        // A null info map leaves the message untouched. Empty values never overwrite what the
        // message already holds.
        if (originalMessageInfo == null) {
            return;
        }

        String originalMessage = (String) originalMessageInfo.get("Message");
        if (!StringUtils.isEmpty(originalMessage)) {
            message.put("Message", originalMessage);
        }

        String originalKeyword = (String) originalMessageInfo.get("Keyword");
        if (!StringUtils.isEmpty(originalKeyword)) {
            message.put("Keyword", originalKeyword);
        }
    }

    /**
     * check if both keywords are similar
     * 
     * @param string1 is one string
     * @param string2 represents a string
     * @return true if both keywords are similar or false otherwise
     */
    private boolean areSimilar(String string1, String string2) {
        int distance = Levenshtein.distance(string1, string2);
        // The edit distance is divided by the longer length. For example, "STOPP" against "STOP"
        // gives 1 / 5 = 0.2, which is below 0.30 and so accepted.
        double ratio = distance / (double) Math.max(string1.length(), string2.length());
        return (ratio < MAX_RATIO);
    }

    /**
     * check if the second argument has similar content with one string from the first array
     * 
     * @param strings is the list to search the string
     * @param string is one string to check in the array
     * @return true if the string is similar to any element in the strings array
     */
    private boolean areSimilar(String[] strings, String string) {
        for (String s : strings) {
            // Only the configured keyword is upper-cased here, so the caller must pass the other
            // string already upper-cased. Split values are not trimmed, so spaces around commas
            // count toward the distance.
            s = s.toUpperCase();
            if (areSimilar(s, string)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Create the path to read the properties file. With next format /blackedstatemachine/%smsc/destination 
     * where smsc is the name in lowercase of smsc and destination is the message destination
     * @param message is the map to get smsc and destination information
     * @return the path file name
     */
    private String createPath(Map<String, Object> message) {
        String destination = (String) message.get("Destination");
        String smsc = (String) message.get("Smsc");
        smsc = smsc.toLowerCase();
        // For example, Smsc "ABC" and Destination "1234" give "/blackedstatemachine/%abc/1234". A
        // null Smsc throws NullPointerException.
        return PROPERTIES_PATH + "%" + smsc + "/" + destination;
    }

    private boolean acceptedKeyword(Map<String, Object> message) {

        BlacklistedStateMachine machine = new BlacklistedMsisdnStateMachine();
        BlacklistedState currStateObj = machine.current(message);
        int currState = currStateObj.getState();

        // LastState is read from the common path and defaults to 3.
        String laststateStr = PROPERTY_PROVIDER.findProperty(PROPERTIES_PATH, LASTSTATE_KEY, DEFAULT_LASTSTATUS);
        int lastState = PropertyUtils.toInteger(laststateStr);

        // From the last state on, every keyword is rejected without reading any keyword property.
        if (currState >= lastState) {
            // last state reached, no keyword is accepted
            return false;
        }
        // For example, in state 1 this reads AcceptedKeywords1 from the per-smsc, per-destination
        // file.
        String csvKeywordsKey = ACCEPTEDKEYWORDS_KEY + currState;

        String path = createPath(message);

        // get the property from file
        String csvKeywords = PROPERTY_PROVIDER.findProperty(path, csvKeywordsKey, null);
        // A missing keyword list throws IllegalArgumentException instead of rejecting the keyword.
        Validate.notEmpty(csvKeywords, "Property " + csvKeywordsKey + " does not exists");

        String userKeyword = (String) message.get("Keyword");
        Validate.notEmpty(userKeyword, "User keyword can't be empty");

        String[] keywords = csvKeywords.split(",");
        userKeyword = userKeyword.toUpperCase();

        return areSimilar(keywords, userKeyword);
    }

    /**
     * Get the current state of the message, and read in the properties file the SEND MESSAGE text
     * 
     * @param message is the map of message
     */
    public void loadCurrentMessage(Map<String, Object> message) {
        BlacklistedStateMachine machine = new BlacklistedMsisdnStateMachine();
        BlacklistedState currentStateObj = machine.current(message);
        int currentState = currentStateObj.getState();

        //Try to get if the properties exists
        String statekey = STATESMS_KEY + currentState;

        // StateSMS texts come from the common path, not from the per-smsc path that createPath
        // builds.
        String sms = PROPERTY_PROVIDER.findProperty(PROPERTIES_PATH, statekey, null);

        Validate.notEmpty(sms, "Property " + statekey + " does not exists");

        //Put the sms in SendMessage key
        message.put(MESSAGETEXT_KEY, sms);
    }

    /**
    * Get the current status of the message, and read in the original message and keyword
    * 
    * @param message is the map of message
    */
    public void loadCurrentStatus(Map<String, Object> message) {
        String laststateStr = PROPERTY_PROVIDER.findProperty(PROPERTIES_PATH, LASTSTATE_KEY, DEFAULT_LASTSTATUS);
        int lastState = PropertyUtils.toInteger(laststateStr);

        BlacklistedStateMachine machine = new BlacklistedMsisdnStateMachine();
        BlacklistedState currentStateObj = machine.current(message);
        int currentState = currentStateObj.getState();

        // The original message and keyword are restored only for states 1 through lastState
        // inclusive.
        if (currentState > 0 && currentState <= lastState) {
            Map<String, Object> originalMessage = currentStateObj.getOriginalMessage();
            loadOriginalMessageAndKey(message, originalMessage);
        }

    }

    /**
     * If the next state of the state machine reaches the last one, it calls the blacklistmanager to remove the msisdn
     * @param message is the map of information of the message
     */
    public void executeLastState(Map<String, Object> message) {
        BlacklistedMoManager blacklistManager = new BlacklistedMoManager();

        BlacklistedStateMachine machine = new BlacklistedMsisdnStateMachine();
        BlacklistedState nextStateObj = machine.next(message);

        String laststateStr = PROPERTY_PROVIDER.findProperty(PROPERTIES_PATH, LASTSTATE_KEY, DEFAULT_LASTSTATUS);
        int lastState = PropertyUtils.toInteger(laststateStr);

        int nextState = nextStateObj.getState();
        // When the next state reaches or passes the last one, the original Message and Keyword go
        // back into the map before the MSISDN is removed. No StateSMS text is loaded in that case.
        if (nextState >= lastState) {
            Map<String, Object> originalMessage = nextStateObj.getOriginalMessage();
            loadOriginalMessageAndKey(message, originalMessage);
            blacklistManager.remove(message);
        } else {
            //Try to get if the properties exists
            String statekey = STATESMS_KEY + nextState;

            String sms = PROPERTY_PROVIDER.findProperty(PROPERTIES_PATH, statekey, null);

            Validate.notEmpty(sms, "Property " + statekey + " does not exists");

            //Put the sms in SendMessage key
            message.put(MESSAGETEXT_KEY, sms);
        }
    }

    /**
     * Checks if the keyword sent by the user is accepted
     * 
     * @param message the message map
     * @return true if accepted or false otherwise
     */
    public boolean isAcceptedKeyword(Map<String, Object> message) {
        // The result is cached in the map under isAcceptedKw. Later calls reuse it even if the
        // state changes. If acceptedKeyword throws, nothing is cached.
        Boolean verify = (Boolean) message.get(ISACCEPTEDKW_KEY);
        if (verify == null) {
            verify = acceptedKeyword(message);
            message.put(ISACCEPTEDKW_KEY, verify);
        }

        return verify;
    }

}
