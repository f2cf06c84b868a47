/*
 * Mutable holder that pairs an array of type IDs with a conversation name, filled either by a
 * constructor or by the setters.
 */
package com.ct108.tcysdk.data.struct;

public class ExtConversationInfo {

    /**
     * The constructor and setter keep the caller's array reference, and the getter returns that
     * same array, so changes made on either side are shared.
     */
    private int[] typeId;
    private String  extConversationName;

    public ExtConversationInfo() {
    }
    
    public ExtConversationInfo(final int[] typeId, final String conversationName) {
        super();
        this.typeId = typeId;
        this.extConversationName = conversationName;
    }
    public String getExtConversationname() {
        return extConversationName;
    }
    public void setExtConversationname(final String conversationName) {
        this.extConversationName = conversationName;
    }
    public int[] getTypeId() {
        return typeId;
    }
    public void setTypeId(final int[] typeId) {
        this.typeId = typeId;
    }

}
