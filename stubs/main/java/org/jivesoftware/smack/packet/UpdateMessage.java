// Stand-in for the maker's changed aSmack: an update push, <message type><body/><command/><userid/></message>.
package org.jivesoftware.smack.packet;

public class UpdateMessage extends Packet {
    private String body, command, chatType, userid;

    public void setId(String id) { setPacketID(id); }
    public void setBody(String body) { this.body = body; }
    public String getCommand() { return command; }
    public void setCommand(String command) { this.command = command; }
    public void setChatType(String chatType) { this.chatType = chatType; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getType() { return chatType; }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder("<message");
        GroupMessage.attr(buf, "id", getPacketID());
        GroupMessage.attr(buf, "to", getTo());
        GroupMessage.attr(buf, "from", getFrom());
        GroupMessage.attr(buf, "type", chatType);
        buf.append('>');
        GroupMessage.elem(buf, "body", body);
        GroupMessage.elem(buf, "command", command);
        GroupMessage.elem(buf, "userid", userid);
        return buf.append("</message>").toString();
    }
}
