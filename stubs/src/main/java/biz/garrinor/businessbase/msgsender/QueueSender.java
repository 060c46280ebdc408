package biz.garrinor.businessbase.msgsender;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the queue to the SMS sending process, a server that can't be had here. It keeps each text it is
 * given, with its information and the profile of the sender, in QUEUED, and prints it.
 */
public class QueueSender implements MsgSender {

    /**
     * The texts queued so far, oldest first.
     */
    public static final List<Queued> QUEUED = Collections.synchronizedList(new ArrayList<Queued>());

    private final String profile;

    public QueueSender(String profile) {
        this.profile = profile;
    }

    @Override
    public void send(Map<String, Object> info, Collection<String> texts) {
        for (String text : texts) {
            Queued queued = new Queued(profile, new HashMap<String, Object>(info), text);
            QUEUED.add(queued);
            System.out.println("QUEUED to " + profile + ": " + text + " " + queued.info);
        }
    }

    /**
     * One text in the queue.
     */
    public static class Queued {

        public final String profile;

        public final Map<String, Object> info;

        public final String text;

        Queued(String profile, Map<String, Object> info, String text) {
            this.profile = profile;
            this.info = info;
            this.text = text;
        }
    }
}
