/*
 * Resolves the component factory of a page from its ConfigManager: only the first level-2 creator
 * is used, and the factory asks it for each component, falling back to a GenericComponent built
 * from the data's context and node when it gives nothing usable.
 */
package com.youku.arch.v2.config;

import com.youku.arch.v2.AdapterFactory;
import com.youku.arch.v2.ComponentFactory;
import com.youku.arch.v2.ICreator;
import com.youku.arch.v2.core.ComponentData;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.component.GenericComponent;

import java.util.List;

/**
 * The factories of a page, from its ConfigManager: the creator set for its components (level 2),
 * and the factory of its components (the creator's component, else a GenericComponent).
 */
public class Factories {

    public static ICreator getCreator(IContext pageContext) {
        if (pageContext == null || pageContext.getConfigManager() == null) {
            return null;
        }
        List<ICreator> creators = pageContext.getConfigManager().getCreatorConfig(2).getCreators();
        return creators.isEmpty() ? null : creators.get(0);
    }

    public static ComponentFactory<AdapterFactory, Node> getComponentFactory(final IContext pageContext) {
        // The creator is looked up once, when the factory is made, so creators added to the page
        // later are not seen by this factory.
        final ICreator creator = getCreator(pageContext);
        return new ComponentFactory<AdapterFactory, Node>() {
            @Override
            public AdapterFactory create(ComponentData<Node> data) {
                if (creator != null) {
                    Object component = creator.create(data);
                    // A null or non-AdapterFactory result falls through to the generic component.
                    if (component instanceof AdapterFactory) {
                        return (AdapterFactory) component;
                    }
                }
                return new GenericComponent(data.getContext(), data.getData());
            }
        };
    }
}
