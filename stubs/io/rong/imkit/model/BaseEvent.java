// Stand-in for the RongCloud SDK (customised IMKit): the event the app posts on io.rong.eventbus.EventBus.
package io.rong.imkit.model;

public class BaseEvent {
    public enum Type {
        ADDGROUP_SUCESS, CHENAGE_CITY, EXIST_APP, NO_NET_WOR, REFRESH_MAIN_UI, REFRSH_MESSAGE_COUNT, WWEIXIN_SUCESS, PAY_STATE
    }

    private Type eventType;
    private String transmitContent;
    private boolean hasNetWork;
    private boolean finishChat;
    private int paySucess;

    public BaseEvent() {
    }

    public BaseEvent(Type eventType) {
        this.eventType = eventType;
    }

    public Type getEventType() {
        return eventType;
    }

    public String getTransmitContent() {
        return transmitContent;
    }

    public void setTransmitContent(String transmitContent) {
        this.transmitContent = transmitContent;
    }

    public boolean isHasNetWork() {
        return hasNetWork;
    }

    public void setHasNetWork(boolean hasNetWork) {
        this.hasNetWork = hasNetWork;
    }

    public boolean isFinishChat() {
        return finishChat;
    }

    public void setFinishChat(boolean finishChat) {
        this.finishChat = finishChat;
    }

    public void setPaySucess(int paySucess) {
        this.paySucess = paySucess;
    }
}
