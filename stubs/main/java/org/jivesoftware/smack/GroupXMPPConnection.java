// Stand-in for the maker's changed aSmack PacketReader: every incoming <message> stanza is read with the
// app's MessagePullXMLParser, so a stanza with a groupid attribute arrives as GroupMessage, one with a
// <command> as UpdateMessage, any other as Message. On smack 3.2.1 the connection's reader is wrapped:
// message stanzas are taken out of the stream here, everything else goes on to smack's own PacketReader.
package org.jivesoftware.smack;

import de.measite.smack.MessageEntity;

import org.jivesoftware.smack.packet.MessagePullXMLParser;
import org.jivesoftware.smack.packet.Packet;
import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class GroupXMPPConnection extends XMPPConnection {
    private final ExecutorService listenerExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Message Listener Processor");
            t.setDaemon(true);
            return t;
        }
    });

    public GroupXMPPConnection(ConnectionConfiguration config) {
        super(config);
    }

    @Override
    protected void initDebugger() {
        super.initDebugger();
        reader = new MessageStanzaReader(reader);
    }

    /** 把一个 message 节解析成包，交给接收监听器 */
    void processMessage(String stanza) {
        try {
            XmlPullParser parser = new MXParser();
            parser.setInput(new StringReader(stanza));
            parser.next();
            MessageEntity entity = MessagePullXMLParser.parser(parser);
            if (entity == null) {
                return;
            }
            final Packet packet = entity.getGroupid() != null ? MessagePullXMLParser.parserToGroupMessage(entity)
                    : entity.getCommand() != null ? MessagePullXMLParser.parserToUpdateMessage(entity)
                    : MessagePullXMLParser.parserToMessage(entity);
            // Messages taken out here reach only the packet listeners, on this connection's own
            // thread. Smack's PacketReader would also hand every packet to the packet collectors,
            // so no collector ever sees a message here. Smack's listener thread and this one also
            // run apart, so a message can reach listeners out of order with the packets Smack
            // still reads.
            listenerExecutor.execute(new Runnable() {
                public void run() {
                    for (ListenerWrapper wrapper : recvListeners.values()) {
                        try {
                            wrapper.notifyListener(packet);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Passes the stream through, except top-level <message> stanzas, which go to processMessage. */
    private class MessageStanzaReader extends Reader {
        private final Reader in;
        private final char[] buf = new char[4096];
        private final StringBuilder out = new StringBuilder();
        private final StringBuilder tag = new StringBuilder();
        private final StringBuilder stanza = new StringBuilder();
        private boolean inTag, capture;
        private char quote;
        private int depth;

        MessageStanzaReader(Reader in) {
            this.in = in;
        }

        @Override
        public int read(char[] cbuf, int off, int len) throws IOException {
            while (out.length() == 0) {
                int n = in.read(buf);
                if (n < 0) {
                    return -1;
                }
                for (int i = 0; i < n; i++) {
                    scan(buf[i]);
                }
            }
            int k = Math.min(len, out.length());
            out.getChars(0, k, cbuf, off);
            out.delete(0, k);
            return k;
        }

        private void scan(char c) {
            if (!inTag) {
                if (c == '<') {
                    inTag = true;
                    tag.setLength(0);
                    tag.append(c);
                } else {
                    (capture ? stanza : out).append(c);
                }
                return;
            }
            tag.append(c);
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == '>') {
                inTag = false;
                endTag(tag.toString());
            }
        }

        private void endTag(String t) {
            if (t.startsWith("<?") || t.startsWith("<!")) {
                (capture ? stanza : out).append(t);
            } else if (t.startsWith("</")) {
                depth--;
                (capture ? stanza : out).append(t);
                if (capture && depth == 1) {
                    capture = false;
                    processMessage(stanza.toString());
                }
            } else {
                String name = t.substring(1).split("[\\s/>]", 2)[0];
                boolean empty = t.endsWith("/>");
                if (name.equals("stream:stream")) {
                    depth = 1;
                    out.append(t);
                    return;
                }
                if (!capture && depth == 1 && name.equals("message")) {
                    capture = true;
                    stanza.setLength(0);
                }
                (capture ? stanza : out).append(t);
                if (!empty) {
                    depth++;
                } else if (capture && depth == 1) {
                    capture = false;
                    processMessage(stanza.toString());
                }
            }
        }

        @Override
        public void close() throws IOException {
            in.close();
        }
    }
}
