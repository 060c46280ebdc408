package biz.garrinor.subscription.commons;

import biz.garrinor.subscription.blacklist.BlacklistRemover;
import biz.garrinor.subscription.blacklist.BlacklistStatus;

import java.util.Map;

/**
 * This class is a facility to remove an MSISDN from the blacklist and to check the blacklist status of a message.
 */
public class BlacklistedMoManager {

    private static final String BLACKLISTSTATUS_KEY = "BlacklistStatus";

    public void remove(Map<String, Object> message) {
        BlacklistRemover remover = new BlacklistRemover();
        remover.remove(message);

        // The status is written only after remove returns, so a failing removal leaves the
        // previous status in the map.
        message.put(BLACKLISTSTATUS_KEY, BlacklistStatus.JUST_REMOVED.name());
    }

    public boolean isInList(Map<String, Object> message) {
        String status = (String) message.get(BLACKLISTSTATUS_KEY);

        // A missing status counts as listed. Only the exact NONE name returns false.
        return (!BlacklistStatus.NONE.name().equals(status));
    }

}
