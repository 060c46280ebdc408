/*
 * Checks message discovery, joining and wildcard replacement on loaded messages. M1 prefers a
 * custom message scheduled today, then the regular messages of the correlative, then trivia for a
 * subscriber in trivia, then a default. M2 picks misc messages by flag. MessageConcatenator joins
 * texts up to a maximum size, and WildcardReplacer fills placeholders from the subscriber and the
 * last charge, evaluating OGNL first.
 */
package biz.garrinor.subscription;

import static org.junit.Assert.assertEquals;

import biz.garrinor.billing.entity.BillingResponse;
import biz.garrinor.businessbase.processtoken.DefaultBillingProcessToken;
import biz.garrinor.codsus.entity.CustomMessage;
import biz.garrinor.provider.imp.MemoryStore;
import biz.garrinor.subscription.business.handlers.CreateSubscriber;
import biz.garrinor.subscription.business.msgdiscovery.M1AlgorithmStrategy;
import biz.garrinor.subscription.business.msgdiscovery.M2AlgorithmStrategy;
import biz.garrinor.subscription.business.msgdiscovery.MessageConcatenator;
import biz.garrinor.subscription.business.msgdiscovery.WildcardReplacer;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;

/**
 * Finding a subscription's messages, joining them and replacing their wildcards.
 */
public class MessagesTest extends BackendTestCase {

    /**
     * Runs M1 with no parameter on a fresh FUTBOL MO for the given sender, so each call reads the
     * subscriber's current state.
     */
    private static Collection<String> m1(long origin) {
        return new M1AlgorithmStrategy().discover(loaded(origin, "FUTBOL"), null);
    }

    @Test
    public void m1TakesTodaysCustomMessageFirstWithItsTriviaTextForSubscribersInTrivia() {
        CustomMessage custom = new CustomMessage();
        custom.setSubscriptionId(100);
        custom.setScheduledDate(new Date());
        custom.setMessage("Custom");
        custom.setTriviaMessage("Custom trivia");
        // The custom message lives only for this test, because loadData reloads the store before
        // the next one.
        MemoryStore.add(custom);

        assertEquals(Arrays.asList("Custom"), m1(ACTIVE));
        assertEquals(Arrays.asList("Custom trivia"), m1(PENDINGM_IN_TRIVIA));
    }

    @Test
    public void m1ThenTakesTheRegularMessagesOfTheCorrelativeThenTriviaThenDefault() {
        // The active sender gets its correlative's regular messages joined into one, the sender in
        // trivia gets the trivia text, and the pending sender gets the default.
        assertEquals(Arrays.asList("First 7 Second"), m1(ACTIVE));
        assertEquals(Arrays.asList("Trivia one"), m1(PENDINGM_IN_TRIVIA));
        assertEquals(Arrays.asList("Default"), m1(PENDING));
    }

    @Test
    public void m2TakesTheMiscMessagesOfTheFlag() {
        assertEquals(Arrays.asList("Misc B"), new M2AlgorithmStrategy().discover(loaded(ACTIVE, "FUTBOL"), "B"));
    }

    @Test
    public void concatenationSplitsAtTheMaximumSizeAllowed() {
        String hundred = StringUtils.repeat("a", 100);
        // Joining the two hundreds with a space would give 201 characters, which is over the
        // maximum, so the first goes alone. The empty text adds nothing, and 100 + 1 + 3 = 104
        // characters fit in one message.
        List<String> messages = Arrays.asList(hundred, "", hundred, "end");

        assertEquals(Arrays.asList(hundred, hundred + " end"), new MessageConcatenator().concat(messages, loaded(ACTIVE, "FUTBOL")));
    }

    @Test
    public void aTextLongerThanTheMaximumSizeGoesAlone() {
        // A text of 161 characters is over the maximum, so it is passed whole, not cut, and "end"
        // is not appended to it.
        String longer = StringUtils.repeat("a", 161);
        List<String> messages = Arrays.asList(longer, "end");

        assertEquals(Arrays.asList(longer, "end"), new MessageConcatenator().concat(messages, loaded(ACTIVE, "FUTBOL")));
    }

    @Test
    public void wildcardsTakeThePointsTheNumberWithoutAreaCodeAndTheLastCharge() {
        Map<String, Object> message = loaded(ACTIVE, "FUTBOL");
        BillingResponse response = new BillingResponse();
        response.setAmount(3.0);
        message.put(DefaultBillingProcessToken.LAST_CHARGE_KEY, response);
        // {puntos} gives the subscriber's 7 points, {cel9} gives 91100000002 from Origin
        // 5491100000002, and both coupon wildcards give the last charge's amount, 3.0 shown as 3.
        List<String> texts = Arrays.asList("{puntos} points, {cel9}, coupon {p_cpn}, billed {b_cpn}");

        assertEquals(Arrays.asList("7 points, 91100000002, coupon 3, billed 3"), new WildcardReplacer().replace(texts, message));
    }

    @Test
    public void anOgnlMessageIsEvaluatedBeforeItsWildcards() {
        // The "*OGNL:" prefix marks an expression evaluated over the message, with #utils and
        // #subscriber bound. Its result then goes through the wildcards, so the new subscriber
        // gets its 10 points, while the older ACTIVE subscriber gets "Old".
        List<String> texts = Arrays.asList("*OGNL:#utils.isTodayLocally(#subscriber) ? 'Welcome to ' + Keyword + ', {puntos} points' : 'Old'");
        Map<String, Object> message = loaded(NEW, "FUTBOL");
        new CreateSubscriber().execute(params(message));

        assertEquals(Arrays.asList("Welcome to FUTBOL, 10 points"), new WildcardReplacer().replace(texts, message));
        assertEquals(Arrays.asList("Old"), new WildcardReplacer().replace(texts, loaded(ACTIVE, "FUTBOL")));
    }
}
