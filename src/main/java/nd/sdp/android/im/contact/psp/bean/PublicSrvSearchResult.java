package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The official accounts whose name matches a keyword, and how many there are in all.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PublicSrvSearchResult {
    @JsonProperty("items")
    private List<OfficialAccountDetail> list;
    @JsonProperty("count")
    private int count;

    public List<OfficialAccountDetail> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
