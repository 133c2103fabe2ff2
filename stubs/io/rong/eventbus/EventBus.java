// Stand-in for the RongCloud SDK's bundled event bus: one greenrobot EventBus 2.4 (served), which
// calls the subscribers' public onEvent(...) methods by name.
package io.rong.eventbus;

public class EventBus extends de.greenrobot.event.EventBus {
    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }
}
