package com.youku.arch.v2.core;

import com.youku.arch.core.Coordinate;
import com.youku.arch.message.MessageListener;
import com.youku.arch.v2.AdapterFactory;
import com.youku.arch.v2.IModule;
import com.youku.arch.v2.PageContainer;
import com.youku.kubus.Event;

import java.util.List;
import java.util.Map;

/**
 * Hands an event of a view to the modules or components at the given coordinates of its page

 * (an index of -2 stands for the whole level); an event for the whole page goes on its event bus.
 */
public class EventDispatcher {

    private final IContext mPageContext;

    public EventDispatcher(IContext pageContext) {
        mPageContext = pageContext;
    }

    public void dispatchEvent(List<Coordinate> targets, String action, Map<String, Object> data) {
        PageContainer container = mPageContext.getPageContainer();
        if (container == null || targets == null) {
            return;
        }
        List<IModule> modules = container.getModules();
        for (Coordinate target : targets) {
            if (target.moduleIndex < 0 || target.moduleIndex >= modules.size()) {
                Event event = new Event(action);
                event.data = data;
                mPageContext.getEventBus().post(event);
                continue;
            }
            IModule module = modules.get(target.moduleIndex);
            if (target.componentIndex < 0) {
                module.onMessage(action, data);
                continue;
            }
            List<AdapterFactory> components = module.getComponents();
            if (target.componentIndex < components.size()
                    && components.get(target.componentIndex) instanceof MessageListener) {
                ((MessageListener) components.get(target.componentIndex)).onMessage(action, data);
            }
        }
    }
}
