/*
 * Checks the BlacklistStatus that the blackliststatus loader puts on a message and the replies
 * that the blacklist state machine accepts. It also checks that three runs of DeleteFromBlacklist
 * for a number blacklisted by subscription remove its subscription row and leave its general
 * blacklist entry at level "3".
 */
package biz.garrinor.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import biz.garrinor.codsus.entity.GeneralBlacklist;
import biz.garrinor.codsus.entity.SubscriptionBlacklist;
import biz.garrinor.provider.imp.MemoryStore;
import biz.garrinor.subscription.business.handlers.DeleteFromBlacklist;
import biz.garrinor.subscription.commons.Utilities;

import java.util.Map;

import org.junit.Test;

/**
 * The blacklist status of a sender, and the state machine that takes it out of the blacklist.
 */
public class BlacklistTest extends BackendTestCase {

    /**
     * kwbased runs first so that the subscription is known, and blackliststatus then rates this
     * sender for that subscription.
     */
    private static String status(long origin, String keyword) {
        return (String) load(mo(origin, keyword), "kwbased,blackliststatus").get("BlacklistStatus");
    }

    @Test
    public void aSenderIsBlacklistedOnlyForTheSubscriptionsOfItsRows() {
        assertEquals("BY_SUBSCRIPTION", status(BLACKLISTED_BY_SUBSCRIPTION, "FUTBOL"));
        assertEquals("NONE", status(BLACKLISTED_BY_SUBSCRIPTION, "HOROSCOPO"));
        assertEquals("NONE", status(ACTIVE, "FUTBOL"));
    }

    @Test
    public void theParentSubscriptionsStatusWinsOverTheChilds() {
        // The child keyword GOLES is expected to report the status held for its parent
        // subscription.
        assertEquals("BY_SUBSCRIPTION", status(BLACKLISTED_BY_SUBSCRIPTION, "GOLES"));
    }

    @Test
    public void aReplyKeywordThatIsNotAcceptedIsRefused() {
        // "NO" is not an accepted reply, so it never enters the state machine.
        assertFalse(Utilities.isBlacklistStateMachineAcceptedKeyword(mo(BLACKLISTED_TOTALLY, "NO")));
    }

    @Test
    public void aNumberBlacklistedBySubscriptionLosesItsRowAtTheLastState() {
        Map<String, Object> message = loaded(BLACKLISTED_BY_SUBSCRIPTION, "FUTBOL");
        // Each call moves the same message one state on, and the third call reaches the last
        // state, where the status becomes JUST_REMOVED.
        for (int state = 1; state <= 3; state++) {
            new DeleteFromBlacklist().execute(params(message));
        }

        assertEquals("JUST_REMOVED", message.get("BlacklistStatus"));
        assertNull(MemoryStore.first(SubscriptionBlacklist.class, found -> found.getId().getMsisdn() == BLACKLISTED_BY_SUBSCRIPTION));
        assertEquals("3", MemoryStore.first(GeneralBlacklist.class, found -> found.getMsisdn() == BLACKLISTED_BY_SUBSCRIPTION).getLevel());
    }
}
