package biz.garrinor.subscription.blacklist;

import java.util.Map;

/**
 * current only reads the state, while next advances it by one step, so two next calls move two
 * steps.
 */
public interface BlacklistedStateMachine {
    /**
     * Return current state of a given msisdn. If the msisdn has no blacklist session it returns the initial state.
     * @param message  message get from the system.
     * @return the current state of the msisdn.
     */
    BlacklistedState current(Map<String, Object> message);

    /**
     * Return the next state. if the msisdn is new it will get the first blacklisted state, if the msisdn was already blacklisted then it gets the next one.
     */
    BlacklistedState next(Map<String, Object> message);
}
