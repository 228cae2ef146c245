/*
 * Turns stream listings into a PlayData holding the play URL, the report URL, whether the stream
 * is RTP, and whether any usable stream was found. Both entry points prefer RTP to FLV:
 * getPlayData reads a StreamList object, while getFastPlayData parses a JSON array of StreamData
 * from a string. An RTP entry becomes an RTP-protocol URL carrying the whole serialized entry. An
 * FLV entry is chosen by definition.
 */
package com.youku.laifeng.playerwidget.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.playerwidget.model.PlayData;
import com.youku.laifeng.playerwidget.model.StreamData;
import com.youku.laifeng.playerwidget.model.StreamList;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PlayerStreamHelper {

    public static PlayData getPlayData(StreamList streamList, int definition) {

        PlayData playData = new PlayData();

        if (hasStream(streamList)) {

            // When Rtp is non-empty, only its first entry is used, and HttpFlv is not consulted.
            if (hasRtp(streamList)){
                playData.isValid = true;
                playData.isRtp = true;
                playData.playUrl = getRtpUrl(streamList.Rtp.get(0));
                playData.reportUrl = streamList.Rtp.get(0).Url;

            }else{
                // Here Rtp is empty, so the passing hasStream check means HttpFlv is non-null and
                // non-empty.
                String flvUrl = getFlvUrl(streamList.HttpFlv, definition);
                if (TextUtils.isEmpty(flvUrl)){
                    playData.isValid = false;
                }else{
                    playData.isValid = true;
                    playData.isRtp = false;
                    playData.playUrl = flvUrl;
                    playData.reportUrl = flvUrl;
                }
            }

        }else{
            playData.isValid = false;

        }

        return playData;
    }

    public static PlayData getFastPlayData(String streamStr, int definition) {
        PlayData playData = new PlayData();
        playData.isValid = false;

        if (!TextUtils.isEmpty(streamStr)) {
            // Every "$" is replaced with "&" before parsing. The first entry with AV "AV" and
            // Format "Sdp" wins at once; otherwise the FLV choice runs over the same list.
            List<StreamData> streamList = FastJsonTools.deserializeList(streamStr.replaceAll("\\$", "&"), StreamData.class);

            for (StreamData data : streamList) {
                if("AV".equals(data.AV) && "Sdp".equals(data.Format)){

                    playData.isValid = true;
                    playData.isRtp = true;
                    playData.playUrl = getRtpUrl(data);
                    playData.reportUrl = data.Url;

                    return playData;
                }
            }

            String flvUrl = getFlvUrl(streamList, definition);
            if (!TextUtils.isEmpty(flvUrl)){
                playData.isValid = true;
                playData.isRtp = false;
                playData.playUrl = flvUrl;
                playData.reportUrl = flvUrl;
            }
        }

        return playData;
    }

    private static boolean hasStream(StreamList streamList){
        boolean hasFlv = true;
        boolean hasRtp = true;

        if(streamList.HttpFlv == null
                || (streamList.HttpFlv != null && streamList.HttpFlv.size() == 0)){
            hasFlv = false;
        }
        if(streamList.Rtp == null
                || (streamList.Rtp != null && streamList.Rtp.size() == 0)){
            hasRtp = false;
        }

        if (hasFlv || hasRtp){
            return true;
        }

        return false;
    }

    public static boolean hasRtp(StreamList streamList){
        boolean hasRtp = true;

        if(streamList.Rtp == null
                || (streamList.Rtp != null && streamList.Rtp.size() == 0)){
            hasRtp = false;
        }

        return hasRtp;
    }

    /**
     * 获取某个清晰度的流
     * @param streamList
     * @param definition
     * @return
     */
    private static String getFlvUrl(List<StreamData> streamList, int definition){

        List<StreamData> lowlyList = new ArrayList<>();
        StreamData streamData = null;

        String playUrl = null;

        // Only entries with AV "AV" and Format "Flv" are considered. If several match the
        // definition exactly, the last one is kept. With no exact match, the last non-matching Flv
        // entry in list order is used. With no Flv entries at all the result is null, which both
        // callers treat as invalid.
        for (StreamData data : streamList) {

            if ("AV".equals(data.AV) && "Flv".equals(data.Format)) {

                if (data.Definition == definition) {
                    streamData = data;
                } else {
                    lowlyList.add(data);

                }
            }
        }

        if (streamData == null && lowlyList.size() > 0) {
            streamData = lowlyList.get(lowlyList.size() - 1);
        }

        if(streamData != null){
            playUrl = streamData.Url;
        }

        return playUrl;

    }

    /**
     * rtp流处理，组合成可播放的urlStr
     * @param data
     */
    private static String getRtpUrl(StreamData data){
        // The host, app_id and alias come from the entry's own Url. The token, streamId and
        // current user id are added to them, and the whole entry goes in as URL-encoded JSON under
        // rtp. streamId is the parameter needReloadRtp reads.
        UrlBuilder builder = new UrlBuilder();
        String rtp = FastJsonTools.serialize(data);
        String encodeUrl = URLEncoder.encode(rtp);

        builder.setProtocol("RTP");

        Uri uri = Uri.parse(data.Url);
        String host = uri.getHost();
        String appid = uri.getQueryParameter("app_id");
        String alias = uri.getQueryParameter("alias");
        builder.setHost(host);
        builder.add("appid", appid);
        builder.add("alias", alias);
        builder.add("token", data.PlayToken);
        builder.add("streamId", data.StreamId);
        builder.add("userid", UserInfo.getInstance().getUserID());
        builder.add("rtp", encodeUrl);

        return builder.build();
    }
}
