package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of official accounts: the recommended ones, or the user's subscriptions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendPspList {
    @JsonProperty("items")
    private List<OfficialAccountDetail> list;

    public List<OfficialAccountDetail> getList() {
        return list;
    }

    public void setList(List<OfficialAccountDetail> list) {
        this.list = list;
    }
}
