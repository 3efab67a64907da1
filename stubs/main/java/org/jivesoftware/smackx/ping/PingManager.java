// Stand-in for aSmack's org.jivesoftware.smackx.ping.PingManager (XEP-0199 ping), which smack 3.2.1 lacks.
package org.jivesoftware.smackx.ping;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

import java.util.Map;
import java.util.WeakHashMap;

public class PingManager {
    private static final Map<Connection, PingManager> INSTANCES = new WeakHashMap<Connection, PingManager>();
    private final Connection connection;

    /**
     * Unlike the library's PingManager, this one neither answers pings from the server nor pings
     * on a schedule; it pings only when pingMyServer is called.
     */
    private PingManager(Connection connection) {
        this.connection = connection;
    }

    public static synchronized PingManager getInstanceFor(Connection connection) {
        PingManager pm = INSTANCES.get(connection);
        if (pm == null) {
            pm = new PingManager(connection);
            INSTANCES.put(connection, pm);
        }
        return pm;
    }

    /** true when the server answers the ping within timeout ms */
    public boolean pingMyServer(long timeout) {
        IQ ping = new IQ() {
            @Override
            public String getChildElementXML() {
                return "<ping xmlns='urn:xmpp:ping'/>";
            }
        };
        ping.setTo(connection.getServiceName());
        PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(ping.getPacketID()));
        try {
            connection.sendPacket(ping);
            Packet reply = collector.nextResult(timeout);
            return reply instanceof IQ && ((IQ) reply).getType() == IQ.Type.RESULT;
        } finally {
            collector.cancel();
        }
    }
}
