// Stand-in for the UC Gism SDK's event builder: keeps what it is given for GismSDK's log line.
package com.gism.sdk;

public class GismEventBuilder {

    private final StringBuilder event;

    private GismEventBuilder(String name) {
        event = new StringBuilder(name);
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        event.append(" isRegisterSuccess=").append(success);
        return this;
    }

    public GismEventBuilder registerType(String type) {
        event.append(" registerType=").append(type);
        return this;
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        event.append(" isPaySuccess=").append(success);
        return this;
    }

    public GismEventBuilder payAmount(float amount) {
        event.append(" payAmount=").append(amount);
        return this;
    }

    /** The built event is its description, which GismSDK.onEvent logs. */
    public String build() {
        return event.toString();
    }
}
