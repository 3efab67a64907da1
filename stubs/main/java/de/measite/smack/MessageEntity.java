// Stand-in for the maker's changed aSmack: de.measite.smack.MessageEntity, the fields of one <message> stanza.
package de.measite.smack;

public class MessageEntity {
    private String id, to, from, chatType, groupid, groupname, command, members, body, userid;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getChatType() { return chatType; }
    public void setChatType(String chatType) { this.chatType = chatType; }
    public String getGroupid() { return groupid; }
    public void setGroupid(String groupid) { this.groupid = groupid; }
    public String getGroupname() { return groupname; }
    public void setGroupname(String groupname) { this.groupname = groupname; }
    public String getCommand() { return command; }
    public void setCommand(String command) { this.command = command; }
    public String getMembers() { return members; }
    public void setMembers(String members) { this.members = members; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
}
