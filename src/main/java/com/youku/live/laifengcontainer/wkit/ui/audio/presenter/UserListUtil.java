/*
 * Holds one JSON string constant describing a list of nine user entries, with no methods or state,
 * so callers read the field directly and parse it themselves.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.presenter;

public class UserListUtil {
    /**
     * The top-level object has a single key, "ul", whose array holds nine objects with the same
     * keys: ytid, n, f, micNo, state, level and isHost. Only ytid, n and f differ between entries,
     * with ytid running from 100000001 to 100000009. In every entry micNo and state are 0, level
     * is 2 and isHost is 1. The blank lines before the closing bracket are whitespace a JSON
     * parser ignores. There is no trailing comma after the last entry, so the array stays valid.
     * Every piece is a literal, so the + chain is a constant expression and yields one String.
     */
    public static final String USER_JSON = "{\"ul\":[{\n" +
            "      \"ytid\": 100000001,\n" +
            "      \"n\":\"测试用户一\",\n" +
            "      \"f\":\"https://avatar.example/1.png\",\n" +
            "      \"micNo\":0,\n" +
            "      \"state\":0, \n" +
            "      \"level\":2,\n" +
            "      \"isHost\":1\n" +
            "   },\n" +
            "{\n" +
            "      \"ytid\": 100000002,\n" +
            "      \"n\":\"测试用户二\",\n" +
            "      \"f\":\"https://avatar.example/2.png\",\n" +
            "      \"micNo\":0,\n" +
            "      \"state\":0, \n" +
            "      \"level\":2,\n" +
            "      \"isHost\":1\n" +
            "   },\n" +
            "{\n" +
            "      \"ytid\": 100000003,\n" +
            "      \"n\":\"测试用户三\",\n" +
            "      \"f\":\"https://avatar.example/3.png\",\n" +
            "      \"micNo\":0,\n" +
            "      \"state\":0, \n" +
            "      \"level\":2,\n" +
            "      \"isHost\":1\n" +
            "   },\n" +
            "{\n" +
            "      \"ytid\": 100000004,\n" +
            "      \"n\":\"测试用户四\",\n" +
            "      \"f\":\"https://avatar.example/4.png\",\n" +
            "      \"micNo\":0,\n" +
            "      \"state\":0, \n" +
            "      \"level\":2,\n" +
            "      \"isHost\":1\n" +
            "   },\n" +
            "{\n" +
            "      \"ytid\": 100000005,\n" +
            "      \"n\":\"测试用户五\",\n" +
            "      \"f\":\"https://avatar.example/5.png\",\n" +
            "      \"micNo\":0,\n" +
            "      \"state\":0, \n" +
            "      \"level\":2,\n" +
            "      \"isHost\":1\n" +
            "   },\n" +
            "{\n" +
            "      \"ytid\": 100000006,\n" +
            "      \"n\":\"测试用户六\",\n" +
            "      \"f\":\"https://avatar.example/6.png\",\n" +
            "      \"micNo\":0,\n" +
            "      \"state\":0, \n" +
            "      \"level\":2,\n" +
            "      \"isHost\":1\n" +
            "   },\n" +
            "{\n" +
            "      \"ytid\": 100000007,\n" +
            "      \"n\":\"测试用户七\",\n" +
            "      \"f\":\"https://avatar.example/7.png\",\n" +
            "      \"micNo\":0,\n" +
            "      \"state\":0, \n" +
            "      \"level\":2,\n" +
            "      \"isHost\":1\n" +
            "   },\n" +
            "{\n" +
            "      \"ytid\": 100000008,\n" +
            "      \"n\":\"测试用户八\",\n" +
            "      \"f\":\"https://avatar.example/8.png\",\n" +
            "      \"micNo\":0,\n" +
            "      \"state\":0, \n" +
            "      \"level\":2,\n" +
            "      \"isHost\":1\n" +
            "   },\n" +
            "{\n" +
            "      \"ytid\": 100000009,\n" +
            "      \"n\":\"测试用户九\",\n" +
            "      \"f\":\"https://avatar.example/9.png\",\n" +
            "      \"micNo\":0,\n" +
            "      \"state\":0, \n" +
            "      \"level\":2,\n" +
            "      \"isHost\":1\n" +
            "   }\n\n\n\n\n]\n" +
            " }";

}
