/*
 * Minimal event: actions registered with add run in registration order on each execute call.
 */
package com.mg.usercentersdk.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件：add 注册的 Action 在 execute 时依次执行
 */
public class EventHandler<T> {

    public interface Action {
        void execute(Object sender, Object eventArgs);
    }

    private final List<Action> actions = new ArrayList<>();

    public void add(Action action) {
        actions.add(action);
    }

    public void execute(Object sender, T eventArgs) {
        // Loops over a copy, so an action that calls add during execute does not break the loop;
        // the new action runs from the next execute.
        for (Action action : new ArrayList<>(actions)) {
            action.execute(sender, eventArgs);
        }
    }
}
