package com.youku.laifeng.nodekits.runtime;

import com.youku.laifeng.nodekits.manager.TitleIconManager;
import com.youku.laifeng.nodekits.usecase.NavUseCase;
import com.youku.laifeng.nodekits.usecase.PageLoader;
import com.youku.laifeng.nodekits.usecase.PageRepository;

/**
 * The node kits' shared state: the home screen's pages, the pages read so far and the title bar
 * icons.
 */
public class NodeKitsRuntime {

    private static final NodeKitsRuntime INSTANCE = new NodeKitsRuntime();

    public final NavUseCase navManager = new NavUseCase();
    public final PageRepository pageRepository = new PageRepository();
    public final PageLoader pageLoader = new PageLoader(pageRepository);
    public final TitleIconManager titleIconManager = new TitleIconManager(navManager);

    public static NodeKitsRuntime getInstance() {
        return INSTANCE;
    }

    /**
     * Forgets the page of this node key (a sub-page screen that closes).
     */
    public void remove(String nodeKey) {
        pageRepository.remove(nodeKey);
    }

    /**
     * Forgets everything (the home screen's view goes away).
     */
    public void clear() {
        navManager.clear();
        pageRepository.clear();
    }
}
