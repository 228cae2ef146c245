// Stand-in for DanmakuFlameMaster's danmaku view interface (master.flame.danmaku, not served): the
// type the room screens hold their bullet-comment view as; DanmakuView implements it.
package master.flame.danmaku.controller;

public interface IDanmakuView {
}
