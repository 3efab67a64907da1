// Stand-in for the maker's changed aSmack: a group chat / group command stanza,
// <message type groupid groupname><body/><command/><members/></message>.
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

public class GroupMessage extends Packet {
    private String groupid, groupname, body, command, chatType, members;

    public String getId() { return getPacketID(); }
    public void setId(String id) { setPacketID(id); }
    public String getGroupid() { return groupid; }
    public void setGroupid(String groupid) { this.groupid = groupid; }
    public String getGroupname() { return groupname; }
    public void setGroupname(String groupname) { this.groupname = groupname; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public String getCommand() { return command; }
    public void setCommand(String command) { this.command = command; }
    public String getChatType() { return chatType; }
    public void setChatType(String chatType) { this.chatType = chatType; }
    public String getMembers() { return members; }
    public void setMembers(String members) { this.members = members; }
    /** 消息类型（chat / groupchat / error） */
    public String getType() { return chatType; }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder("<message");
        attr(buf, "id", getPacketID());
        attr(buf, "to", getTo());
        attr(buf, "from", getFrom());
        attr(buf, "type", chatType);
        attr(buf, "groupid", groupid);
        attr(buf, "groupname", groupname);
        buf.append('>');
        elem(buf, "body", body);
        elem(buf, "command", command);
        elem(buf, "members", members);
        return buf.append("</message>").toString();
    }

    static void attr(StringBuilder buf, String name, String value) {
        if (value != null) {
            buf.append(' ').append(name).append("=\"").append(StringUtils.escapeForXML(value)).append('"');
        }
    }

    static void elem(StringBuilder buf, String name, String value) {
        if (value != null) {
            buf.append('<').append(name).append('>').append(StringUtils.escapeForXML(value)).append("</").append(name).append('>');
        }
    }
}
