package biz.garrinor.business.imp.drools;

import biz.garrinor.configuration.utils.PropertyUtils;
import biz.garrinor.subscription.commons.Utilities;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Stand-in for the maker's process engine, which is not rebuilt: it does the engine's part for incoming SMSs and
 * no more. Its arguments are the message's fields as Key=value, then the steps in order: each is a handler of
 * biz.garrinor.subscription.business.handlers by its simple name, followed by its own Key=value parameters, or
 * ?name, a condition of biz.garrinor.subscription.commons.Utilities. It prints the message after each step. A step
 * MO, followed by the fields of the next incoming SMS, starts a new message over the same store; a step send, with
 * Msisdn, SubscriptionId and Message, calls Utilities.send as the process's scripts do.
 */
public final class WorkItemRunner {

    private static final String HANDLERS_PACKAGE = "biz.garrinor.subscription.business.handlers.";

    private static final String ENTITY_PACKAGE = "biz.garrinor.codsus.entity.";

    private WorkItemRunner() {
    }

    public static void main(String[] args) throws Exception {
        Map<String, Object> message = new HashMap<>();
        int next = readPairs(args, 0, message);
        print("message", message);

        while (next < args.length) {
            String step = args[next];
            Map<String, Object> params = new HashMap<>();
            next = readPairs(args, next + 1, params);

            if ("MO".equals(step)) {
                message = params;
            } else if ("send".equals(step)) {
                Utilities.send(PropertyUtils.toLong(params.get("Msisdn")),
                        PropertyUtils.toLong(params.get("SubscriptionId")), (String) params.get("Message"));
            } else if (step.startsWith("?")) {
                Object result = Utilities.class.getMethod(step.substring(1), Object.class).invoke(null, message);
                System.out.println(step + " = " + result);
            } else {
                params.put("newObject", message);
                AbstractWorkItemHandler handler = (AbstractWorkItemHandler) Class.forName(HANDLERS_PACKAGE + step)
                        .getDeclaredConstructor().newInstance();
                handler.execute(params);
            }
            print("MO".equals(step) ? "message" : "after " + step, message);
        }
    }

    private static int readPairs(String[] args, int from, Map<String, Object> pairs) {
        int next = from;
        while (next < args.length && args[next].contains("=")) {
            String[] pair = args[next].split("=", 2);
            pairs.put(pair[0], pair[1]);
            next++;
        }
        return next;
    }

    private static void print(String title, Map<String, Object> message) {
        System.out.println(title + ":");
        for (Map.Entry<String, Object> entry : new TreeMap<>(message).entrySet()) {
            Object value = entry.getValue();
            if (value != null && value.getClass().getName().startsWith(ENTITY_PACKAGE)) {
                value = ToStringBuilder.reflectionToString(value, ToStringStyle.SHORT_PREFIX_STYLE);
            }
            System.out.println("    " + entry.getKey() + " = " + value);
        }
    }
}
