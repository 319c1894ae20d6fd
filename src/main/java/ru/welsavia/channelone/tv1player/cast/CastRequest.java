/*
 * Request body for a Chromecast API call, written by Gson under the names action and
 * receiver_config_url. It carries a request id that the Request interface sets and reads.
 */
package ru.welsavia.channelone.tv1player.cast;

import com.google.gson.annotations.SerializedName;
import com.thirdegg.chromecast.api.v2.Request;

public class CastRequest implements Request {

    @SerializedName("action")
    final String action;

    @SerializedName("receiver_config_url")
    final String receiverConfigUrl;

    /**
     * Stays null until setRequestId is called, so getRequestId returns null before then.
     */
    private Long id;

    public CastRequest(String action, String receiverConfigUrl) {
        this.action = action;
        this.receiverConfigUrl = receiverConfigUrl;
    }

    @Override
    public Long getRequestId() {
        return id;
    }

    @Override
    public void setRequestId(Long id) {
        this.id = id;
    }
}
