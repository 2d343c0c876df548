/*
 * Holds a conversation summary with every participant and the id of whoever sent the last message.
 * getUserId and getName resolve that id against the participant list through getLastMessageSender,
 * so both must be filled first; otherwise they fall back to "-1" and "".
 */
package code.model;

import java.util.ArrayList;
import java.util.List;

public class FbMessageFull {
    private String messageText, messageTime, lastMessageSenderId;
    private List<FbUser> interlocutorsUserData = new ArrayList<>();

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public String getUserId() {
        if (getLastMessageSender() != null)
            return getLastMessageSender().getUserId();
        return "-1";
    }

    public String getName() {
        if (getLastMessageSender() != null)
            return getLastMessageSender().getName();
        return "";
    }

    public List<FbUser> getInterlocutorsUserData() {
        return interlocutorsUserData;
    }

    /**
     * Appends to the existing list instead of replacing it, so calling this twice keeps both
     * batches; the passed list itself is not kept.
     */
    public void setInterlocutorsUserData(List<FbUser> interlocutorsUserData) {
        this.interlocutorsUserData.addAll(interlocutorsUserData);
    }

    public void addInterlocutorsUserData(FbUser interlocutorsUserData) {
        this.interlocutorsUserData.add(interlocutorsUserData);
    }

    public String getLastMessageSenderId() {
        return lastMessageSenderId;
    }

    public void setLastMessageSenderId(String lastMessageSenderId) {
        this.lastMessageSenderId = lastMessageSenderId;
    }

    /**
     * Linear scan returning the first participant whose id equals lastMessageSenderId; with no
     * match or no sender id set, the result is null.
     */
    public FbUser getLastMessageSender() {
        for (FbUser i : getInterlocutorsUserData())
            if (i.getUserId().equals(getLastMessageSenderId()))
                return i;
        return null;
    }
}
