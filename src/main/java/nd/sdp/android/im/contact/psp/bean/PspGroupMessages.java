package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The articles an official account sent to all its subscribers since a time.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PspGroupMessages {
    @JsonProperty("oa_id")
    private long pspId;
    @JsonProperty("items")
    private List<String> messages;

    public long getPspId() {
        return pspId;
    }

    public List<String> getMessages() {
        return messages;
    }
}
