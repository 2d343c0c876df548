/*
 * Holds one message summary: its text, its time string, a flag for whether the other participant
 * sent the last message, and that participant's user record. getUserId and getName read through
 * the stored user and fall back to fixed values when none is set, so callers can use them before
 * setOtherUserData is called.
 */
package code.model;

public class FbMessage {
    private String messageText, messageTime;
    private boolean isOtherUserSendMessageLast;
    private FbUser otherUserData;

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

    public boolean isOtherUserSendMessageLast() {
        return isOtherUserSendMessageLast;
    }

    public void setOtherUserSendMessageLast(boolean otherUserSendMessageLast) {
        isOtherUserSendMessageLast = otherUserSendMessageLast;
    }

    public FbUser getOtherUserData() {
        return otherUserData;
    }

    public void setOtherUserData(FbUser otherUserData) {
        this.otherUserData = otherUserData;
    }

    public String getUserId() {
        if (otherUserData != null)
            return otherUserData.getUserId();
        // Without an attached user the id is the string "-1", and the name below is the empty
        // string, never null.
        return "-1";
    }

    public String getName() {
        if (otherUserData != null)
            return otherUserData.getName();
        return "";
    }
}
