package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * How the user follows an official account: since when, and how many follow it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IntroPresenterImpl {
    @JsonProperty("follow_time")
    private long followTime;
    @JsonProperty("follower_count")
    private int followerCount;

    public long getFollowTime() {
        return followTime;
    }

    public int getFollowerCount() {
        return followerCount;
    }
}
